/*
 * Pages through customers for a picker screen. The type number chosen at creation selects one of
 * three filter flags sent with each page request, and the results are appended to mDatas. Tapping
 * a customer posts it on the default EventBus and closes the screen. reLoad switches the type and
 * restarts through the base class's refresh.
 */
package com.telvetro.agency.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;

import com.telvetro.agency.AppContext;
import com.telvetro.agency.adapter.RecmdElectVisitorAdpter;
import com.telvetro.agency.entitys.CustomerBean;
import com.telvetro.agency.entitys.RecmdViewCustomerResponse;
import com.telvetro.agency.utils.callback.JsonCallback;
import com.dorvenor.sheep.common.base.BaseEvent;
import com.dorvenor.sheep.mvp.base.BaseListFragment;
import com.dorvenor.sheep.rvadapter.BaseQuickAdapter;

import okhttp3.Call;
import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;

public class RecmdCustomerFragment extends BaseListFragment<RecmdElectVisitorAdpter, CustomerBean> {

    /**
     * Set by getInstance, restored from the arguments in onCreate, and changed later by reLoad.
     */
    private int mType = 0;

    public static RecmdCustomerFragment getInstance(int type) {
        RecmdCustomerFragment vf = new RecmdCustomerFragment();
        vf.mType = type;
        Bundle args = new Bundle();
        args.putInt("type", type);
        vf.setArguments(args);
        return vf;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            // Falls back to the current field value when the arguments lack the key.
            mType = getArguments().getInt("type", mType);
        }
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
    protected RecmdElectVisitorAdpter getAdapter() {
        return new RecmdElectVisitorAdpter(getActivity(), mDatas);
    }

    @Override
    protected void doRequest() {
        // Types 1, 2 and 3 each turn on exactly one of the three flags: type 3 the first, 1 the
        // second and 2 the third. Any other type, such as the default 0, sends all three as false.
        AppContext.getApi()
                .getCustomerPage(0,
                        mType == 3,
                        mType == 1,
                        mType == 2,
                        mPage,
                        new JsonCallback<RecmdViewCustomerResponse>(RecmdViewCustomerResponse.class) {
                            @Override
                            public void onSuccess(RecmdViewCustomerResponse viewHouseResponse, Call call, Response response) {
                                // A null or empty page is reported as no more data; otherwise the
                                // next page number and row count go to the base before the rows
                                // are appended.
                                if (viewHouseResponse == null || viewHouseResponse.getData() == null || viewHouseResponse.getData().getList() == null || viewHouseResponse.getData().getList().size() <= 0) {
                                    checkAdapterLoadMoreStatus(0);
                                } else {
                                    checkAdapterLoadMoreStatus(mPage + 1, viewHouseResponse.getData().getList().size());
                                    mDatas.addAll(viewHouseResponse.getData().getList());
                                }

                                mAdapter.notifyDataSetChanged();
                            }

                            @Override
                            public void onAfter(@Nullable RecmdViewCustomerResponse viewHouseResponse, @Nullable Exception e) {
                                super.onAfter(viewHouseResponse, e);
                                closeRefreshing();
                            }
                        });
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        BaseEvent baseEvent = new BaseEvent();
        // The listener on the bus must handle event type 204 and receives the tapped CustomerBean
        // as data; the screen closes right after posting.
        baseEvent.setEventType(204);
        baseEvent.setData(mDatas.get(position));
        EventBus.getDefault().post(baseEvent);
        finishAnimationActivity();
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

    public void reLoad(int type) {
        mType = type;
        if (getArguments() != null) {
            // Updated so a recreated fragment restores the new type rather than the one it was
            // created with.
            getArguments().putInt("type", type);
        }
        // Hands over to the base class's refresh, which runs with the new mType already set.
        onRefresh();
    }
}
