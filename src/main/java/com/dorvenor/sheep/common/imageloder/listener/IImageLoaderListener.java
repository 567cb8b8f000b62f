package com.dorvenor.sheep.common.imageloder.listener;

import android.widget.ImageView;

/**
 * 图片加载结果的回调
 */
public interface IImageLoaderListener {

    void onLoadingFailed(String url, ImageView target, Exception exception);

    void onLoadingComplete(String url, ImageView target);
}
