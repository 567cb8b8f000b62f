package com.dorvenor.sheep.common.imageloder;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.TransitionOptions;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.Transformation;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.target.Target;
import com.bumptech.glide.request.transition.Transition;
import com.dorvenor.sheep.common.imageloder.listener.IGetBitmapListener;
import com.dorvenor.sheep.common.imageloder.listener.IGetDrawableListener;
import com.dorvenor.sheep.common.imageloder.listener.IImageLoaderListener;
import com.dorvenor.sheep.common.imageloder.listener.ImageSize;
import com.dorvenor.sheep.common.imageloder.okhttp.OnGlideImageViewListener;
import com.dorvenor.sheep.common.imageloder.okhttp.OnProgressListener;
import com.dorvenor.sheep.common.imageloder.tranform.GlideRoundTransformCenterCrop;
import com.dorvenor.sheep.common.utils.TLog;

import java.io.File;
import java.nio.charset.Charset;
import java.security.MessageDigest;

/**
 * 基于Glide 4.8的图片加载，所有请求经GlideApp（GlideRequests）发出。
 * 注意：displayRoundImage、displayCircleImage和带sample的displayBlurImage的int参数，
 * 应用各处传的都是占位图资源id（R.mipmap.xxx），这里按占位图/失败图处理，
 * 圆角和模糊程度使用固定值
 */
@SuppressWarnings({"rawtypes", "unchecked"})
public class ImageLoader implements IImageLoaderClient {

    /**
     * 圆角图的圆角半径（dp）
     */
    private static final int ROUND_RADIUS_DP = 4;
    /**
     * 高斯模糊半径上限（像素）
     */
    private static final int MAX_BLUR_RADIUS = 25;

    private static volatile ImageLoader sInstance;

    public static ImageLoader getInstance() {
        if (sInstance == null) {
            synchronized (ImageLoader.class) {
                if (sInstance == null) {
                    sInstance = new ImageLoader();
                }
            }
        }
        return sInstance;
    }

    private ImageLoader() {
    }

    // ---------------- 公共部分 ----------------

    private static RequestOptions placeholderOf(int resId) {
        return new RequestOptions().placeholder(resId).error(resId);
    }

    private static void load(GlideRequests requests, Object model, ImageView view, RequestOptions options) {
        requests.load(model).apply(options).into(view);
    }

