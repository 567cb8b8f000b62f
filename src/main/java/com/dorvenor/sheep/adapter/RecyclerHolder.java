package com.dorvenor.sheep.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.dorvenor.sheep.common.imageloder.ImageLoader;
import com.dorvenor.sheep.common.imageloder.tranform.GlideRoundTransformCenterCrop;

/**
 * BaseRecyclerAdapter的ViewHolder：缓存子控件，set方法可链式调用
 */
public class RecyclerHolder extends RecyclerView.ViewHolder {

    private final SparseArray<View> mViews = new SparseArray<>();

    public RecyclerHolder(View itemView) {
        super(itemView);
    }

    @SuppressWarnings("unchecked")
    public <T extends View> T getView(int viewId) {
        View view = mViews.get(viewId);
        if (view == null) {
            view = itemView.findViewById(viewId);
            mViews.put(viewId, view);
        }
        return (T) view;
    }

    public RecyclerHolder setText(int viewId, CharSequence text) {
        TextView view = getView(viewId);
        view.setText(text);
        return this;
    }

    public RecyclerHolder setImageResource(int viewId, int resId) {
        ImageView view = getView(viewId);
        view.setImageResource(resId);
        return this;
    }

    /**
     * visible为false时隐藏但占位（INVISIBLE）
     */
    public RecyclerHolder setVisible(int viewId, boolean visible) {
        getView(viewId).setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
        return this;
    }

    public RecyclerHolder setLayoutParams(int viewId, ViewGroup.LayoutParams params) {
        getView(viewId).setLayoutParams(params);
        return this;
    }

    /**
     * 加载网络图片，加载中和失败时显示placeholderId
     */
    public RecyclerHolder setUrlImageView(Context context, int viewId, String url, int placeholderId) {
        ImageLoader.getInstance().displayImage(context, url, (ImageView) getView(viewId), placeholderId);
        return this;
    }

    public RecyclerHolder setUrlRoundImageView(Context context, int viewId, String url, int placeholderId) {
        ImageLoader.getInstance().displayRoundImage(context, url, (ImageView) getView(viewId), placeholderId);
        return this;
    }

    /**
     * 圆角为radiusDp（dp）的网络图片
     */
    public RecyclerHolder setUrlRoundImageView(Context context, int viewId, String url, int placeholderId, int radiusDp) {
        ImageLoader.getInstance().displayImage(context, url, (ImageView) getView(viewId), placeholderId,
                new GlideRoundTransformCenterCrop(radiusDp));
        return this;
    }

    public RecyclerHolder setUrlCircleImageView(Context context, int viewId, String url, int placeholderId) {
        ImageLoader.getInstance().displayCircleImage(context, url, (ImageView) getView(viewId), placeholderId);
        return this;
    }
}
