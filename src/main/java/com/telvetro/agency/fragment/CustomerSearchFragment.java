/*
 * Shows a paged list of customers matching a search keyword, filtered by the group type, level and
 * type that initViewData reads from the host activity's intent. raLoad stores the keyword and
 * calls onRefresh. doRequest sends the stored keyword and the filters to customerGroupPage. Its
 * callback appends each non-empty page to mDatas and redraws the adapter. Tapping a row opens that
 * customer's detail screen.
 */
package com.telvetro.agency.fragment;

import android.support.annotation.Nullable;
import android.view.View;

import com.telvetro.agency.AppContext;
import com.telvetro.agency.activity.CustomerDetailActivity;
import com.telvetro.agency.adapter.RecmdElectVisitorAdpter;
import com.telvetro.agency.entitys.CustomerBean;
import com.telvetro.agency.entitys.RecmdViewCustomerResponse;
import com.telvetro.agency.utils.callback.JsonCallback;
import com.dorvenor.sheep.common.utils.StringUtils;
import com.dorvenor.sheep.mvp.base.BaseListFragment;
import com.dorvenor.sheep.rvadapter.BaseQuickAdapter;

import okhttp3.Call;
import okhttp3.Response;

public class CustomerSearchFragment extends BaseListFragment<RecmdElectVisitorAdpter, CustomerBean> {

    public static CustomerSearchFragment getInstance() {
        CustomerSearchFragment fragment = new CustomerSearchFragment();
        return fragment;
    }

    private int mGroupType;
    private String mLevel;
    private String mType;
    private String mKeyword;

    @Override
    protected void initViewData() {
        super.initViewData();
        getBaseTitleBar().setLeftBackButton("", this);
        // Group type falls back to 1 when the extra is absent, while level and type stay null in
        // that case.
        mGroupType = getActivity().getIntent().getIntExtra("mGroupType", 1);
        mLevel = getActivity().getIntent().getStringExtra("mLevel");
        mType = getActivity().getIntent().getStringExtra("mType");
    }


    @Override
    protected boolean isShowTitleBar() {
        return false;
    }

    /**
     * 客户分页查询
     */
    private void customerGroupPage(String key, String level, int groupType, String type) {
        AppContext.getApi().customerGroupPage(0, key, level, groupType, mPage, type, new JsonCallback<RecmdViewCustomerResponse>(RecmdViewCustomerResponse.class) {
            @Override
            public void onSuccess(RecmdViewCustomerResponse viewResponse, Call call, Response response) {
                // A null response, null data, null list or empty list all fall to the else branch,
                // which calls checkAdapterLoadMoreStatus(0) instead of appending.
                if (viewResponse != null && viewResponse.getData() != null && viewResponse.getData().getList() != null && viewResponse.getData().getList().size() > 0) {
                    checkAdapterLoadMoreStatus(mPage + 1, viewResponse
                            .getData().getList().size());
                    mDatas.addAll(viewResponse.getData().getList());
                } else {
                    checkAdapterLoadMoreStatus(0);
                }
                // This runs on both branches, so the list redraws even when nothing was appended.
                mAdapter.notifyDataSetChanged();
            }

            @Override
            public void onAfter(@Nullable RecmdViewCustomerResponse o, @Nullable Exception e) {
                super.onAfter(o, e);
                // onAfter receives either the response or the exception, so the refresh indicator
                // is closed after a failed request too.
                closeRefreshing();
            }
        });
    }


    @Override
    protected RecmdElectVisitorAdpter getAdapter() {
        RecmdElectVisitorAdpter adapter = new RecmdElectVisitorAdpter(getActivity(), mDatas);
        return adapter;
    }


    @Override
    protected void doRequest() {
        // A null or empty keyword is sent as "", so the API never receives a null keyword from
        // this screen.
        if (StringUtils.isEmpty(mKeyword)) {

            customerGroupPage("", mLevel, mGroupType, mType);
        } else {
            customerGroupPage(mKeyword, mLevel, mGroupType, mType);
        }
    }

    /**
     * 跳转到客户详情
     *
     * @param adapter
     * @param view
     * @param position
     */
    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {

        // The row position indexes mDatas directly to pick the customer id.
        CustomerDetailActivity.startAction(this.getBaseActivity(), mDatas.get(position).getAgentCustomerId());

    }

    /**
     * The keyword must be stored before onRefresh so that the next doRequest sends it.
     */
    public void raLoad(String keyword) {
        mKeyword = keyword;
        onRefresh();

    }
}
