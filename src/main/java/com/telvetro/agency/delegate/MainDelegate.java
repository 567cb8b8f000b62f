/*
 * Delegate rooted on activity_main that, after the superclass setup in initWidget, caches the
 * msg_unread view in ivTips.
 */
package com.telvetro.agency.delegate;

import android.widget.ImageView;

import com.telvetro.agency.R;
import com.dorvenor.sheep.mvp.view.AppDelegate;

/**
 * 主界面视图
 */
public class MainDelegate extends AppDelegate {

    /**
     * Stays null until initWidget has run.
     */
    public ImageView ivTips;

    @Override
    public void initWidget() {
        super.initWidget();
        ivTips = get(R.id.msg_unread);
    }

    @Override
    protected int getRootLayoutId() {
        return R.layout.activity_main;
    }
}
