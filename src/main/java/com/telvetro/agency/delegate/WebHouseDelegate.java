/*
 * Returns activity_web_house as the root layout to AppDelegate; initWidget merely forwards to the
 * superclass implementation.
 */
package com.telvetro.agency.delegate;

import com.telvetro.agency.R;
import com.dorvenor.sheep.mvp.view.AppDelegate;

public class WebHouseDelegate extends AppDelegate{
    @Override
    public void initWidget() {
        super.initWidget();
    }

    @Override
    protected int getRootLayoutId() {
        return R.layout.activity_web_house;
    }
}
