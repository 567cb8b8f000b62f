/*
 * Declares activity_search as the root layout; initWidget simply calls the AppDelegate version and
 * stores no view references here.
 */
package com.telvetro.agency.delegate;

import com.telvetro.agency.R;
import com.dorvenor.sheep.mvp.view.AppDelegate;

/**
 * @描述 搜索视图
 */
public class SearchDelegate extends AppDelegate {

    @Override
    public void initWidget() {
        super.initWidget();
    }

    @Override
    protected int getRootLayoutId() {
        return R.layout.activity_search;
    }
}
