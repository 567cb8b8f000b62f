/*
 * Delegate whose root layout is fragment_tab_mine; initWidget adds nothing beyond super, so this
 * class caches no widgets.
 */
package com.telvetro.agency.delegate;

import com.telvetro.agency.R;
import com.dorvenor.sheep.mvp.view.AppDelegate;

/**
 * @描述 我的tabFragment视图
 */
public class TabMineFragmentDelegate extends AppDelegate {
    @Override
    public void initWidget() {
        super.initWidget();
    }

    @Override
    protected int getRootLayoutId() {
        return R.layout.fragment_tab_mine;
    }
}
