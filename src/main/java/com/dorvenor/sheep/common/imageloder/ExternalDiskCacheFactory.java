/*
 * Glide disk-cache factory that ignores its context and builds no cache, returning null from
 * build.
 */
package com.dorvenor.sheep.common.imageloder;

import android.content.Context;
import android.support.annotation.Nullable;

import com.bumptech.glide.load.engine.cache.DiskCache;

/**
 * 预留的外部磁盘缓存工厂，暂不提供缓存
 */
class ExternalDiskCacheFactory implements DiskCache.Factory{
    public ExternalDiskCacheFactory(Context context) {
    }

    @Nullable
    @Override
    public DiskCache build() {
        return null;
    }
}