    /**
     * 加载结束时把结果交给回调，不影响Glide把图片设置到控件
     */
    private static RequestListener<Drawable> resultListener(final String url, final ImageView view,
                                                            final IImageLoaderListener listener,
                                                            final OnProgressListener progressListener,
                                                            final OnGlideImageViewListener viewListener) {
        return new RequestListener<Drawable>() {
            @Override
            public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                TLog.d("image load failed: " + url);
                if (listener != null) listener.onLoadingFailed(url, view, e);
                if (progressListener != null) progressListener.onProgress(url, 0, true, e);
                if (viewListener != null) viewListener.onProgress(0, true, e);
                return false;
            }

            @Override
            public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                if (listener != null) listener.onLoadingComplete(url, view);
                if (progressListener != null) progressListener.onProgress(url, 100, true, null);
                if (viewListener != null) viewListener.onProgress(100, true, null);
                return false;
            }
        };
    }

    private static RequestOptions roundOptions(int placeholderId) {
        return placeholderOf(placeholderId).transform(new GlideRoundTransformCenterCrop(ROUND_RADIUS_DP));
    }

    private static RequestOptions circleOptions(int placeholderId) {
        return placeholderOf(placeholderId).circleCrop();
    }

    private static RequestOptions cacheOptions(boolean isMemory, boolean isDisk) {
        return new RequestOptions().skipMemoryCache(!isMemory)
                .diskCacheStrategy(isDisk ? DiskCacheStrategy.AUTOMATIC : DiskCacheStrategy.NONE);
    }

    @Override
    public void init(Context context) {
        Glide.get(context);
    }

    @Override
    public void destroy(Context context) {
        clearMemoryCache(context);
    }

    @Override
    public File getCacheDir(Context context) {
        return Glide.getPhotoCacheDir(context);
    }

    @Override
    public void clearMemoryCache(Context context) {
        Glide.get(context).clearMemory();
    }

    @Override
    public void clearDiskCache(final Context context) {
        // 磁盘缓存只能在后台线程清除
        new Thread(new Runnable() {
            @Override
            public void run() {
                Glide.get(context).clearDiskCache();
            }
        }).start();
    }

    // ---------------- 普通加载 ----------------

    @Override
    public void displayImage(Context context, String url, ImageView view) {
        load(GlideApp.with(context), url, view, new RequestOptions());
    }

    @Override
    public void displayImage(Fragment fragment, String url, ImageView view) {
        load(GlideApp.with(fragment), url, view, new RequestOptions());
    }

    @Override
    public void displayImage(Context context, String url, ImageView view, int defaultImgId) {
        load(GlideApp.with(context), url, view, placeholderOf(defaultImgId));
    }

    @Override
    public void displayImage(Fragment fragment, String url, ImageView view, int defaultImgId) {
        load(GlideApp.with(fragment), url, view, placeholderOf(defaultImgId));
    }

    @Override
    public void displayImage(Context context, int imageResource, ImageView imageView) {
        load(GlideApp.with(context), imageResource, imageView, new RequestOptions());
    }

    @Override
    public void displayImage(Context context, String url, ImageView view, int defaultImgId, ImageSize imageSize) {
        load(GlideApp.with(context), url, view, placeholderOf(defaultImgId).override(imageSize.getWidth(), imageSize.getHeight()));
    }

    @Override
    public void displayImage(Fragment fragment, String url, ImageView view, int defaultImgId, ImageSize imageSize) {
        load(GlideApp.with(fragment), url, view, placeholderOf(defaultImgId).override(imageSize.getWidth(), imageSize.getHeight()));
    }

    @Override
    public void displayImage(Context context, String url, ImageView view, int defaultImgId, IImageLoaderListener listener) {
        GlideApp.with(context).load(url).apply(placeholderOf(defaultImgId))
                .listener(resultListener(url, view, listener, null, null)).into(view);
    }

    @Override
    public void displayImage(Fragment fragment, String url, ImageView view, int defaultImgId, IImageLoaderListener listener) {
        GlideApp.with(fragment).load(url).apply(placeholderOf(defaultImgId))
                .listener(resultListener(url, view, listener, null, null)).into(view);
    }

    @Override
    public void displayImage(Context context, String url, ImageView view, IImageLoaderListener listener) {
        GlideApp.with(context).load(url).listener(resultListener(url, view, listener, null, null)).into(view);
    }

    @Override
    public void displayImage(Fragment fragment, String url, ImageView view, IImageLoaderListener listener) {
        GlideApp.with(fragment).load(url).listener(resultListener(url, view, listener, null, null)).into(view);
    }

    @Override
    public void displayImage(Context context, String url, ImageView view, int defaultImgId, BitmapTransformation transformation) {
        load(GlideApp.with(context), url, view, placeholderOf(defaultImgId).transform(transformation));
    }

    @Override
    public void displayImage(Fragment fragment, String url, ImageView view, int defaultImgId, BitmapTransformation transformation) {
        load(GlideApp.with(fragment), url, view, placeholderOf(defaultImgId).transform(transformation));
    }

    @Override
    public void displayImage(Context context, String url, ImageView view, boolean ignoreCache) {
        load(GlideApp.with(context), url, view, cacheOptions(!ignoreCache, !ignoreCache));
    }

    @Override
    public void displayImage(Context context, String url, ImageView view, int defaultImgId, boolean ignoreCache) {
        load(GlideApp.with(context), url, view, placeholderOf(defaultImgId).apply(cacheOptions(!ignoreCache, !ignoreCache)));
    }

    @Override
    public void displayImage(Fragment fragment, String url, ImageView view, int defaultImgId, boolean ignoreCache) {
        load(GlideApp.with(fragment), url, view, placeholderOf(defaultImgId).apply(cacheOptions(!ignoreCache, !ignoreCache)));
    }

    // ---------------- 失败图与变换 ----------------

    @Override
    public void displayImageByNet(Context context, String url, ImageView view, int errorResId, Transformation transformation) {
        load(GlideApp.with(context), url, view, new RequestOptions().error(errorResId).transform(transformation));
    }

    @Override
    public void displayImageByNet(Activity activity, String url, ImageView view, int errorResId, Transformation transformation) {
        load(GlideApp.with(activity), url, view, new RequestOptions().error(errorResId).transform(transformation));
    }

    @Override
    public void displayImageByNet(Fragment fragment, String url, ImageView view, int errorResId, Transformation transformation) {
        load(GlideApp.with(fragment), url, view, new RequestOptions().error(errorResId).transform(transformation));
    }

    // ---------------- 缓存策略 ----------------

    @Override
    public void displayImageByDiskCacheStrategy(Activity activity, String url, DiskCacheStrategy strategy, ImageView view) {
        GlideApp.with(activity).load(url).diskCacheStrategy(strategy).into(view);
    }

    @Override
    public void displayImageByDiskCacheStrategy(Context context, String url, DiskCacheStrategy strategy, ImageView view) {
        GlideApp.with(context).load(url).diskCacheStrategy(strategy).into(view);
    }

    @Override
    public void displayImageByDiskCacheStrategy(Fragment fragment, String url, DiskCacheStrategy strategy, ImageView view) {
        GlideApp.with(fragment).load(url).diskCacheStrategy(strategy).into(view);
    }

    @Override
    public void disPlayImageSkipMemoryCache(Context context, String url, ImageView view, boolean isMemory, boolean isDisk) {
        load(GlideApp.with(context), url, view, cacheOptions(isMemory, isDisk));
    }

    @Override
    public void disPlayImageSkipMemoryCache(Activity activity, String url, ImageView view, boolean isMemory, boolean isDisk) {
        load(GlideApp.with(activity), url, view, cacheOptions(isMemory, isDisk));
    }

    @Override
    public void disPlayImageSkipMemoryCache(Fragment fragment, String url, ImageView view, boolean isMemory, boolean isDisk) {
        load(GlideApp.with(fragment), url, view, cacheOptions(isMemory, isDisk));
    }

    @Override
    public void disPlayImageOnlyRetrieveFromCache(Context context, String url, ImageView view) {
        load(GlideApp.with(context), url, view, new RequestOptions().onlyRetrieveFromCache(true));
    }

    @Override
    public void disPlayImageOnlyRetrieveFromCache(Activity activity, String url, ImageView view) {
        load(GlideApp.with(activity), url, view, new RequestOptions().onlyRetrieveFromCache(true));
    }

    @Override
    public void disPlayImageOnlyRetrieveFromCache(Fragment faragment, String url, ImageView view) {
        load(GlideApp.with(faragment), url, view, new RequestOptions().onlyRetrieveFromCache(true));
    }

    @Override
    public void disPlayImagedisallowHardwareConfig(Context context, String url, ImageView view) {
        load(GlideApp.with(context), url, view, new RequestOptions().disallowHardwareConfig());
    }

    @Override
    public void disPlayImagedisallowHardwareConfig(Activity activity, String url, ImageView view) {
        load(GlideApp.with(activity), url, view, new RequestOptions().disallowHardwareConfig());
    }

    @Override
    public void disPlayImagedisallowHardwareConfig(Fragment faragment, String url, ImageView view) {
        load(GlideApp.with(faragment), url, view, new RequestOptions().disallowHardwareConfig());
    }

    @Override
    public Bitmap getBitmapFromCache(Context context, String url) {
        // 同步读取，须在后台线程调用；缓存中没有时返回null
        try {
            return GlideApp.with(context).asBitmap().load(url)
                    .apply(new RequestOptions().onlyRetrieveFromCache(true)).submit().get();
        } catch (Exception e) {
            TLog.d("getBitmapFromCache failed: " + url + " " + e);
            return null;
        }
    }

    @Override
    public void getBitmapFromCache(Context context, String url, final IGetBitmapListener getBitmapFromCache) {
        GlideApp.with(context).asBitmap().load(url).apply(new RequestOptions().onlyRetrieveFromCache(true))
                .into(new SimpleTarget<Bitmap>() {
                    @Override
                    public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                        getBitmapFromCache.onBitmap(resource);
                    }
                });
    }

    // ---------------- 缩略图、失败重试、动画 ----------------

    @Override
    public void displayImageThumbnail(Activity activity, String url, float thumbnailSize, ImageView view) {
        GlideApp.with(activity).load(url).thumbnail(thumbnailSize).into(view);
    }

    @Override
    public void displayImageThumbnail(Fragment fragment, String url, float thumbnailSize, ImageView view) {
        GlideApp.with(fragment).load(url).thumbnail(thumbnailSize).into(view);
    }

    @Override
    public void displayImageThumbnail(Context context, String url, float thumbnailSize, ImageView view) {
        GlideApp.with(context).load(url).thumbnail(thumbnailSize).into(view);
    }

    private static void thumbnail(GlideRequests requests, String url, String thumbnailUrl, int defaultImgId, ImageView view) {
        requests.load(url).apply(placeholderOf(defaultImgId)).thumbnail(requests.load(thumbnailUrl)).into(view);
    }

    @Override
    public void displayImageThumbnail(Context context, String url, String thumbnailUrl, int defaultImgId, ImageView view) {
        thumbnail(GlideApp.with(context), url, thumbnailUrl, defaultImgId, view);
    }

    @Override
    public void displayImageThumbnail(Activity activity, String url, String thumbnailUrl, int defaultImgId, ImageView view) {
        thumbnail(GlideApp.with(activity), url, thumbnailUrl, defaultImgId, view);
    }

    @Override
    public void displayImageThumbnail(Fragment fragment, String url, String thumbnailUrl, int defaultImgId, ImageView view) {
        thumbnail(GlideApp.with(fragment), url, thumbnailUrl, defaultImgId, view);
    }

    /**
     * 原图加载失败时改为加载thumbnailUrl
     */
    private static void errorReload(GlideRequests requests, String url, String thumbnailUrl, ImageView view) {
        requests.load(url).error(requests.load(thumbnailUrl)).into(view);
    }

    @Override
    public void disPlayImageErrorReload(Context context, String url, String thumbnailUrl, ImageView view) {
        errorReload(GlideApp.with(context), url, thumbnailUrl, view);
    }

    @Override
    public void disPlayImageErrorReload(Activity activity, String url, String thumbnailUrl, ImageView view) {
        errorReload(GlideApp.with(activity), url, thumbnailUrl, view);
    }

    @Override
    public void disPlayImageErrorReload(Fragment faragment, String url, String thumbnailUrl, ImageView view) {
        errorReload(GlideApp.with(faragment), url, thumbnailUrl, view);
    }

    @Override
    public void displayImageByTransition(Activity activity, String url, TransitionOptions transitionOptions, ImageView view) {
        GlideApp.with(activity).load(url).transition(transitionOptions).into(view);
    }

    @Override
    public void displayImageByTransition(Context context, String url, TransitionOptions transitionOptions, ImageView view) {
        GlideApp.with(context).load(url).transition(transitionOptions).into(view);
    }

    @Override
    public void displayImageByTransition(Fragment faragment, String url, TransitionOptions transitionOptions, ImageView view) {
        GlideApp.with(faragment).load(url).transition(transitionOptions).into(view);
    }

    // ---------------- 进度 ----------------

    @Override
    public void disPlayImageProgressByOnProgressListener(Context context, String url, ImageView view, int loadingResId, int failImageId, OnProgressListener onProgressListener) {
        progress(GlideApp.with(context), url, view, loadingResId, failImageId, onProgressListener, null);
    }

    @Override
    public void disPlayImageProgressByOnProgressListener(Activity activity, String url, ImageView view, int loadingResId, int failImageId, OnProgressListener onProgressListener) {
        progress(GlideApp.with(activity), url, view, loadingResId, failImageId, onProgressListener, null);
    }

    @Override
    public void disPlayImageProgressByOnProgressListener(Fragment fragment, String url, ImageView view, int loadingResId, int failImageId, OnProgressListener onProgressListener) {
        progress(GlideApp.with(fragment), url, view, loadingResId, failImageId, onProgressListener, null);
    }

    @Override
    public void disPlayImageProgress(Activity activity, String url, ImageView view, int loadingResId, int failImageId, OnGlideImageViewListener onGlideImageViewListener) {
        progress(GlideApp.with(activity), url, view, loadingResId, failImageId, null, onGlideImageViewListener);
    }

    @Override
    public void disPlayImageProgress(Context context, String url, ImageView view, int loadingResId, int failImageId, OnGlideImageViewListener onGlideImageViewListener) {
        progress(GlideApp.with(context), url, view, loadingResId, failImageId, null, onGlideImageViewListener);
    }

    @Override
    public void disPlayImageProgress(Fragment faragment, String url, ImageView view, int loadingResId, int failImageId, OnGlideImageViewListener onGlideImageViewListener) {
        progress(GlideApp.with(faragment), url, view, loadingResId, failImageId, null, onGlideImageViewListener);
    }

    /**
     * 加载中显示loadingResId，失败显示failImageId；没有接入下载进度，结束时回调一次
     */
    private static void progress(GlideRequests requests, String url, ImageView view, int loadingResId, int failImageId,
                                 OnProgressListener progressListener, OnGlideImageViewListener viewListener) {
        requests.load(url).placeholder(loadingResId).error(failImageId)
                .listener(resultListener(url, view, null, progressListener, viewListener)).into(view);
    }

    // ---------------- 圆角、圆形、模糊 ----------------

    @Override
    public void displayRoundImage(Context context, String url, ImageView view, int radius) {
        load(GlideApp.with(context), url, view, roundOptions(radius));
    }

    @Override
    public void displayRoundImage(Context context, String url, ImageView view, int radius, int margin) {
        load(GlideApp.with(context), url, view, roundOptions(radius));
    }

    @Override
    public void displayRoundImage(Fragment fragment, String url, ImageView view, int radius, int margin) {
        load(GlideApp.with(fragment), url, view, roundOptions(radius));
    }

    @Override
    public void displayCircleImage(Context context, String url, ImageView view, int circleSize) {
        load(GlideApp.with(context), url, view, circleOptions(circleSize));
    }

    @Override
    public void displayCircleImage(Fragment fragment, String url, ImageView view, int circleSize) {
        load(GlideApp.with(fragment), url, view, circleOptions(circleSize));
    }

    @Override
    public void displayBlurImage(Context context, int imgResId, ImageView view, int gaosiInt) {
        load(GlideApp.with(context), imgResId, view, new RequestOptions().transform(new BlurTransformation(gaosiInt, 1)));
    }

    @Override
    public void displayBlurImage(Context context, String url, ImageView view, int gaosiInt, int sample) {
        load(GlideApp.with(context), url, view, placeholderOf(gaosiInt).transform(new BlurTransformation(MAX_BLUR_RADIUS, sample)));
    }

    @Override
    public void displayBlurImage(Fragment fragment, String url, ImageView view, int gaosiInt, int sample) {
        load(GlideApp.with(fragment), url, view, placeholderOf(gaosiInt).transform(new BlurTransformation(MAX_BLUR_RADIUS, sample)));
    }

    @Override
    public void displayBlurImage(Context context, String url, int gaosiInt, final IGetDrawableListener getDrawableListener) {
        GlideApp.with(context).load(url).apply(new RequestOptions().transform(new BlurTransformation(gaosiInt, 1)))
                .into(new SimpleTarget<Drawable>() {
                    @Override
                    public void onResourceReady(@NonNull Drawable resource, @Nullable Transition<? super Drawable> transition) {
                        getDrawableListener.onDrawable(resource);
                    }
                });
    }

    // ---------------- 本地资源 ----------------

    @Override
    public void displayImageInResource(Context context, int resourceId, ImageView imageView) {
        load(GlideApp.with(context), resourceId, imageView, new RequestOptions());
    }

    @Override
    public void displayImageInResource(Fragment faragment, int resourceId, ImageView view) {
        load(GlideApp.with(faragment), resourceId, view, new RequestOptions());
    }

    @Override
    public void displayImageInResource(Context context, int resourceId, ImageView imageView, int placeholderId) {
        load(GlideApp.with(context), resourceId, imageView, new RequestOptions().placeholder(placeholderId));
    }

    @Override
    public void displayImageInResource(Fragment fragment, int resourceId, ImageView iv, int placeholderId) {
        load(GlideApp.with(fragment), resourceId, iv, new RequestOptions().placeholder(placeholderId));
    }

    @Override
    public void displayImageInResource(Context context, int resourceId, ImageView imageView, BitmapTransformation transformation) {
        load(GlideApp.with(context), resourceId, imageView, new RequestOptions().transform(transformation));
    }

    @Override
    public void displayImageInResource(Fragment fragment, int resourceId, ImageView iv, BitmapTransformation transformation) {
        load(GlideApp.with(fragment), resourceId, iv, new RequestOptions().transform(transformation));
    }

    @Override
    public void displayImageInResourceTransform(Context context, int resourceId, ImageView iv, Transformation transformation, int placeholderId) {
        load(GlideApp.with(context), resourceId, iv, new RequestOptions().placeholder(placeholderId).transform(transformation));
    }

    @Override
    public void displayImageInResourceTransform(Activity activity, int resourceId, ImageView iv, Transformation transformation, int placeholderId) {
        load(GlideApp.with(activity), resourceId, iv, new RequestOptions().placeholder(placeholderId).transform(transformation));
    }

    @Override
    public void displayImageInResourceTransform(Fragment fragment, int resourceId, ImageView iv, Transformation transformation, int placeholderId) {
        load(GlideApp.with(fragment), resourceId, iv, new RequestOptions().placeholder(placeholderId).transform(transformation));
    }

    @Override
    public void displayImageInResource(Context context, int resourceId, ImageView imageView, int placeholderId, BitmapTransformation transformation) {
        load(GlideApp.with(context), resourceId, imageView, new RequestOptions().placeholder(placeholderId).transform(transformation));
    }

    @Override
    public void displayImageInResource(Fragment fragment, int resourceId, ImageView iv, int placeholderId, BitmapTransformation transformation) {
        load(GlideApp.with(fragment), resourceId, iv, new RequestOptions().placeholder(placeholderId).transform(transformation));
    }

    // ---------------- 请求管理 ----------------

    @Override
    public void clear(Context context, ImageView view) {
        GlideApp.with(context).clear(view);
    }

    @Override
    public void clear(Activity activity, ImageView view) {
        GlideApp.with(activity).clear(view);
    }

    @Override
    public void clear(Fragment fragment, ImageView view) {
        GlideApp.with(fragment).clear(view);
    }

    @Override
    public void glidePauseRequests(Context context) {
        GlideApp.with(context).pauseRequests();
    }

    @Override
    public void glidePauseRequests(Activity activity) {
        GlideApp.with(activity).pauseRequests();
    }

    @Override
    public void glidePauseRequests(Fragment faragment) {
        GlideApp.with(faragment).pauseRequests();
    }

    @Override
    public void glideResumeRequests(Context context) {
        GlideApp.with(context).resumeRequests();
    }

    @Override
    public void glideResumeRequests(Activity activity) {
        GlideApp.with(activity).resumeRequests();
    }

    @Override
    public void glideResumeRequests(Fragment faragment) {
        GlideApp.with(faragment).resumeRequests();
    }

    /**
     * 先按sample缩小再做半径为radius（像素，最大25）的盒式模糊
     */
    private static class BlurTransformation extends BitmapTransformation {

        private static final String ID = "com.dorvenor.sheep.common.imageloder.ImageLoader.Blur";

        private final int mRadius;
        private final int mSample;

        BlurTransformation(int radius, int sample) {
            mRadius = Math.max(1, Math.min(radius, MAX_BLUR_RADIUS));
            mSample = Math.max(1, sample);
        }

        @Override
        protected Bitmap transform(@NonNull BitmapPool pool, @NonNull Bitmap toTransform, int outWidth, int outHeight) {
            int width = Math.max(1, toTransform.getWidth() / mSample);
            int height = Math.max(1, toTransform.getHeight() / mSample);
            Bitmap bitmap = pool.get(width, height, Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(bitmap);
            canvas.scale(1f / mSample, 1f / mSample);
            canvas.drawBitmap(toTransform, 0, 0, new Paint(Paint.FILTER_BITMAP_FLAG));
            int[] pixels = new int[width * height];
            bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
            boxBlur(pixels, width, height, true);
            boxBlur(pixels, width, height, false);
            bitmap.setPixels(pixels, 0, width, 0, 0, width, height);
            return bitmap;
        }

        /**
         * 沿一个方向做滑动窗口平均
         */
        private void boxBlur(int[] pixels, int width, int height, boolean horizontal) {
            int lines = horizontal ? height : width;
            int length = horizontal ? width : height;
            int[] line = new int[length];
            for (int l = 0; l < lines; l++) {
                for (int i = 0; i < length; i++) {
                    line[i] = pixels[horizontal ? l * width + i : i * width + l];
                }
                for (int i = 0; i < length; i++) {
                    int a = 0, r = 0, g = 0, b = 0, n = 0;
                    for (int k = Math.max(0, i - mRadius); k <= Math.min(length - 1, i + mRadius); k++) {
                        int c = line[k];
                        a += c >>> 24;
                        r += (c >> 16) & 0xff;
                        g += (c >> 8) & 0xff;
                        b += c & 0xff;
                        n++;
                    }
                    pixels[horizontal ? l * width + i : i * width + l] = (a / n) << 24 | (r / n) << 16 | (g / n) << 8 | (b / n);
                }
            }
        }

        @Override
        public boolean equals(Object o) {
            return o instanceof BlurTransformation && ((BlurTransformation) o).mRadius == mRadius
                    && ((BlurTransformation) o).mSample == mSample;
        }

        @Override
        public int hashCode() {
            return ID.hashCode() + mRadius * 1000 + mSample;
        }

        @Override
        public void updateDiskCacheKey(@NonNull MessageDigest messageDigest) {
            messageDigest.update((ID + mRadius + "_" + mSample).getBytes(Charset.forName("UTF-8")));
        }
    }
}
