/*
 * Decodes the reply body (an image) into a Bitmap for onSuccess.
 */
package com.telvetro.agency.utils.callback;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.dorvenor.sheep.okgo.callback.AbsCallback;

import okhttp3.Response;

public abstract class BitmapCallback extends AbsCallback<Bitmap> {

    @Override
    public Bitmap convertSuccess(Response response) throws Exception {
        Bitmap bitmap = BitmapFactory.decodeStream(response.body().byteStream());
        if (bitmap == null) {
            throw new IllegalStateException("图片解析失败：" + response.request().url());
        }
        return bitmap;
    }
}
