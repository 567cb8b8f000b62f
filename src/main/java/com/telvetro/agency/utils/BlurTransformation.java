package com.telvetro.agency.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.annotation.NonNull;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;

import java.nio.ByteBuffer;
import java.security.MessageDigest;

/**
 * Glide 高斯模糊变换（毛玻璃背景）
 * <p>
 * 先把图片缩小，再在缩小的图上做三次盒式模糊（近似高斯模糊），模糊范围越大缩得越小，
 * 结果图由 ImageView 拉伸显示。纯 Java 实现，不依赖 RenderScript。
 */
public class BlurTransformation extends BitmapTransformation {

    private static final String ID = "com.telvetro.agency.utils.BlurTransformation";
    private static final byte[] ID_BYTES = ID.getBytes(CHARSET);
    /**
     * 缩小后的图上单次模糊的最大半径（像素）
     */
    private static final int MAX_RADIUS = 25;
    /**
     * 盒式模糊的次数，三次已接近高斯模糊
     */
    private static final int PASSES = 3;

    private final float mRadius;

    /**
     * @param context 上下文
     * @param radius  模糊范围（原图像素），如 30、300
     */
    public BlurTransformation(Context context, float radius) {
        mRadius = radius < 1 ? 1 : radius;
    }

    @Override
    protected Bitmap transform(@NonNull BitmapPool pool, @NonNull Bitmap toTransform, int outWidth, int outHeight) {
        // 缩小倍数：使缩小后的模糊半径不超过 MAX_RADIUS
        int sampling = (int) Math.ceil(mRadius / MAX_RADIUS);
        int radius = Math.max(1, Math.round(mRadius / sampling));
        int width = Math.max(1, toTransform.getWidth() / sampling);
        int height = Math.max(1, toTransform.getHeight() / sampling);

        Bitmap bitmap = pool.get(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.scale(1f / sampling, 1f / sampling);
        canvas.drawBitmap(toTransform, 0, 0, new Paint(Paint.FILTER_BITMAP_FLAG));

        int[] pixels = new int[width * height];
        bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
        int[] temp = new int[pixels.length];
        for (int i = 0; i < PASSES; i++) {
            boxBlur(pixels, temp, width, height, radius);   // 横向，结果转置写入 temp
            boxBlur(temp, pixels, height, width, radius);   // 再横向（即原图纵向），转置回来
        }
        bitmap.setPixels(pixels, 0, width, 0, 0, width, height);
        return bitmap;
    }

    /**
     * 按行做一次盒式模糊，并把结果转置写入 out（out 的宽为 h、高为 w）
     */
    private static void boxBlur(int[] in, int[] out, int w, int h, int radius) {
        int div = radius * 2 + 1;
        for (int y = 0; y < h; y++) {
            int row = y * w;
            int sa = 0, sr = 0, sg = 0, sb = 0;
            // 初始窗口 [-radius, radius]，越界取边缘像素
            for (int i = -radius; i <= radius; i++) {
                int c = in[row + clamp(i, w)];
                sa += c >>> 24;
                sr += (c >> 16) & 0xFF;
                sg += (c >> 8) & 0xFF;
                sb += c & 0xFF;
            }
            for (int x = 0; x < w; x++) {
                out[x * h + y] = ((sa / div) << 24) | ((sr / div) << 16) | ((sg / div) << 8) | (sb / div);
                int cIn = in[row + clamp(x + radius + 1, w)];
                int cOut = in[row + clamp(x - radius, w)];
                sa += (cIn >>> 24) - (cOut >>> 24);
                sr += ((cIn >> 16) & 0xFF) - ((cOut >> 16) & 0xFF);
                sg += ((cIn >> 8) & 0xFF) - ((cOut >> 8) & 0xFF);
                sb += (cIn & 0xFF) - (cOut & 0xFF);
            }
        }
    }

    private static int clamp(int i, int size) {
        return i < 0 ? 0 : (i >= size ? size - 1 : i);
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof BlurTransformation && ((BlurTransformation) o).mRadius == mRadius;
    }

    @Override
    public int hashCode() {
        return ID.hashCode() * 31 + Float.floatToIntBits(mRadius);
    }

    @Override
    public void updateDiskCacheKey(@NonNull MessageDigest messageDigest) {
        messageDigest.update(ID_BYTES);
        messageDigest.update(ByteBuffer.allocate(4).putFloat(mRadius).array());
    }
}
