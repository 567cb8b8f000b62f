/*
 * Bitmap helpers: drawing a view into a bitmap, scaling, the 5:4 WeChat mini-program thumbnail
 * and saving a bitmap as a JPEG file.
 */
package com.dorvenor.sheep.common.utils;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.net.Uri;
import android.view.View;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class BitmapUtil {

    /**
     * 把View绘制成Bitmap，未布局的View先按内容测量布局
     */
    public static Bitmap convertViewToBitmap(View view) {
        if (view.getWidth() <= 0 || view.getHeight() <= 0) {
            view.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                    View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
            view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
        }
        Bitmap bitmap = Bitmap.createBitmap(Math.max(view.getWidth(), 1), Math.max(view.getHeight(), 1),
                Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(Color.WHITE);
        view.draw(canvas);
        return bitmap;
    }

    /**
     * 按比例缩放图片
     */
    public static Bitmap scaleImage(Bitmap bitmap, float scale) {
        Matrix matrix = new Matrix();
        matrix.postScale(scale, scale);
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
    }

    /**
     * 绘制微信小程序分享图：把图片等比缩放后居中画在白底的width x height画布上
     */
    public static Bitmap drawWXMiniBitmap(Bitmap bitmap, int width, int height) {
        Bitmap result = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(result);
        canvas.drawColor(Color.WHITE);
        float scale = Math.min((float) width / bitmap.getWidth(), (float) height / bitmap.getHeight());
        Matrix matrix = new Matrix();
        matrix.postScale(scale, scale);
        matrix.postTranslate((width - bitmap.getWidth() * scale) / 2, (height - bitmap.getHeight() * scale) / 2);
        canvas.drawBitmap(bitmap, matrix, null);
        return result;
    }

    /**
     * 把图片保存为JPEG文件并通知相册
     *
     * @param dirPath  保存目录，相对路径时放在应用的外部文件目录下
     * @param fileName 文件名
     * @return 保存后文件的绝对路径
     */
    public static String saveToLocal(Context context, Bitmap bitmap, String dirPath, String fileName) throws IOException {
        File dir = new File(dirPath);
        if (!dir.isAbsolute()) {
            File base = context.getExternalFilesDir(null);
            dir = new File(base != null ? base : context.getFilesDir(), dirPath);
        }
        if (!dir.exists() && !dir.mkdirs()) {
            throw new IOException("无法创建目录：" + dir);
        }
        File file = new File(dir, fileName);
        FileOutputStream out = new FileOutputStream(file);
        try {
            if (!bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out)) {
                throw new IOException("图片压缩失败");
            }
            out.flush();
        } finally {
            out.close();
        }
        context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(file)));
        TLog.d("图片已保存：" + file.getAbsolutePath());
        return file.getAbsolutePath();
    }
}
