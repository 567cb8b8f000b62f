package com.dorvenor.sheep.common.imageloder.listener;

import android.graphics.drawable.Drawable;

/**
 * 获取Drawable的回调
 */
public interface IGetDrawableListener {

    void onDrawable(Drawable drawable);
}
