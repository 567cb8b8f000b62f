/*
 * What every request has: url, tag and text parameters; execute() runs it asynchronously and
 * hands the result to the callback on the main thread.
 */
package com.dorvenor.sheep.okgo.request;

import com.dorvenor.sheep.okgo.OkGo;
import com.dorvenor.sheep.okgo.callback.AbsCallback;

import java.io.IOException;
import java.util.LinkedHashMap;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Request;
import okhttp3.Response;

public abstract class BaseRequest<T> {

    protected String mUrl;
    protected Object mTag;
    protected LinkedHashMap<String, String> mParams = new LinkedHashMap<>();//普通参数

    public BaseRequest(String url) {
        mUrl = url;
    }

    public BaseRequest<T> tag(Object tag) {
        mTag = tag;
        return this;
    }

    public BaseRequest<T> params(String key, String value) {
        mParams.put(key, value);
        return this;
    }

    /**
     * 根据参数生成okhttp的请求
     */
    protected abstract Request generateRequest();

    /**
     * 异步执行请求，结果在主线程回调
     */
    public void execute(final AbsCallback<T> callback) {
        callback.onBefore(this);
        Call call = OkGo.getInstance().getOkHttpClient().newCall(generateRequest());
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                sendFailResult(callback, call, null, e);
            }

            @Override
            public void onResponse(Call call, Response response) {
                if (!response.isSuccessful()) {
                    response.close();
                    sendFailResult(callback, call, response,
                            new IllegalStateException("服务器响应异常，HTTP " + response.code()));
                    return;
                }
                try {
                    T data = callback.convertSuccess(response);
                    sendSuccessResult(callback, data, call, response);
                } catch (Exception e) {
                    sendFailResult(callback, call, response, e);
                } finally {
                    response.close();
                }
            }
        });
    }

    private void sendSuccessResult(final AbsCallback<T> callback, final T data, final Call call, final Response response) {
        OkGo.getInstance().getDelivery().post(new Runnable() {
            @Override
            public void run() {
                callback.onSuccess(data, call, response);
                callback.onAfter(data, null);
            }
        });
    }

    private void sendFailResult(final AbsCallback<T> callback, final Call call, final Response response, final Exception e) {
        OkGo.getInstance().getDelivery().post(new Runnable() {
            @Override
            public void run() {
                callback.onError(call, response, e);
                callback.onAfter(null, e);
            }
        });
    }
}
