/*
 * Pages through the agent's invite list using the shared list base class. doRequest asks for page
 * mPage, reports the page state back to the base and appends the rows to mDatas, while the base
 * drives refresh and load-more. Item clicks do nothing, and any other click closes the screen.
 */
package com.telvetro.agency.fragment;

import android.content.Intent;
import android.support.annotation.Nullable;
import android.view.View;

import com.telvetro.agency.AppContext;
import com.telvetro.agency.adapter.InviteListAdpter;
import com.telvetro.agency.entitys.InviteListResponse;
import com.telvetro.agency.utils.callback.JsonCallback;
import com.dorvenor.sheep.mvp.base.BaseListFragment;
import com.dorvenor.sheep.rvadapter.BaseQuickAdapter;

import okhttp3.Call;
import okhttp3.Response;

public class MineInviteListFragment extends BaseListFragment<InviteListAdpter, InviteListResponse.DataBean.ListBean> {

    public static MineInviteListFragment getInstance() {
        MineInviteListFragment vf = new MineInviteListFragment();
        return vf;
    }

    @Override
    protected void initViewData() {
        super.initViewData();
    }

    @Override
    protected boolean isShowTitleBar() {
        return false;
    }

    @Override
    protected InviteListAdpter getAdapter() {
        // The adapter shares the base's mDatas list, so appending to mDatas and notifying is
        // enough to show new rows.
        return new InviteListAdpter(getActivity(), mDatas);
    }

    @Override
    protected void doRequest() {
        AppContext.getApi()
                .agentInviteList(0,
                        mPage,
                        new JsonCallback<InviteListResponse>(InviteListResponse.class) {
                            @Override
                            public void onSuccess(InviteListResponse viewHouseResponse, Call call, Response response) {
                                // A null response, missing data or an empty list all count as no
                                // more pages, reported with 0.
                                if (viewHouseResponse == null || viewHouseResponse.getData() == null || viewHouseResponse.getData().getList() == null || viewHouseResponse.getData().getList().size() <= 0) {
                                    checkAdapterLoadMoreStatus(0);
                                } else {
                                    // Otherwise it passes the next page and this page's size, e.g.
                                    // page 1 with 20 rows reports (2, 20), before the rows are
                                    // appended.
                                    checkAdapterLoadMoreStatus(mPage + 1, viewHouseResponse.getData().getList().size());
                                    mDatas.addAll(viewHouseResponse.getData().getList());
                                }

                                mAdapter.notifyDataSetChanged();
                            }

                            @Override
                            public void onAfter(@Nullable InviteListResponse viewHouseResponse, @Nullable Exception e) {
                                super.onAfter(viewHouseResponse, e);
                                closeRefreshing();
                            }
                        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            default:
                finishAnimationActivity();
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {

    }
}
