package com.telvetro.agency.widget;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.dorvenor.sheep.common.utils.TLog;

/**
 * 图片预览用的 ViewPager
 * <p>
 * PhotoView 缩放时多指触摸会让 ViewPager 抛出 IllegalArgumentException（pointerIndex out of range），
 * 这里捕获并忽略该事件
 */
public class HackyViewPager extends ViewPager {

    public HackyViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        try {
            return super.onInterceptTouchEvent(ev);
        } catch (IllegalArgumentException e) {
            TLog.e("HackyViewPager: " + e.getMessage());
            return false;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        try {
            return super.onTouchEvent(ev);
        } catch (IllegalArgumentException e) {
            TLog.e("HackyViewPager: " + e.getMessage());
            return false;
        }
    }
}
