package com.dorvenor.sheep.mvp.presenter;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;

import com.dorvenor.sheep.common.application.AbsAppContext;
import com.dorvenor.sheep.mvp.view.IDelegate;

/**
 * Activity作为Presenter：由getDelegateClass()创建视图代理，把代理的根视图设为内容，
 * 再初始化控件并绑定事件
 */
public abstract class ActivityPresenter<T extends IDelegate> extends AppCompatActivity {

    protected T mViewDelegate;

    protected Context mContext;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;
        AbsAppContext.getActivityManager().addActivity(this);
        mViewDelegate = createDelegate(getDelegateClass());
        mViewDelegate.create(getLayoutInflater(), null, savedInstanceState);
        setContentView(mViewDelegate.getRootView());
        initToolbar();
        mViewDelegate.initWidget();
        bindEventListener();
    }

    /**
     * 有Toolbar时设为ActionBar
     */
    protected void initToolbar() {
        Toolbar toolbar = mViewDelegate.getToolBar();
        if (toolbar != null) {
            setSupportActionBar(toolbar);
        }
    }

    /**
     * 绑定控件事件，在initWidget之后调用
     */
    protected void bindEventListener() {
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        AbsAppContext.getActivityManager().finishActivity(this);
    }

    /**
     * 视图代理的类型
     */
    protected abstract Class<T> getDelegateClass();

    static <D extends IDelegate> D createDelegate(Class<D> cls) {
        try {
            return cls.newInstance();
        } catch (InstantiationException | IllegalAccessException e) {
            throw new RuntimeException("create IDelegate error: " + cls, e);
        }
    }
}
