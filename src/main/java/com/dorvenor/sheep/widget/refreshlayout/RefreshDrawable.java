package com.dorvenor.sheep.widget.refreshlayout;

import android.content.Context;
import android.graphics.ColorFilter;
import android.graphics.PixelFormat;
import android.graphics.drawable.Animatable;
import android.graphics.drawable.Drawable;

/**
 * 下拉刷新指示器的基类。PullRefreshLayout在拖动时通过setPercent告知拖动进度，
 * 内容移动时通过offsetTopAndBottom告知位移，开始/结束刷新时调用start/stop
 */
public abstract class RefreshDrawable extends Drawable implements Animatable {

    private final Context mContext;

    private final PullRefreshLayout mRefreshLayout;

    public RefreshDrawable(Context context, PullRefreshLayout layout) {
        mContext = context;
        mRefreshLayout = layout;
    }

    public Context getContext() {
        return mContext;
    }

    public PullRefreshLayout getRefreshLayout() {
        return mRefreshLayout;
    }

    /**
     * 拖动进度，拖到刷新位置时为1
     */
    public abstract void setPercent(float percent);

    public abstract void setColorSchemeColors(int[] colorSchemeColors);

    /**
     * 内容区域移动了offset像素
     */
    public abstract void offsetTopAndBottom(int offset);

    @Override
    public void setAlpha(int alpha) {
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }
}
