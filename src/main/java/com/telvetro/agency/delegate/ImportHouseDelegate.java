/*
 * AppDelegate subclass that names activity_import_house as its root layout; initWidget adds
 * nothing beyond the call to super.
 */
package com.telvetro.agency.delegate;

import com.telvetro.agency.R;
import com.dorvenor.sheep.mvp.view.AppDelegate;

/**
 * @描述 导入房源
 */
public class ImportHouseDelegate extends AppDelegate {
    @Override
    public void initWidget() {
        super.initWidget();
    }

    @Override
    protected int getRootLayoutId() {
        return R.layout.activity_import_house;
    }
}
