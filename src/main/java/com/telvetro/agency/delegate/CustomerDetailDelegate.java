/*
 * Supplies activity_customer_detail as the root layout for AppDelegate; initWidget does only the
 * inherited setup and looks up no views.
 */
package com.telvetro.agency.delegate;

import com.telvetro.agency.R;
import com.dorvenor.sheep.mvp.view.AppDelegate;

/**
 * @描述 客户详情
 */
public class CustomerDetailDelegate extends AppDelegate {
    @Override
    public void initWidget() {
        super.initWidget();
    }

    @Override
    protected int getRootLayoutId() {
        return R.layout.activity_customer_detail;
    }
}
