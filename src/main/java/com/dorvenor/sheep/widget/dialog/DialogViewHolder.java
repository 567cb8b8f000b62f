package com.dorvenor.sheep.widget.dialog;

import android.content.Context;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.dorvenor.sheep.common.imageloder.ImageLoader;

/**
 * CommonDialog内容视图的持有者：缓存子控件，set方法可链式调用
 */
public class DialogViewHolder {

    private final SparseArray<View> mViews = new SparseArray<>();
    private final View mConvertView;

    public DialogViewHolder(Context context, int layoutId) {
        // 借一个FrameLayout作父布局解析根视图的布局参数（宽高、layout_gravity），但不添加进去
        mConvertView = LayoutInflater.from(context).inflate(layoutId, new FrameLayout(context), false);
    }

    public View getConvertView() {
        return mConvertView;
    }

    @SuppressWarnings("unchecked")
    public <T extends View> T getView(int viewId) {
        View view = mViews.get(viewId);
        if (view == null) {
            view = mConvertView.findViewById(viewId);
            mViews.put(viewId, view);
        }
        return (T) view;
    }

    public DialogViewHolder setText(int viewId, CharSequence text) {
        TextView view = getView(viewId);
        view.setText(text);
        return this;
    }

    public DialogViewHolder setImageResource(int viewId, int resId) {
        ImageView view = getView(viewId);
        view.setImageResource(resId);
        return this;
    }

    public DialogViewHolder setViewGone(int viewId) {
        getView(viewId).setVisibility(View.GONE);
        return this;
    }

    public DialogViewHolder setOnClick(int viewId, View.OnClickListener listener) {
        getView(viewId).setOnClickListener(listener);
        return this;
    }

    public DialogViewHolder setUrlImageView(Context context, int viewId, String url) {
        ImageLoader.getInstance().displayImage(context, url, (ImageView) getView(viewId));
        return this;
    }

    /**
     * 加载圆形网络图片，加载中和失败时显示placeholderId
     */
    public DialogViewHolder setUrlCircleImageView(Context context, int viewId, String url, int placeholderId) {
        ImageLoader.getInstance().displayCircleImage(context, url, (ImageView) getView(viewId), placeholderId);
        return this;
    }
}
