/*
 * The request callback of OkGo 2.x: onBefore runs on the calling thread before the request,
 * convertSuccess on the OkHttp thread, onSuccess/onError/onAfter on the main thread.
 */
package com.dorvenor.sheep.okgo.callback;

import com.dorvenor.sheep.common.utils.TLog;
import com.dorvenor.sheep.okgo.request.BaseRequest;

import okhttp3.Call;
import okhttp3.Response;

public abstract class AbsCallback<T> {

    /**
     * 请求网络开始前，调用线程（UI线程）
     */
    public void onBefore(BaseRequest request) {
    }

    /**
     * 解析网络返回的数据，子线程
     */
    public abstract T convertSuccess(Response response) throws Exception;

    /**
     * 请求成功，UI线程
     */
    public abstract void onSuccess(T t, Call call, Response response);

    /**
     * 请求失败或解析失败，UI线程
     */
    public void onError(Call call, Response response, Exception e) {
        TLog.e("请求失败：" + (call != null ? call.request().url() : "") + " " + e);
    }

    /**
     * 请求结束（成功或失败）后，UI线程
     */
    public void onAfter(T t, Exception e) {
    }
}
