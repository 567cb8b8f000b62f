/*
 * Delegate that returns activity_modify_recmd_tag as its root layout; initWidget just calls super
 * and declares no widget fields of its own.
 */
package com.telvetro.agency.delegate;

import com.telvetro.agency.R;
import com.dorvenor.sheep.mvp.view.AppDelegate;

/**
 * @描述 房源添加标签
 */
public class RecmdModifyTagDelegate extends AppDelegate {
    @Override
    public void initWidget() {
        super.initWidget();
    }

    @Override
    protected int getRootLayoutId() {
        return R.layout.activity_modify_recmd_tag;
    }
}
