/*
 * Lists residential communities that match a keyword near the user's cached location, twelve per
 * page, and lets the user pick one or create a new one. raLoad stores the keyword and calls
 * onRefresh, and doRequest passes that keyword to houseCommunitySearch for page mPage, whose
 * results are appended to mDatas. Picking a row starts EntryHouseActivity with the community's
 * name, address, id and company code. The tip footer opens EntryCreateCommunityActivity, and both
 * paths finish the hosting activity afterwards.
 */
package com.telvetro.agency.fragment;

import android.content.Intent;
import android.support.annotation.Nullable;
import android.text.Html;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.telvetro.agency.AppContext;
import com.telvetro.agency.activity.EntryCreateCommunityActivity;
import com.telvetro.agency.activity.EntryHouseActivity;
import com.telvetro.agency.adapter.CommunityAdapter;
import com.telvetro.agency.entitys.CommunityBean;
import com.telvetro.agency.entitys.CommunitySearchResponse;
import com.telvetro.agency.utils.UserCacheUtil;
import com.telvetro.agency.utils.callback.JsonCallback;
import com.dorvenor.sheep.common.utils.DensityUtil;
import com.dorvenor.sheep.common.utils.StringUtils;
import com.dorvenor.sheep.interf.NoDoubleClickListener;
import com.dorvenor.sheep.mvp.base.BaseListFragment;
import com.dorvenor.sheep.rvadapter.BaseQuickAdapter;

import okhttp3.Call;
import okhttp3.Response;

public class CommunitySearchFragment extends BaseListFragment<CommunityAdapter, CommunityBean> {
    private String mKeyword;

    public static CommunitySearchFragment getInstance() {
        CommunitySearchFragment instance = new CommunitySearchFragment();
        return instance;
    }

    @Override
    protected void initViewData() {
        super.initViewData();
        TextView tvTips = new TextView(getContext());
        // The tip is a full-width row 50 dp tall; dip2px converts that height to pixels for the
        // device.
        tvTips.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, DensityUtil.dip2px(getContext(),50)));
        tvTips.setText(Html.fromHtml("在地图上没有找到小区，你可以<font color='#FF4141'> 创建小区</font>"));
        tvTips.setGravity(Gravity.CENTER);
        // The current activity is finished after the creation screen starts, so going back does
        // not return to this search.
        tvTips.setOnClickListener(new NoDoubleClickListener() {
            @Override
            protected void onNoDoubleClick(View view) {
                startAnimationActivity(new Intent(getContext(), EntryCreateCommunityActivity.class));
                getActivity().finish();
            }

        });
        setShowBottomLayout(tvTips);
    }


    /**     * 获取小区的接口
     */
    private void houseCommunitySearch(String keyword) {
        // Sends the keyword with the cached latitude and longitude, the current page and a page
        // size of 12.
        AppContext.getApi().houseCommunitySearch(keyword, UserCacheUtil.getLatitude(), UserCacheUtil.getLongitude(),mPage,12,new JsonCallback<CommunitySearchResponse>(CommunitySearchResponse.class) {
            @Override
            public void onSuccess(CommunitySearchResponse communitySearchResponse, Call call, Response response) {
                // Unlike the house list, an empty but non-null list still takes this branch and
                // reports the next page with a count of 0, e.g. page 3 returning nothing passes 4
                // and 0.
                if (communitySearchResponse != null && communitySearchResponse.getData() != null  && communitySearchResponse.getData().getList() != null ) {
                    checkAdapterLoadMoreStatus(mPage + 1, communitySearchResponse.getData().getList().size());
                    mDatas.addAll(communitySearchResponse.getData().getList());
                } else {
                    checkAdapterLoadMoreStatus(0);
                }
                mAdapter.notifyDataSetChanged();
            }

            @Override
            public void onAfter(@Nullable CommunitySearchResponse communitySearchResponse, @Nullable Exception e) {
                super.onAfter(communitySearchResponse, e);
                // Runs after both success and failure, so refreshing is closed either way.
                closeRefreshing();
            }
        });
    }

    @Override
    protected CommunityAdapter getAdapter() {
        return new CommunityAdapter(getActivity(),mDatas);
    }

    @Override
    protected void doRequest() {
        // A keyword that StringUtils treats as empty, such as one raLoad has never set, is sent as
        // an empty string.
        if (StringUtils.isEmpty(mKeyword)) {
            houseCommunitySearch("");
        } else {
            houseCommunitySearch(mKeyword);
        }
    }

    @Override
    protected boolean isShowTitleBar() {
        return false;
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        Intent i =new Intent(getContext(), EntryHouseActivity.class);
        i.putExtra("EXTRA_TITLE",mDatas.get(position).getCommunityName());
        i.putExtra("EXTRA_ADDRESS",mDatas.get(position).getAddress());
        i.putExtra("EXTRA_COMMUNITY_ID",mDatas.get(position).getCommunityId());
        i.putExtra("EXTRA_COMPANY_CODE",mDatas.get(position).getCompanyCode());
        startAnimationActivity(i);
        getActivity().finish();
    }

    /**
     * Replaces the keyword that later page requests use and restarts loading through onRefresh;
     * the keyword stays in effect for load-more requests.
     */
    public void raLoad(String keyword) {
        mKeyword = keyword;
        onRefresh();
    }
}
