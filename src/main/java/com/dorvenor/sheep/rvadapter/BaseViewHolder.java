package com.dorvenor.sheep.rvadapter;

import android.content.Context;
import android.support.annotation.DrawableRes;
import android.support.v7.widget.RecyclerView;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Checkable;
import android.widget.ImageView;
import android.widget.TextView;

import com.dorvenor.sheep.common.imageloder.ImageLoader;
import com.dorvenor.sheep.common.imageloder.tranform.GlideRoundTransformCenterCrop;

/**
 * BaseQuickAdapter的ViewHolder：缓存子控件，set方法可链式调用
 */
public class BaseViewHolder extends RecyclerView.ViewHolder {

    private final SparseArray<View> mViews = new SparseArray<>();

    private BaseQuickAdapter mAdapter;

    public BaseViewHolder(View view) {
        super(view);
    }

    void setAdapter(BaseQuickAdapter adapter) {
        mAdapter = adapter;
    }

    public View getConvertView() {
        return itemView;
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

    public BaseViewHolder setText(int viewId, CharSequence value) {
        TextView view = getView(viewId);
        view.setText(value);
        return this;
    }

    public BaseViewHolder setTextColor(int viewId, int textColor) {
        TextView view = getView(viewId);
        view.setTextColor(textColor);
        return this;
    }

    public BaseViewHolder setImageResource(int viewId, @DrawableRes int imageResId) {
        ImageView view = getView(viewId);
        view.setImageResource(imageResId);
        return this;
    }

    public BaseViewHolder setBackgroundColor(int viewId, int color) {
        getView(viewId).setBackgroundColor(color);
        return this;
    }

    /**
     * visible为false时隐藏且不占位（GONE）
     */
    public BaseViewHolder setGone(int viewId, boolean visible) {
        getView(viewId).setVisibility(visible ? View.VISIBLE : View.GONE);
        return this;
    }

    public BaseViewHolder setChecked(int viewId, boolean checked) {
        View view = getView(viewId);
        if (view instanceof Checkable) {
            ((Checkable) view).setChecked(checked);
        }
        return this;
    }

    public BaseViewHolder setLayoutParams(int viewId, ViewGroup.LayoutParams params) {
        getView(viewId).setLayoutParams(params);
        return this;
    }

    public BaseViewHolder setOnClickListener(int viewId, View.OnClickListener listener) {
        getView(viewId).setOnClickListener(listener);
        return this;
    }

    public BaseViewHolder setOnLongClickListener(int viewId, View.OnLongClickListener listener) {
        getView(viewId).setOnLongClickListener(listener);
        return this;
    }

    /**
     * 点击这些子控件时回调适配器的OnItemChildClickListener，position为数据中的位置
     */
    public BaseViewHolder addOnClickListener(int... viewIds) {
        for (int viewId : viewIds) {
            View view = getView(viewId);
            if (view == null) continue;
            view.setClickable(true);
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mAdapter == null || mAdapter.getOnItemChildClickListener() == null) return;
                    int position = getLayoutPosition() - mAdapter.getHeaderLayoutCount();
                    if (position >= 0) {
                        mAdapter.getOnItemChildClickListener().onItemChildClick(mAdapter, v, position);
                    }
                }
            });
        }
        return this;
    }

    public BaseViewHolder setUrlImageView(Context context, int viewId, String url) {
        ImageLoader.getInstance().displayImage(context, url, (ImageView) getView(viewId));
        return this;
    }

    /**
     * 加载网络图片，加载中和失败时显示placeholderId
     */
    public BaseViewHolder setUrlImageView(Context context, int viewId, String url, int placeholderId) {
        ImageLoader.getInstance().displayImage(context, url, (ImageView) getView(viewId), placeholderId);
        return this;
    }

    public BaseViewHolder setUrlRoundImageView(Context context, int viewId, String url, int placeholderId) {
        ImageLoader.getInstance().displayRoundImage(context, url, (ImageView) getView(viewId), placeholderId);
        return this;
    }

    /**
     * 圆角为radiusDp（dp）的网络图片
     */
    public BaseViewHolder setUrlRoundImageView(Context context, int viewId, String url, int placeholderId, int radiusDp) {
        ImageLoader.getInstance().displayImage(context, url, (ImageView) getView(viewId), placeholderId,
                new GlideRoundTransformCenterCrop(radiusDp));
        return this;
    }

    public BaseViewHolder setUrlCircleImageView(Context context, int viewId, String url, int placeholderId) {
        ImageLoader.getInstance().displayCircleImage(context, url, (ImageView) getView(viewId), placeholderId);
        return this;
    }
}
