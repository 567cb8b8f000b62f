package com.dorvenor.sheep.mvp.presenter;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.dorvenor.sheep.mvp.view.IDelegate;

/**
 * Fragment作为Presenter：onCreateView由视图代理创建界面，视图创建后初始化控件、绑定事件，
 * 在界面对用户可见时调用一次fetchData加载数据
 */
public abstract class FragmentPresenter<T extends IDelegate> extends Fragment {

    protected T mViewDelegate;

    /**
     * 标记回到前台时是否需要重新加载数据，由子类设置和处理
     */
    protected boolean isReLoadData = false;

    /**
     * 当前视图是否已执行过fetchData
     */
    private boolean isDataFetched;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mViewDelegate = ActivityPresenter.createDelegate(getDelegateClass());
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        mViewDelegate.create(inflater, container, savedInstanceState);
        return mViewDelegate.getRootView();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        isDataFetched = false;
        mViewDelegate.initWidget();
        bindEventListener();
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        prepareFetchData();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // ViewPager中的页面切到前台时才加载
        prepareFetchData();
    }

    private void prepareFetchData() {
        if (!isDataFetched && getView() != null && getUserVisibleHint()) {
            isDataFetched = true;
            fetchData();
        }
    }

    /**
     * 绑定控件事件，在initWidget之后调用
     */
    protected void bindEventListener() {
    }

    /**
     * 加载数据，每个视图在对用户可见后调用一次
     */
    public abstract void fetchData();

    /**
     * 视图代理的类型
     */
    protected abstract Class<T> getDelegateClass();
}
