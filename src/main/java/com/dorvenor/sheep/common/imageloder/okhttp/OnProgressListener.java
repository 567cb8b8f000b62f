package com.dorvenor.sheep.common.imageloder.okhttp;

import com.bumptech.glide.load.engine.GlideException;

/**
 * 图片加载进度回调：加载结束时回调一次，成功时percent为100，失败时带上exception
 */
public interface OnProgressListener {

    void onProgress(String imageUrl, int percent, boolean isDone, GlideException exception);
}
