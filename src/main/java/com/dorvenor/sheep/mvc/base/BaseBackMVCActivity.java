/*
 * Adds swipe-back to BaseMVCActivity: a BackActivityHelper is created after the base onCreate and
 * driven through the create and post-create callbacks, and view lookups and swipe controls go
 * through it.
 */
package com.dorvenor.sheep.mvc.base;

import android.os.Bundle;
import android.view.View;

import com.dorvenor.sheep.mvp.base.backactivity.BackActivityHelper;
import com.dorvenor.sheep.mvp.base.backactivity.SwipeBackLayout;
import com.dorvenor.sheep.mvp.base.backactivity.Utils;

/**
 * 滑动返回的BaseMVCActivity
 */
public abstract class BaseBackMVCActivity extends BaseMVCActivity {

    private BackActivityHelper mHelper;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        mHelper = new BackActivityHelper(this);
        mHelper.onActivityCreate();
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        mHelper.onPostCreate();
    }


    @Override
    public <T extends View> T findViewById(int id) {
        T v = super.findViewById(id);
        // mHelper is still null while super.onCreate runs init(), so subclass lookups there only
        // search the activity's own views.
        if (v == null && mHelper != null) {
            return mHelper.findViewById(id);
        }
        return v;
    }

    public SwipeBackLayout getSwipeBackLayout() {
        // Only valid after onCreate has assigned mHelper.
        return mHelper.getSwipeBackLayout();
    }

    /**
     * 设置是否可以滑回上个页面
     */
    public void setSwipeBackEnable(boolean swipeBackEnable) {
        getSwipeBackLayout().setSwipeBackEnable(swipeBackEnable);
    }

    /**
     * 滑动关闭当前页面
     */
    public void scrollToFinishActivity() {
        Utils.convertActivityToTranslucent(this);
        getSwipeBackLayout().scrollToFinishActivity();
    }
}
