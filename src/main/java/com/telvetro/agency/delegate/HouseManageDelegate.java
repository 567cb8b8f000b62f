/*
 * View delegate whose root layout is activity_house_manage; its initWidget override only calls
 * super and keeps no widget fields.
 */
package com.telvetro.agency.delegate;

import com.telvetro.agency.R;
import com.dorvenor.sheep.mvp.view.AppDelegate;

/**
 * @描述 房源管理
 */
public class HouseManageDelegate extends AppDelegate {
    @Override
    public void initWidget() {
        super.initWidget();
    }

    @Override
    protected int getRootLayoutId() {
        return R.layout.activity_house_manage;
    }
}
