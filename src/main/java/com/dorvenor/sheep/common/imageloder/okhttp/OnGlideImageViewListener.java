package com.dorvenor.sheep.common.imageloder.okhttp;

import com.bumptech.glide.load.engine.GlideException;

/**
 * 图片控件加载进度回调：加载结束时回调一次，成功时percent为100，失败时带上exception
 */
public interface OnGlideImageViewListener {

    void onProgress(int percent, boolean isDone, GlideException exception);
}
