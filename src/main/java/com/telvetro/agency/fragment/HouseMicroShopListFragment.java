/*
 * Shows the user's micro-shop house listings page by page and reloads them from two triggers: the
 * adapter's own refresh callback and an EventBus event of type 100. The event handler only sets
 * the inherited isReLoadData flag. onResume checks that flag 300 ms later, clears it and calls
 * onRefresh, so several events before one resume cause a single reload. Registration happens in
 * onStart and removal in onDestroy, so events sent while the fragment is stopped are still
 * recorded.
 */
package com.telvetro.agency.fragment;

import android.content.Intent;
import android.support.annotation.Nullable;
import android.view.View;

import com.telvetro.agency.AppContext;
import com.telvetro.agency.R;
import com.telvetro.agency.activity.HouseShopDetailActivity;
import com.telvetro.agency.adapter.MicroShopAdpter;
import com.telvetro.agency.entitys.HouseBean;
import com.telvetro.agency.entitys.HouseShopListResponse;
import com.telvetro.agency.utils.callback.JsonCallback;
import com.dorvenor.sheep.common.base.BaseEvent;
import com.dorvenor.sheep.mvp.base.BaseListFragment;
import com.dorvenor.sheep.rvadapter.BaseQuickAdapter;

import okhttp3.Call;
import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class HouseMicroShopListFragment extends BaseListFragment<MicroShopAdpter, HouseBean> {


    /**
     * Takes no arguments, so there is nothing to restore when the fragment is re-created.
     */
    public static HouseMicroShopListFragment getInstance() {
        HouseMicroShopListFragment tipsFragment = new HouseMicroShopListFragment();
        return tipsFragment;
    }

    @Override
    protected MicroShopAdpter getAdapter() {
        return new MicroShopAdpter(getActivity(), mDatas);
    }

    @Override
    protected void initViewData() {
        super.initViewData();
        ((MicroShopAdpter) mAdapter).setOnRefreshListener(new MicroShopAdpter.OnRefreshListener() {
            @Override
            public void refresh() {
                HouseMicroShopListFragment.this.onRefresh();
            }
        });

        setEmptyResource(R.mipmap.bg_housing_none);
        setEmptyMsg("赶快添加房源，让您的微店有房可逛");
    }

    @Override
    public void onResume() {
        super.onResume();
        //延时检查是否需要重新加载数据
        mUiHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (isReLoadData) {
                    isReLoadData = false;
                    HouseMicroShopListFragment.this.onRefresh();
                }
            }
        }, 300);
    }

    /**
     * Built on the first request and reused for every later page, so each response goes through
     * the same handler, which reads the current mPage.
     */
    private JsonCallback mJsonCallback = null;

    @Override
    protected void doRequest() {
        if (mJsonCallback == null) {
            mJsonCallback = new JsonCallback<HouseShopListResponse>(HouseShopListResponse.class) {
                @Override
                public void onSuccess(HouseShopListResponse o, Call call, Response response) {
                    if (o != null && o.getData() != null && o.getData().getList() != null &&
                            o.getData().getList().size() > 0) {
                        checkAdapterLoadMoreStatus(mPage + 1, o.getData().getList().size());
                        mDatas.addAll(o.getData().getList());
                    } else {
                        checkAdapterLoadMoreStatus(0);
                    }
                    mAdapter.notifyDataSetChanged();
                }

                @Override
                public void onAfter(@Nullable HouseShopListResponse o, @Nullable Exception e) {
                    super.onAfter(o, e);
                    closeRefreshing();
                }
            };
        }
        // The page number is sent as a string, and the first argument is empty.
        AppContext.getApi().getHouseShopList("", String.valueOf(mPage), mJsonCallback);
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, final int position) {
        // Opens the shop detail for the tapped house's id.
        startAction(mDatas.get(position).getId());
    }

    private void startAction(int shopId) {
        Intent intent = new Intent(getActivity(), HouseShopDetailActivity.class);
        intent.putExtra("id", shopId);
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
    public void onStart() {
        super.onStart();
        //注册EventBus
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        //反注册
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    //接收EventBus事件
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(BaseEvent event) {
        if (event == null) return;

        // Only event type 100 marks the data for reload; null events and other types are ignored.
        if (100 == event.getEventType()) {
            //标识需要在onResume中重新刷新数据
            isReLoadData = true;
        }
    }

    @Override
    protected boolean isShowTitleBar() {
        return false;
    }
}
