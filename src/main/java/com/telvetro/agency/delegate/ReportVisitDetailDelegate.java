/*
 * View delegate for the activity_report_visit_detail layout; initWidget is overridden but only
 * invokes super, so it behaves the same as the base class.
 */
package com.telvetro.agency.delegate;

import com.telvetro.agency.R;
import com.dorvenor.sheep.mvp.view.AppDelegate;

/**
 * @描述 报备详情
 */
public class ReportVisitDetailDelegate extends AppDelegate {
    @Override
    public void initWidget() {
        super.initWidget();
    }

    @Override
    protected int getRootLayoutId() {
        return R.layout.activity_report_visit_detail;
    }
}
