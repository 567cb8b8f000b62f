package com.dorvenor.sheep.common.imageloder.listener;

import android.graphics.Bitmap;

/**
 * 获取Bitmap的回调
 */
public interface IGetBitmapListener {

    void onBitmap(Bitmap bitmap);
}
