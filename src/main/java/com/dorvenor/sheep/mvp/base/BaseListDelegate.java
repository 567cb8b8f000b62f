/*
 * Supplies a vertical list screen. initWidget gives the RecyclerView from base_list_delegate a
 * default item animator and a vertical linear layout manager.
 */
package com.dorvenor.sheep.mvp.base;

import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.dorvenor.sheep.R;
import com.dorvenor.sheep.mvp.view.AppDelegate;

public class BaseListDelegate extends AppDelegate {

    public RecyclerView mRecyclerView;

    @Override
    public int getRootLayoutId() {
        return R.layout.base_list_delegate;
    }

    @Override
    public void initWidget() {
        super.initWidget();
        mRecyclerView = get(R.id.recyclerView);
        mRecyclerView.setItemAnimator(new DefaultItemAnimator());
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));
    }

    /**
     * The cast holds only while the manager set in initWidget stays in place.
     */
    public LinearLayoutManager getLayoutManager() {
        return (LinearLayoutManager) mRecyclerView.getLayoutManager();
    }
}
