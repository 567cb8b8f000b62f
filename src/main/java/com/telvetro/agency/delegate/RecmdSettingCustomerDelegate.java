/*
 * getRootLayoutId yields activity_recmd_setting_customer for the AppDelegate base; the initWidget
 * override adds nothing past the super call.
 */
package com.telvetro.agency.delegate;

import com.telvetro.agency.R;
import com.dorvenor.sheep.mvp.view.AppDelegate;

/**
 * @描述 房源-添加已有客户
 */
public class RecmdSettingCustomerDelegate extends AppDelegate {
    @Override
    public void initWidget() {
        super.initWidget();
    }

    @Override
    protected int getRootLayoutId() {
        return R.layout.activity_recmd_setting_customer;
    }
}
