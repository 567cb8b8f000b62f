/*
 * Declares the image-loading calls the app makes, expressed with Glide types such as
 * Transformation, BitmapTransformation, DiskCacheStrategy and TransitionOptions. Almost every
 * operation is overloaded by owner, taking a Context, an Activity or a support Fragment first,
 * followed by the same remaining parameters. Images are addressed by url string or int resource
 * id. They are delivered into an ImageView, or handed back as a Bitmap return value or through the
 * listener types passed in. Setup, teardown, cache clearing and pausing or resuming requests
 * complete the set.
 */
package com.dorvenor.sheep.common.imageloder;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.support.v4.app.Fragment;
import android.widget.ImageView;

import com.bumptech.glide.TransitionOptions;
import com.bumptech.glide.load.Transformation;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.dorvenor.sheep.common.imageloder.listener.IGetBitmapListener;
import com.dorvenor.sheep.common.imageloder.listener.IGetDrawableListener;
import com.dorvenor.sheep.common.imageloder.listener.IImageLoaderListener;
import com.dorvenor.sheep.common.imageloder.listener.ImageSize;
import com.dorvenor.sheep.common.imageloder.okhttp.OnGlideImageViewListener;
import com.dorvenor.sheep.common.imageloder.okhttp.OnProgressListener;

import java.io.File;

/**
 * The annotation covers the raw Transformation and TransitionOptions parameters used in several
 * methods below.
 */
@SuppressWarnings("rawtypes")
public interface IImageLoaderClient {
    /**
     * A setup hook that takes only a context; the interface itself does not force it to run before
     * the display calls.
     */
    void init(Context context);

    /**
     * 是否进行网络加载
     *
     * @param context
     * @param url     图片地址
     * @param view    图片展示的控件
     */
    void displayImageByNet(Context context, String url, ImageView view, int errorResId, Transformation transformation);

    /**
     * 是否进行网络加载
     *
     * @param activity
     * @param url      图片地址
     * @param view     图片展示的控件
     */
    void displayImageByNet(Activity activity, String url, ImageView view, int errorResId, Transformation transformation);

    /**
     * 是否进行网络加载
     *
     * @param fragment
     * @param url      图片地址
     * @param view     图片展示的控件
     */
    void displayImageByNet(Fragment fragment, String url, ImageView view, int errorResId, Transformation transformation);

    /**
     * 准备要显示的内容
     *
     * @param context
     * @param url     图片地址
     * @param view    图片展示的控件
     */
    void displayImage(Context context, String url, final ImageView view);

    /**
     * 准备要显示的内容
     *
     * @param fragment
     * @param url      图片地址
     * @param view     图片展示的控件
     */
    void displayImage(final Fragment fragment, String url, final ImageView view);

    /**
     * 准备要显示的内容
     *
     * @param context
     * @param url  图片地址
     * @param view 图片展示的控件
     * @Param defaultImgId 设置默认显示的图片
     */
    void displayImage(Context context, String url, ImageView view, int defaultImgId);

    /**
     * 磁盘缓存模式
     *
     * @param activity
     * @param url           图片地址
     * @param strategy      缓存策略
     * @param view          图片展示的控件
     */
    void displayImageByDiskCacheStrategy(Activity activity, String url, DiskCacheStrategy strategy, ImageView view);

    /**
     * Context counterpart of the Activity variant, taking the same Glide DiskCacheStrategy to
     * choose what is written to and read from disk.
     */
    void displayImageByDiskCacheStrategy(Context context, String url, DiskCacheStrategy strategy, ImageView view);

    /**
     * The Fragment type is the support-library one, as it is for every Fragment overload in this
     * interface.
     */
    void displayImageByDiskCacheStrategy(Fragment fragment, String url, DiskCacheStrategy strategy, ImageView view);

    /**
     * 准备要显示的内容
     *
     * @param activity
     * @param url           原图地址
     * @param thumbnailSize 缩略图大小 0.1f
     * @param view          图片展示的控件
     */
    void displayImageThumbnail(Activity activity, String url, float thumbnailSize, ImageView view);

    /**
     * 准备要显示的内容
     *
     * @param fragment
     * @param url           原图地址
     * @param thumbnailSize 缩略图大小 0.1f
     * @param view          图片展示的控件
     */
    void displayImageThumbnail(Fragment fragment, String url, float thumbnailSize, ImageView view);

    /**
     * 准备要显示的内容
     *
     * @param context
     * @param url           原图地址
     * @param thumbnailSize 缩略图大小 0.1f
     * @param view          图片展示的控件
     */
    void displayImageThumbnail(Context context, String url, float thumbnailSize, ImageView view);

