/*
 * View delegate whose getRootLayoutId supplies activity_agent_house_list to AppDelegate;
 * initWidget only calls the superclass and adds no widget lookups.
 */
package com.telvetro.agency.delegate;

import com.telvetro.agency.R;
import com.dorvenor.sheep.mvp.view.AppDelegate;

/**
 * @描述 代理案场 房源列表
 */
public class AgentHouseListDelegate extends AppDelegate {
    @Override
    public void initWidget() {
        super.initWidget();
    }

    @Override
    protected int getRootLayoutId() {
        return R.layout.activity_agent_house_list;
    }
}
