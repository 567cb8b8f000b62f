package com.dorvenor.sheep.common.imageloder;

import com.bumptech.glide.annotation.GlideModule;
import com.bumptech.glide.module.AppGlideModule;

/**
 * 应用唯一的AppGlideModule，GeneratedAppGlideModuleImpl据此生成GlideApp/GlideRequests；
 * 使用Glide默认配置，不解析清单中的旧式模块
 */
@GlideModule
public final class SheepGlideModule extends AppGlideModule {

    @Override
    public boolean isManifestParsingEnabled() {
        return false;
    }
}