    /**
     * 准备要显示的内容
     *
     * @param context
     * @param url          原图地址
     * @param thumbnailUrl 缩略图地址
     * @param view         图片展示的控件
     */
    void displayImageThumbnail(Context context, String url, String thumbnailUrl, int defaultImgId, ImageView view);

    /**
     * 准备要显示的内容
     *
     * @param activity
     * @param url          原图地址
     * @param thumbnailUrl 缩略图地址
     * @param view         图片展示的控件
     */
    void displayImageThumbnail(Activity activity, String url, String thumbnailUrl, int defaultImgId, ImageView view);

    /**
     * 准备要显示的内容
     *
     * @param fragment
     * @param url          原图地址
     * @param thumbnailUrl 缩略图地址
     * @param view         图片展示的控件
     */
    void displayImageThumbnail(Fragment fragment, String url, String thumbnailUrl, int defaultImgId, ImageView view);

    /**
     * 错误重试
     *
     * @param context
     * @param url          原图地址
     * @param thumbnailUrl 缩略图地址
     * @param view         图片展示的控件
     */
    void disPlayImageErrorReload(Context context, String url, String thumbnailUrl, ImageView view);

    /**
     * 错误重试
     *
     * @param activity
     * @param url          原图地址
     * @param thumbnailUrl 缩略图地址
     * @param view         图片展示的控件
     */
    void disPlayImageErrorReload(Activity activity, String url, String thumbnailUrl, ImageView view);

    /**
     * 错误重试
     *
     * @param faragment
     * @param url          原图地址
     * @param thumbnailUrl 缩略图地址
     * @param view         图片展示的控件
     */
    void disPlayImageErrorReload(Fragment faragment, String url, String thumbnailUrl, ImageView view);

    /**
     * 获取高斯模糊图
     *
     * @param context
     * @param imgResId 原图
     * @param view     控件
     * @param gaosiInt 模糊度
     */
    void displayBlurImage(Context context, int imgResId, ImageView view, int gaosiInt);

    /**
     * 获取高斯模糊图
     *
     * @param context
     * @param url      原图
     * @param view     控件
     * @param gaosiInt 模糊度
     * @param sample   控制图片的缩放
     */
    void displayBlurImage(Context context, String url, ImageView view, int gaosiInt, int sample);

    /**
     * 获取高斯模糊图
     *
     * @param context
     * @param url           原图
     * @param gaosiInt      模糊度
     * @param getDrawableListener 获取结果回调
     */
    void displayBlurImage(Context context, String url, int gaosiInt, IGetDrawableListener getDrawableListener);

    /**
     * 获取高斯模糊图
     *
     * @param fragment
     * @param url      原图
     * @param view     控件
     * @param gaosiInt 模糊度
     * @param sample   控制图片的缩放
     */
    void displayBlurImage(Fragment fragment, String url, ImageView view, int gaosiInt, int sample);

    /**
     * 圆角 图
     *
     * @param context
     * @param url     原图
     * @param view    控件
     * @param radius  圆角
     */
    void displayRoundImage(Context context, String url, ImageView view, int radius);

    /**
     * 圆角 图
     *
     * @param context
     * @param url     原图
     * @param view    控件
     * @param radius  圆角
     */
    void displayRoundImage(Context context, String url, ImageView view, int radius, int margin);

    /**
     * 圆角 图
     *
     * @param fragment
     * @param url      原图
     * @param view     控件
     * @param radius   圆角
     * @param margin
     */
    void displayRoundImage(Fragment fragment, String url, ImageView view, int radius, int margin);

    /**
     * 圆形 图
     *
     * @param context
     * @param url     原图
     * @param view    控件
     */
    void displayCircleImage(Context context, String url, ImageView view, int circleSize);

    /**
     * Fragment counterpart of the Context circle variant, with circleSize passed as a plain int.
     */
    void displayCircleImage(Fragment fragment, String url, ImageView view, int circleSize);

    /**
     * 清除控件的图片请求
     *
     * @param context
     */
    void clear(Context context, ImageView view);

    /**
     * The Activity and Fragment overloads of clear take the owner and the ImageView whose request
     * is dropped, mirroring the Context form.
     */
    void clear(Activity activity, ImageView view);

    void clear(Fragment fragment, ImageView view);


    /**
     * 图片加载进度条
     *
     * @param context
     */
    void disPlayImageProgressByOnProgressListener(Context context, String url, ImageView view, int loadingResId, int failImageId, OnProgressListener onProgressListener);

