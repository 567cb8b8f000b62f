package com.telvetro.agency.widget;

import android.support.v4.view.ViewPager;
import android.view.View;

/**
 * ViewPager 切换效果：当前页原大小，两侧的页缩小到 MIN_SCALE，滑动时逐渐放大/缩小
 */
public class ScaleInTransformer implements ViewPager.PageTransformer {

    private static final float MIN_SCALE = 0.85f;

    @Override
    public void transformPage(View page, float position) {
        int width = page.getWidth();
        page.setPivotY(page.getHeight() / 2f);
        float scale;
        if (position < -1) {
            // 左侧看不见的页
            scale = MIN_SCALE;
            page.setPivotX(width);
        } else if (position <= 1) {
            // [-1, 1]：越靠近中间越大；缩放中心靠向当前页一侧
            scale = MIN_SCALE + (1 - MIN_SCALE) * (1 - Math.abs(position));
            page.setPivotX(width * (1 - position) / 2f);
        } else {
            // 右侧看不见的页
            scale = MIN_SCALE;
            page.setPivotX(0);
        }
        page.setScaleX(scale);
        page.setScaleY(scale);
    }
}
