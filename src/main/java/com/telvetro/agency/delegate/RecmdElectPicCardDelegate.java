/*
 * The root layout for this delegate is activity_recmd_elect_pic_card; initWidget adds no view
 * lookups and simply calls the AppDelegate version.
 */
package com.telvetro.agency.delegate;

import com.telvetro.agency.R;
import com.dorvenor.sheep.mvp.view.AppDelegate;

/**
 * @描述 推荐 发电子名片
 */
public class RecmdElectPicCardDelegate extends AppDelegate {
    @Override
    public void initWidget() {
        super.initWidget();
    }

    @Override
    protected int getRootLayoutId() {
        return R.layout.activity_recmd_elect_pic_card;
    }
}