    /**
     * After the owner, each progress overload takes the url, the target view, two int resource ids
     * and an OnProgressListener callback.
     */
    void disPlayImageProgressByOnProgressListener(Activity activity, String url, ImageView view, int loadingResId, int failImageId, OnProgressListener onProgressListener);

    /**
     * Fragment form of the same call, with an identical parameter list after the owner.
     */
    void disPlayImageProgressByOnProgressListener(Fragment fragment, String url, ImageView view, int loadingResId, int failImageId, OnProgressListener onProgressListener);

    /**
     * 图片加载进度条
     *
     * @param activity
     */
    void disPlayImageProgress(Activity activity, String url, ImageView view, int loadingResId, int failImageId, OnGlideImageViewListener onGlideImageViewListener);

    /**
     * Same parameters as the OnProgressListener variants, except that progress arrives through an
     * OnGlideImageViewListener instead.
     */
    void disPlayImageProgress(Context context, String url, ImageView view, int loadingResId, int failImageId, OnGlideImageViewListener onGlideImageViewListener);

    /**
     * Fragment variant; its listener and resource-id parameters match the Activity and Context
     * forms.
     */
    void disPlayImageProgress(Fragment faragment, String url, ImageView view, int loadingResId, int failImageId, OnGlideImageViewListener onGlideImageViewListener);

    /**
     * 内存缓存
     *
     * @param isMemory //是否内存缓存
     * @param isDisk   //是否磁盘缓存
     */
    void disPlayImageSkipMemoryCache(Context context, String url, ImageView view, boolean isMemory, boolean isDisk);

    /**
     * The two booleans are independent, so one call can ask for any of the four combinations of
     * memory and disk caching.
     */
    void disPlayImageSkipMemoryCache(Activity activity, String url, ImageView view, boolean isMemory, boolean isDisk);

    /**
     * Fragment variant taking the same pair of cache flags.
     */
    void disPlayImageSkipMemoryCache(Fragment fragment, String url, ImageView view, boolean isMemory, boolean isDisk);

    /**
     * 只取缓存
     */
    void disPlayImageOnlyRetrieveFromCache(Context context, String url, ImageView view);

    /**
     * Activity variant taking only the owner, url and view, with no placeholder or error id to
     * fall back on.
     */
    void disPlayImageOnlyRetrieveFromCache(Activity activity, String url, ImageView view);

    /**
     * Fragment variant of the cache-only load.
     */
    void disPlayImageOnlyRetrieveFromCache(Fragment faragment, String url, ImageView view);

    /**
     * 申明不使用硬件位图
     *
     * @param context
     * @param url
     * @param view
     */
    void disPlayImagedisallowHardwareConfig(Context context, String url, ImageView view);

    /**
     * Activity variant. Hardware bitmaps live in graphics memory and cannot be read pixel by pixel
     * on the CPU, which is why a caller would opt out.
     */
    void disPlayImagedisallowHardwareConfig(Activity activity, String url, ImageView view);

    /**
     * Fragment variant of the same call.
     */
    void disPlayImagedisallowHardwareConfig(Fragment faragment, String url, ImageView view);


    /**
     * Takes an int resource id in place of a url; the overloads below add a placeholder, a
     * BitmapTransformation or both.
     */
    void displayImageInResource(Context context, int resourceId, ImageView imageView);

    /**
     * Fragment form of the plain resource load.
     */
    void displayImageInResource(Fragment faragment, int resourceId, ImageView view);

    /**
     * placeholderId is a second int resource id, separate from the image's own resourceId.
     */
    void displayImageInResource(Context context, int resourceId, ImageView imageView, int placeholderId);

    /**
     * Fragment form taking the same placeholder parameter.
     */
    void displayImageInResource(Fragment fragment, int resourceId, ImageView iv, int placeholderId);

    /**
     * Takes a BitmapTransformation, the Glide base class for transformations that work on Bitmaps,
     * rather than a raw Transformation.
     */
    void displayImageInResource(Context context, int resourceId, ImageView imageView, BitmapTransformation transformation);

    void displayImageInResource(Fragment fragment, int resourceId, ImageView iv, BitmapTransformation transformation);

    /**
     * Unlike the BitmapTransformation overloads, these take a raw Transformation together with a
     * placeholder, and exist for Context, Activity and Fragment.
     */
    void displayImageInResourceTransform(Context context, int resourceId, ImageView iv, Transformation transformation, int placeholderId);

