package com.bumptech.glide;

import android.content.Context;
import android.support.annotation.NonNull;

import com.dorvenor.sheep.common.imageloder.SheepGlideModule;

import java.util.Collections;
import java.util.Set;

/**
 * 按Glide注解处理器生成的形式手写：Glide初始化时通过反射加载本类，
 * 把配置交给SheepGlideModule，并提供创建GlideRequests的工厂
 */
@SuppressWarnings("unused")
final class GeneratedAppGlideModuleImpl extends GeneratedAppGlideModule {

    private final SheepGlideModule appGlideModule;

    GeneratedAppGlideModuleImpl() {
        appGlideModule = new SheepGlideModule();
    }

    @Override
    public void applyOptions(@NonNull Context context, @NonNull GlideBuilder builder) {
        appGlideModule.applyOptions(context, builder);
    }

    @Override
    public void registerComponents(@NonNull Context context, @NonNull Glide glide, @NonNull Registry registry) {
        appGlideModule.registerComponents(context, glide, registry);
    }

    @Override
    public boolean isManifestParsingEnabled() {
        return appGlideModule.isManifestParsingEnabled();
    }

    @NonNull
    @Override
    Set<Class<?>> getExcludedModuleClasses() {
        return Collections.emptySet();
    }

    @NonNull
    @Override
    GeneratedRequestManagerFactory getRequestManagerFactory() {
        return new GeneratedRequestManagerFactory();
    }
}
