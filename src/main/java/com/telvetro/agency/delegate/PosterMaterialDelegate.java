/*
 * Supplies activity_poster_material to AppDelegate through getRootLayoutId; initWidget does no
 * work beyond invoking the superclass method.
 */
package com.telvetro.agency.delegate;

import com.telvetro.agency.R;
import com.dorvenor.sheep.mvp.view.AppDelegate;

/**
 * @描述 代理案场 海报素材
 */
public class PosterMaterialDelegate extends AppDelegate {
    @Override
    public void initWidget() {
        super.initWidget();
    }

    @Override
    protected int getRootLayoutId() {
        return R.layout.activity_poster_material;
    }
}
