/*
 * Shows a paged list of estates fetched with getEstateHousePage, and opens an estate's project
 * detail in ListActivity when a row is tapped. Each non-empty page is appended to mDatas and the
 * adapter is redrawn, and onAfter closes the refresh indicator. The fragment listens on EventBus
 * from onStart to onDestroy. Event type 110 sets isReLoadData, which a delayed check after each
 * onResume turns into a single onRefresh.
 */
package com.telvetro.agency.fragment;

import android.content.Intent;
import android.support.annotation.Nullable;
import android.view.View;

import com.telvetro.agency.AppContext;
import com.telvetro.agency.activity.ListActivity;
import com.telvetro.agency.adapter.EstateHouseListAdpter;
import com.telvetro.agency.entitys.EstateBean;
import com.telvetro.agency.entitys.EstateHousePageResponse;
import com.telvetro.agency.utils.callback.JsonCallback;
import com.dorvenor.sheep.common.base.BaseEvent;
import com.dorvenor.sheep.mvp.base.BaseListFragment;
import com.dorvenor.sheep.rvadapter.BaseQuickAdapter;

import okhttp3.Call;
import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class EstateHouseListFragment extends BaseListFragment<EstateHouseListAdpter, EstateBean> {

    public static EstateHouseListFragment getInstance() {
        EstateHouseListFragment fragment = new EstateHouseListFragment();
        return fragment;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Every resume schedules this check, and the flag is read when the runnable runs 300 ms
        // later, not at resume time, so an event that arrives during the delay is still picked up.
        mUiHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (isReLoadData) {
                    isReLoadData = false;
                    onRefresh();
                }
            }
        }, 300);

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
    protected EstateHouseListAdpter getAdapter() {
        EstateHouseListAdpter adapter = new EstateHouseListAdpter(getActivity(), mDatas);
        return adapter;
    }

    @Override
    protected void addHeadView() {
        super.addHeadView();
    }

    @Override
    protected void doRequest() {
        // Requests the page held in mPage.
        AppContext.getApi().getEstateHousePage(mPage, new JsonCallback<EstateHousePageResponse>(EstateHousePageResponse.class) {
            @Override
            public void onSuccess(EstateHousePageResponse sjp, Call call, Response response) {
                // A null response, null data, null list or empty list skips the append and calls
                // checkAdapterLoadMoreStatus(0).
                if (sjp != null && sjp.getData() != null && sjp.getData().getList() != null && sjp.getData().getList().size() > 0) {
                    // Unlike the visitor lists in CustomerVisitFragment, no page-size argument is
                    // passed here.
                    checkAdapterLoadMoreStatus(mPage + 1, sjp.getData().getList().size());
                    mDatas.addAll(sjp.getData().getList());
                } else {
                    checkAdapterLoadMoreStatus(0);
                }
                // This runs on both branches, so the list redraws even when nothing was appended.
                mAdapter.notifyDataSetChanged();
            }

            @Override
            public void onAfter(@Nullable EstateHousePageResponse o, @Nullable Exception e) {
                super.onAfter(o, e);
                // onAfter receives either the response or the exception, so the refresh indicator
                // is closed after a failed request too.
                closeRefreshing();
            }
        });
    }


    /**
     * 跳转房源详情
     *
     * @param adapter
     * @param view
     * @param position
     */
    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {

        // Uses the same action value and extra keys as the estate header in
        // CustomerViewHouseFragment, taken from the tapped row in mDatas.
        Intent intent = new Intent(getContext(), ListActivity.class);
        intent.putExtra("action", "estate_project_detail");
        intent.putExtra("EXTRA_ESTATE_ID", mDatas.get(position).getEstateId());
        intent.putExtra("EXTRA_ESTATE_NAME", mDatas.get(position).getEstateName());
        startAnimationActivity(intent);

    }

    @Override
    public void onClick(View v) {
        finishAnimationActivity();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onStart() {
        super.onStart();
        // onStart can repeat, so the check stops a second register call, which EventBus would
        // reject.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(BaseEvent event) {
        if (event != null) {
            int eventType = event.getEventType();
            switch (eventType) {
                // Type 110 only marks the list as stale; onResume performs the refresh.
                case 110:
                    isReLoadData = true;
                    break;
            }
        }
    }
}
