/*
 * getRootLayoutId hands activity_house_repo_detail to the AppDelegate base; initWidget passes
 * straight through to super with no extra view binding.
 */
package com.telvetro.agency.delegate;

import com.telvetro.agency.R;
import com.dorvenor.sheep.mvp.view.AppDelegate;

/**
 * @描述 找房源 房源详情
 */
public class HouseRepoDetailDelegate extends AppDelegate {

    @Override
    public void initWidget() {
        super.initWidget();
    }

    @Override
    protected int getRootLayoutId() {
        return R.layout.activity_house_repo_detail;
    }
}
