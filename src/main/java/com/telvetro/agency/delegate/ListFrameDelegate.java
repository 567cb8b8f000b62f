/*
 * Reports activity_list as the root layout, which is the only behaviour it adds; initWidget merely
 * forwards to the AppDelegate implementation.
 */
package com.telvetro.agency.delegate;

import com.telvetro.agency.R;
import com.dorvenor.sheep.mvp.view.AppDelegate;

/**
 * @描述 列表基本框架
 */
public class ListFrameDelegate extends AppDelegate {
    @Override
    public void initWidget() {
        super.initWidget();
    }

    @Override
    protected int getRootLayoutId() {
        return R.layout.activity_list;
    }
}
