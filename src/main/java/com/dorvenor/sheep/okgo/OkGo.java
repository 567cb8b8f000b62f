/*
 * The network entry point (a renamed OkGo 2.x over okhttp3): one OkHttpClient, the main-thread
 * handler that delivers callbacks, GET/POST request builders and cancelling by tag.
 */
package com.dorvenor.sheep.okgo;

import android.app.Application;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.dorvenor.sheep.common.utils.StringUtils;
import com.dorvenor.sheep.common.utils.TLog;
import com.dorvenor.sheep.okgo.request.GetRequest;
import com.dorvenor.sheep.okgo.request.PostRequest;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class OkGo {

    public static final long DEFAULT_MILLISECONDS = 60000;//默认超时时间

    /**
     * 后端地址设置的系统属性名
     */
    public static final String PROPERTY_API_HOST = "agency.api.host";
    /**
     * 正式后端的主机名
     */
    public static final String API_HOST = "api.agency-app.example";

    private static Application sContext;

    private Handler mDelivery;//主线程回调
    private OkHttpClient mOkHttpClient;

    private OkGo() {
        mDelivery = new Handler(Looper.getMainLooper());
        // 后端地址设置：Java 系统属性 agency.api.host（例如 "http://127.0.0.1:8089"）。
        // 设置后，拦截器把每个发往 api.agency-app.example 的请求改写到该地址的 scheme/host/port，
        // 路径和查询参数保持不变；未设置时请求原样发往正式主机。
        // 属性在每次请求时读取，测试和启动类在发请求前设置它，使应用连到本地的后端替身服务。
        mOkHttpClient = new OkHttpClient.Builder()
                .connectTimeout(DEFAULT_MILLISECONDS, TimeUnit.MILLISECONDS)
                .readTimeout(DEFAULT_MILLISECONDS, TimeUnit.MILLISECONDS)
                .writeTimeout(DEFAULT_MILLISECONDS, TimeUnit.MILLISECONDS)
                .addInterceptor(new Interceptor() {
                    @Override
                    public Response intercept(Chain chain) throws IOException {
                        Request request = chain.request();
                        String host = System.getProperty(PROPERTY_API_HOST);
                        if (!StringUtils.isEmpty(host) && API_HOST.equals(request.url().host())) {
                            HttpUrl target = HttpUrl.parse(host);
                            if (target != null) {
                                HttpUrl url = request.url().newBuilder()
                                        .scheme(target.scheme())
                                        .host(target.host())
                                        .port(target.port())
                                        .build();
                                request = request.newBuilder().url(url).build();
                            } else {
                                TLog.e("后端地址设置无效：" + host);
                            }
                        }
                        return chain.proceed(request);
                    }
                })
                .build();
    }

    private static class Holder {
        private static final OkGo INSTANCE = new OkGo();
    }

    public static OkGo getInstance() {
        return Holder.INSTANCE;
    }

    /**
     * 在 Application 中初始化
     */
    public static void init(Application app) {
        sContext = app;
    }

    public static Context getContext() {
        return sContext;
    }

    /**
     * get请求
     */
    public static <T> GetRequest<T> get(String url) {
        return new GetRequest<T>(url);
    }

    /**
     * post请求
     */
    public static <T> PostRequest<T> post(String url) {
        return new PostRequest<T>(url);
    }

    public Handler getDelivery() {
        return mDelivery;
    }

    public OkHttpClient getOkHttpClient() {
        return mOkHttpClient;
    }

    /**
     * 根据Tag取消请求
     */
    public void cancelTag(Object tag) {
        if (tag == null) {
            return;
        }
        for (Call call : mOkHttpClient.dispatcher().queuedCalls()) {
            if (tag.equals(call.request().tag())) {
                call.cancel();
            }
        }
        for (Call call : mOkHttpClient.dispatcher().runningCalls()) {
            if (tag.equals(call.request().tag())) {
                call.cancel();
            }
        }
    }
}
