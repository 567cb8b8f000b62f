/*
 * Provides activity_report_estate_visit as this delegate's root layout; initWidget adds no lookups
 * beyond what the AppDelegate superclass does.
 */
package com.telvetro.agency.delegate;

import com.telvetro.agency.R;
import com.dorvenor.sheep.mvp.view.AppDelegate;

/**
 * @描述 报备房源到案场
 */
public class EstateReportVisitDelegate extends AppDelegate {
    @Override
    public void initWidget() {
        super.initWidget();
    }

    @Override
    protected int getRootLayoutId() {
        return R.layout.activity_report_estate_visit;
    }
}
