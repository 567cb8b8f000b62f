/*
 * Click listener that forwards a click to onNoDoubleClick only if more than MIN_CLICK_DELAY_TIME
 * (1000 ms) has passed since the last forwarded one.
 */
package com.dorvenor.sheep.interf;

import android.view.View;

import java.util.Calendar;

/**
 * 暂停双次点击的监听时间
 */
public abstract class NoDoubleClickListener implements View.OnClickListener {
    public static final int MIN_CLICK_DELAY_TIME = 1000;
    private long lastClickTime = 0;

    @Override
    public void onClick(View view) {
        long currentTime = Calendar.getInstance().getTimeInMillis();
        // Strictly greater: a second click exactly 1000 ms later is dropped.
        if (currentTime - lastClickTime > MIN_CLICK_DELAY_TIME) {
            lastClickTime = currentTime;
            onNoDoubleClick(view);
        }
    }

    protected abstract void onNoDoubleClick(View v);
}
