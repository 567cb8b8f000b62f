package com.dorvenor.sheep.common.imageloder;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;

import com.bumptech.glide.Glide;

/**
 * 按Glide注解处理器生成的形式手写（处理器在本构建中不运行）：
 * with(...)返回的RequestManager由GeneratedRequestManagerFactory创建，即GlideRequests
 */
public final class GlideApp {

    private GlideApp() {
    }

    @NonNull
    public static GlideRequests with(@NonNull Context context) {
        return (GlideRequests) Glide.with(context);
    }

    @NonNull
    public static GlideRequests with(@NonNull Fragment fragment) {
        return (GlideRequests) Glide.with(fragment);
    }
}
