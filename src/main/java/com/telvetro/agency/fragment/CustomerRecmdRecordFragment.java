/*
 * Lists the private recommendations made for one customer, using only data handed over at
 * creation. getInstance copies the customer's id, name and avatar into a CustomerBean and takes
 * the recommendation list; both go into the arguments bundle so onCreate can restore them when the
 * fragment is rebuilt. No request is made: doRequest only ends the refresh state and turns off
 * load-more, and initViewData disables pull-to-refresh. A header button opens the template list
 * for this customer, and tapping an active entry opens its detail through ListActivity.
 */
package com.telvetro.agency.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.view.ViewGroup;

import com.telvetro.agency.R;
import com.telvetro.agency.activity.ListActivity;
import com.telvetro.agency.adapter.CustomerRecmdRecordAdpter;
import com.telvetro.agency.entitys.CustomerBean;
import com.telvetro.agency.entitys.CustomerDetailResponse;
import com.telvetro.agency.entitys.RecommendBean;
import com.telvetro.agency.utils.callback.JsonCallback;
import com.dorvenor.sheep.common.utils.ToastUtil;
import com.dorvenor.sheep.mvp.base.BaseListFragment;
import com.dorvenor.sheep.rvadapter.BaseQuickAdapter;

import java.util.ArrayList;

/**
 * 客户专属帮选记录
 */
public class CustomerRecmdRecordFragment extends BaseListFragment<CustomerRecmdRecordAdpter, RecommendBean> {
    private JsonCallback mJsonCallback;
    /**
     * Starts as an empty bean so the header click can read an id even when no base info was given.
     * onCreate replaces it with the copy from the bundle.
     */
    private CustomerBean mCustomerBean = new CustomerBean();

    public static CustomerRecmdRecordFragment getInstance(CustomerDetailResponse.DataBean mCustomerDetail) {
        CustomerRecmdRecordFragment fragment = new CustomerRecmdRecordFragment();
        if (mCustomerDetail != null && mCustomerDetail.getBaseInfo() != null) {
            fragment.mCustomerBean.setAgentCustomerId(mCustomerDetail.getBaseInfo().getAgentCustomerId());
            fragment.mCustomerBean.setCustomerName(mCustomerDetail.getBaseInfo().getCustomerName());
            fragment.mCustomerBean.setAvatarPath(mCustomerDetail.getBaseInfo().getAvatarPath());
        }

        if (mCustomerDetail != null && mCustomerDetail.getPrivateRecommends() != null
                && mCustomerDetail.getPrivateRecommends().size() > 0) { // 帮选信息
            // The cast requires the list returned by getPrivateRecommends to be an ArrayList. With
            // a null or empty list, mDatas is left as it was.
            fragment.mDatas = (ArrayList<RecommendBean>) mCustomerDetail.getPrivateRecommends();
        }

        // Keeping both values in arguments lets onCreate restore them after the system recreates
        // the fragment.
        Bundle args = new Bundle();
        args.putSerializable("CustomerBean", fragment.mCustomerBean);
        args.putSerializable("privateRecommends", fragment.mDatas);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            mCustomerBean = (CustomerBean) getArguments().getSerializable("CustomerBean");
            mDatas = (ArrayList<RecommendBean>) getArguments().getSerializable("privateRecommends");
        }
    }

    @Override
    protected CustomerRecmdRecordAdpter getAdapter() {
        return new CustomerRecmdRecordAdpter(getActivity(), mDatas);
    }

    @Override
    protected void addHeadView() {
        super.addHeadView();

        View rootView = getActivity().getLayoutInflater().inflate(
                R.layout.layout_customer_dynamic_header,
                (ViewGroup) mRecyclerView.getParent(), false);
        rootView.findViewById(R.id.tv_action).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getContext(), ListActivity.class);
                intent.putExtra("action", "recommend_elect_templet");
                // The customer is passed only when it has a positive id, so an empty bean with id
                // 0 is left out.
                if (mCustomerBean.getAgentCustomerId() > 0) {
                    intent.putExtra("CustomerBean", mCustomerBean);
                }
                startAnimationActivity(intent);
            }
        });
    }

    @Override
    protected void doRequest() {
        // All data comes from the arguments, so there is nothing to fetch and no further pages.
        closeRefreshing();

        mAdapter.setEnableLoadMore(false);
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        // An inactive entry only shows a toast.
        if (!mDatas.get(position).isActive()) {
            ToastUtil.showTextToast("该帮选已删除...");
            return;
        }

        // Reuses the host activity's intent and changes only its target class and two extras, so
        // any other extras it already carries are passed along too.
        Intent intent = getActivity().getIntent();
        intent.setClass(getActivity(), ListActivity.class);
        intent.putExtra("action", "mine_recmd_detail");
        intent.putExtra("EXTRA_NAME_RECOMMEND_ID", mDatas.get(position).getRecommendId());
        startAnimationActivity(intent);
    }

    @Override
    protected void initViewData() {
        super.initViewData();

        // Pull-to-refresh is off because doRequest has nothing to reload.
        isCanRefresh(false);
        setEmptyMsg("暂无浏览记录");
    }

    @Override
    public void onClick(View v) {
        // Every view id falls through to default, so any click routed here calls
        // finishAnimationActivity.
        switch (v.getId()) {
            default:
                finishAnimationActivity();
                break;
        }
    }

    @Override
    protected boolean isShowTitleBar() {
        return false;
    }
}
