package com.dorvenor.sheep.mvp.base.backactivity;

import android.os.Bundle;
import android.view.View;

import com.dorvenor.sheep.mvp.base.BaseActivity;
import com.dorvenor.sheep.mvp.view.IDelegate;

/**
 * 可从左边缘右滑关闭的BaseActivity
 */
public abstract class BaseBackActivity<T extends IDelegate> extends BaseActivity<T> {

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
    public <V extends View> V findViewById(int id) {
        V v = super.findViewById(id);
        if (v == null && mHelper != null) {
            return mHelper.findViewById(id);
        }
        return v;
    }
}