    void displayImageInResourceTransform(Activity activity, int resourceId, ImageView iv, Transformation transformation, int placeholderId);

    void displayImageInResourceTransform(Fragment fragment, int resourceId, ImageView iv, Transformation transformation, int placeholderId);

    /**
     * Combines a placeholder with a BitmapTransformation; only Context and Fragment forms exist,
     * with no Activity one.
     */
    void displayImageInResource(Context context, int resourceId, ImageView imageView, int placeholderId, BitmapTransformation transformation);

    void displayImageInResource(Fragment fragment, int resourceId, ImageView iv, int placeholderId, BitmapTransformation transformation);

    /**
     * Memory and disk cache clearing take only a context, with no view or url to narrow them.
     */
    void clearMemoryCache(Context context);

    /**
     * Declared separately from clearMemoryCache, so a caller can clear one cache without the
     * other.
     */
    void clearDiskCache(Context context);

    /**
     * Returns the Bitmap directly, so the caller gets the result as a return value; the overload
     * below delivers it through IGetBitmapListener instead.
     */
    Bitmap getBitmapFromCache(Context context, String url);

    /**
     * Callback form of the cache lookup: the result arrives in the IGetBitmapListener rather than
     * being returned.
     */
    void getBitmapFromCache(Context context, String url, IGetBitmapListener getBitmapFromCache);


    /**
     * ImageSize comes from the listener package and is passed alongside the default image id.
     */
    void displayImage(Context context, String url, ImageView view, int defaultImgId, ImageSize imageSize);

    /**
     * The IImageLoaderListener overloads come with and without a default image id, for both
     * Context and Fragment.
     */
    void displayImage(Context context, String url, ImageView view, int defaultImgId, IImageLoaderListener listener);

    void displayImage(Context context, String url, ImageView view, IImageLoaderListener listener);

    /**
     * This overload pairs a url load and a default image id with a BitmapTransformation.
     */
    void displayImage(Context context, String url, ImageView view, int defaultImgId, BitmapTransformation transformation);

    /**
     * ignoreCache is a single flag, unlike the separate memory and disk flags of
     * disPlayImageSkipMemoryCache.
     */
    void displayImage(Context context, String url, ImageView view, boolean ignoreCache);

    /**
     * 设定动画
     */
    void displayImageByTransition(Activity activity, String url, TransitionOptions transitionOptions, ImageView view);

    /**
     * TransitionOptions is taken raw, without its type parameters, which the rawtypes suppression
     * above covers.
     */
    void displayImageByTransition(Context context, String url, TransitionOptions transitionOptions, ImageView view);

    /**
     * Fragment form of the transition load.
     */
    void displayImageByTransition(Fragment faragment, String url, TransitionOptions transitionOptions, ImageView view);

    /**
     * 获取图片缓存路径
     *
     * @param context
     * @return
     */
    File getCacheDir(Context context);

    /**
     * Counterpart of init, also taking only a context.
     */
    void destroy(Context context);

    /**
     * Context form that takes an int resource instead of a url, with no placeholder.
     */
    void displayImage(Context context, int imageResource, ImageView imageView);

    /**
     * Adds the ignoreCache flag to the default-image overload.
     */
    void displayImage(Context context, String url, ImageView view, int defaultImgId, boolean ignoreCache);

    /**
     * From here on, the Fragment overloads mirror the Context displayImage set one by one, with
     * the same parameter lists after the owner.
     */
    void displayImage(Fragment fragment, String url, ImageView view, int defaultImgId, ImageSize imageSize);

    void displayImage(Fragment fragment, String url, ImageView view, int defaultImgId, IImageLoaderListener listener);

    void displayImage(Fragment fragment, String url, ImageView view, IImageLoaderListener listener);

    void displayImage(Fragment fragment, String url, ImageView view, int defaultImgId, BitmapTransformation transformation);

    void displayImage(Fragment fragment, String url, ImageView view, int defaultImgId, boolean ignoreCache);

    /**
     * Fragment counterpart of displayImage with a default image id.
     */
    void displayImage(Fragment fragment, String url, ImageView view, int defaultImgId);

    /**
     * Pause and resume come in matching Context, Activity and Fragment overloads, so every pause
     * form has a resume form for the same owner type.
     */
    void glidePauseRequests(Context context);

    void glidePauseRequests(Activity activity);

    void glidePauseRequests(Fragment faragment);

    /**
     * The resume forms take the same owner types as the pause forms.
     */
    void glideResumeRequests(Context context);

    void glideResumeRequests(Activity activity);

    void glideResumeRequests(Fragment faragment);
}
