package com.dorvenor.sheep.mvp.view;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * 视图代理基类：加载getRootLayoutId()指定的布局，并缓存通过get(id)找到的控件
 */
public abstract class AppDelegate implements IDelegate {

    protected final SparseArray<View> mViews = new SparseArray<>();

    protected View mRootView;

    /**
     * 根布局id
     */
    protected abstract int getRootLayoutId();

    @Override
    public void create(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // 重新创建视图时清掉旧视图的缓存
        mViews.clear();
        mRootView = inflater.inflate(getRootLayoutId(), container, false);
    }

    @Override
    public View getRootView() {
        return mRootView;
    }

    @Override
    public Toolbar getToolBar() {
        return null;
    }

    @Override
    public void initWidget() {
    }

    /**
     * 根据id查找控件并缓存，找不到时返回null（不缓存，之后加入的控件仍能找到）
     */
    @SuppressWarnings("unchecked")
    public <T extends View> T get(int id) {
        View view = mViews.get(id);
        if (view == null && mRootView != null) {
            view = mRootView.findViewById(id);
            if (view != null) {
                mViews.put(id, view);
            }
        }
        return (T) view;
    }

    /**
     * 给多个控件设置同一个点击监听
     */
    public void setOnClickListener(View.OnClickListener listener, int... ids) {
        if (ids == null) return;
        for (int id : ids) {
            View view = get(id);
            if (view != null) {
                view.setOnClickListener(listener);
            }
        }
    }

    /**
     * 根视图所在的Activity
     */
    @SuppressWarnings("unchecked")
    public <T extends Activity> T getActivity() {
        Context context = mRootView.getContext();
        while (!(context instanceof Activity) && context instanceof ContextWrapper) {
            context = ((ContextWrapper) context).getBaseContext();
        }
        return (T) context;
    }
}
