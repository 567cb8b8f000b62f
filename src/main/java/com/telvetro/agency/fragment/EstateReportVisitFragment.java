/*
 * Lists report and visit records for one estate, filtered by a status value. Pages come in through
 * getEstateVisitPage and each is appended to the inherited list. The estate id and status are kept
 * in both fields and the arguments bundle, and onCreate restores them from the arguments. The
 * status also goes to the adapter, and tapping a row opens the detail screen for that record's id.
 */
package com.telvetro.agency.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;

import com.telvetro.agency.AppContext;
import com.telvetro.agency.activity.ReportVisitDetailActivity;
import com.telvetro.agency.adapter.ReportVisitAdpter;
import com.telvetro.agency.entitys.ReportVisitBean;
import com.telvetro.agency.entitys.ReportVisitResponse;
import com.telvetro.agency.utils.callback.JsonCallback;
import com.dorvenor.sheep.mvp.base.BaseListFragment;
import com.dorvenor.sheep.rvadapter.BaseQuickAdapter;

import okhttp3.Call;
import okhttp3.Response;

public class EstateReportVisitFragment extends BaseListFragment<ReportVisitAdpter, ReportVisitBean> {
    private View mHeaderView;

    /**
     * The status parameter is stored as mType; the bundle keys here must match the ones onCreate
     * reads.
     */
    public static EstateReportVisitFragment getInstance(int estateId, int status) {
        EstateReportVisitFragment fragment = new EstateReportVisitFragment();
        fragment.mEstateId = estateId;
        fragment.mType = status;
        Bundle args = new Bundle();
        args.putInt("estateId", estateId);
        args.putInt("status", status);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Both fields default to 0 when the fragment is built without getInstance and no arguments are
     * set.
     */
    private int mType, mEstateId;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
        if (args != null) {
            mEstateId = args.getInt("estateId", mEstateId);
            mType = args.getInt("status", mType);
        }
    }

    @Override
    protected void initViewData() {
        super.initViewData();
    }

    @Override
    protected ReportVisitAdpter getAdapter() {
        return new ReportVisitAdpter(getActivity(), mDatas, mType);
    }

    @Override
    protected void addHeadView() {
        super.addHeadView();
    }

    @Override
    protected void doRequest() {
        // The first argument is passed as null; mType filters the records and mPage picks the
        // page.
        AppContext.getApi().getEstateVisitPage(null, mEstateId, mType, mPage,
                new JsonCallback<ReportVisitResponse>(ReportVisitResponse.class) {
                    @Override
                    public void onSuccess(ReportVisitResponse o, Call call, Response response) {
                        if (o != null && o.getData() != null && o.getData().getList() != null &&
                                o.getData().getList().size() > 0) {
                            // A non-empty page reports the next page number and its size to the
                            // base class; null data or an empty list reports 0.
                            checkAdapterLoadMoreStatus(mPage + 1, o.getData().getList().size());
                            mDatas.addAll(o.getData().getList());
                        } else {
                            checkAdapterLoadMoreStatus(0);
                        }
                        mAdapter.notifyDataSetChanged();
                    }

                    @Override
                    public void onAfter(@Nullable ReportVisitResponse o, @Nullable Exception e) {
                        super.onAfter(o, e);
                        // Called after success and after failure alike, so the refresh indicator
                        // is closed in both cases.
                        closeRefreshing();
                    }
                });

    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, final int position) {
        Intent intent = new Intent(getActivity(), ReportVisitDetailActivity.class);
        // The detail screen receives only the record id, under the key ReportId.
        intent.putExtra("ReportId", mDatas.get(position).getId());
        startAnimationActivity(intent);
    }

    @Override
    public void onClick(View v) {
        v.getId();
        finishAnimationActivity();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected boolean isShowTitleBar() {
        return false;
    }
}
