/*
 * getRootLayoutId returns the root layout activity_image_pager; initWidget only runs the
 * superclass version and caches no views.
 */
package com.telvetro.agency.delegate;

import com.telvetro.agency.R;
import com.dorvenor.sheep.mvp.view.AppDelegate;

/**
 * @描述 图片滑动
 */
public class ImagePagerDelegate extends AppDelegate {

    @Override
    public void initWidget() {
        super.initWidget();
    }

    @Override
    protected int getRootLayoutId() {
        return R.layout.activity_image_pager;
    }
}
