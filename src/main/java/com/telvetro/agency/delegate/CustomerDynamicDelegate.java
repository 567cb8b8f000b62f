/*
 * AppDelegate subclass rooted on the fragment_customer_dynamic layout; initWidget calls only
 * super, so no child views are cached here.
 */
package com.telvetro.agency.delegate;

import com.telvetro.agency.R;
import com.dorvenor.sheep.mvp.view.AppDelegate;

/**
 * @描述 代理案场-房源 客户动态
 */
public class CustomerDynamicDelegate extends AppDelegate {
    @Override
    public void initWidget() {
        super.initWidget();
    }

    @Override
    protected int getRootLayoutId() {
        return R.layout.fragment_customer_dynamic;
    }
}
