/*
 * Shows a paged house list whose query is held by the host activity, which must be a
 * WebHouseActivity because doRequest casts to it. Each request writes the current page into the
 * host's mParams under pageNum and sends the whole map, so any other entries the host keeps there
 * apply to every page. Results are appended to mDatas, and tapping a row opens
 * HouseRepoDetailActivity with the house id. omLoadData gives the host a way to trigger onRefresh.
 */
package com.telvetro.agency.fragment;

import android.content.Intent;
import android.support.annotation.Nullable;
import android.view.View;

import com.telvetro.agency.AppContext;
import com.telvetro.agency.activity.HouseRepoDetailActivity;
import com.telvetro.agency.activity.WebHouseActivity;
import com.telvetro.agency.adapter.HouseAdpter;
import com.telvetro.agency.entitys.HouseBean;
import com.telvetro.agency.entitys.HouseShopListResponse;
import com.telvetro.agency.utils.callback.JsonCallback;
import com.dorvenor.sheep.mvp.base.BaseListFragment;
import com.dorvenor.sheep.rvadapter.BaseQuickAdapter;

import okhttp3.Call;
import okhttp3.Response;

public class HouseRepoListFragment extends BaseListFragment<HouseAdpter, HouseBean> {
    /**
     * Built on the first doRequest and reused for every later page.
     */
    private JsonCallback mJsonCallback;

    public static HouseRepoListFragment getInstance() {
        return new HouseRepoListFragment();
    }

    @Override
    protected HouseAdpter getAdapter() {
        return new HouseAdpter(getActivity(), mDatas);
    }

    @Override
    protected void initViewData() {
        super.initViewData();
    }

    @Override
    protected void doRequest() {
        if (mJsonCallback == null) {
            mJsonCallback = new JsonCallback<HouseShopListResponse>(HouseShopListResponse.class) {
                @Override
                public void onSuccess(HouseShopListResponse houseRepoListResponse, Call call, Response response) {
                    // A non-empty list is appended after the next page number and its size go to
                    // checkAdapterLoadMoreStatus. A null or empty result calls
                    // checkAdapterLoadMoreStatus(0) and appends nothing.
                    if (houseRepoListResponse != null && houseRepoListResponse.getData() != null && houseRepoListResponse.getData().getList() != null && houseRepoListResponse.getData().getList().size() > 0) {
                        checkAdapterLoadMoreStatus(mPage + 1, houseRepoListResponse.getData().getList().size());
                        mDatas.addAll(houseRepoListResponse.getData().getList());
                    } else {
                        checkAdapterLoadMoreStatus(0);
                    }
                    mAdapter.notifyDataSetChanged();
                }

                @Override
                public void onAfter(@Nullable HouseShopListResponse houseRepoListResponse, @Nullable Exception e) {
                    // Closes the refresh indicator whatever response or exception arrives.
                    super.onAfter(houseRepoListResponse, e);
                    closeRefreshing();
                }
            };
        }
        ((WebHouseActivity)getActivity()).mParams.put("pageNum", mPage);
        // Sends the host's mParams map, which now carries the current page under pageNum alongside
        // whatever else the host put in it.
        AppContext.getApi().getHouseRepoList(((WebHouseActivity)getActivity()).mParams, mJsonCallback);
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        // Opens the detail screen for the tapped row's house id.
        startAction(mDatas.get(position).getId());
    }

    private void startAction(int houseid) {
        Intent intent = new Intent(getActivity(), HouseRepoDetailActivity.class);
        intent.putExtra("id", houseid);
        startAnimationActivity(intent);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            default:
                // Every click, whatever its view id, finishes the screen.
                finishAnimationActivity();
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Public entry point the host can call to run onRefresh on this list.
     */
    public void omLoadData(){
        onRefresh();
    }

    @Override
    protected boolean isShowTitleBar() {
        return false;
    }
}
