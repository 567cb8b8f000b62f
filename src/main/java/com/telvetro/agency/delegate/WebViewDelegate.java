/*
 * Delegate with root layout activity_webview; initWidget calls only super, so no web view is
 * looked up or configured here.
 */
package com.telvetro.agency.delegate;

import com.telvetro.agency.R;
import com.dorvenor.sheep.mvp.view.AppDelegate;

/**
 * @描述 应用公共网页界面
 */
public class WebViewDelegate extends AppDelegate {

    @Override
    public void initWidget() {
        super.initWidget();
    }

    @Override
    protected int getRootLayoutId() {
        return R.layout.activity_webview;
    }
}
