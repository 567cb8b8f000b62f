package com.dorvenor.sheep.mvp.view;

import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * 视图层接口：Presenter（Activity/Fragment）通过它创建并持有界面
 */
public interface IDelegate {

    /**
     * 创建根视图
     */
    void create(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState);

    /**
     * 获取根视图
     */
    View getRootView();

    /**
     * 获取Toolbar，没有时返回null
     */
    Toolbar getToolBar();

    /**
     * 初始化控件，在根视图创建之后调用
     */
    void initWidget();
}
