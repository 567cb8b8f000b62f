/*
 * Delegate that returns the fragment_tab_customer layout from getRootLayoutId; initWidget only
 * calls the superclass and binds no views.
 */
package com.telvetro.agency.delegate;

import com.telvetro.agency.R;
import com.dorvenor.sheep.mvp.view.AppDelegate;

/**
 * @描述 客户tab
 */
public class TabCustomerFragmentDelegate extends AppDelegate {
    @Override
    public void initWidget() {
        super.initWidget();
    }

    @Override
    protected int getRootLayoutId() {
        return R.layout.fragment_tab_customer;
    }
}
