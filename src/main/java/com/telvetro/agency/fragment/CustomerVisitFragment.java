/*
 * Backs one list screen used in three modes, chosen by the "action_type" intent extra: the home
 * page's new visitors, one estate's visitors, or a customer statistics group. initViewData reads
 * the mode and its extras and sets up the title bar. doRequest switches on the same mode to call
 * homeVisitorList, estateVisitorList or customerGroupPage, each of which appends a non-empty page
 * to mDatas. The fragment stays registered on EventBus from onStart until onDestroy, so event type
 * 401 sets isReLoadData even while the fragment is in the background; in statistics mode the next
 * onResume then refreshes the list.
 */
package com.telvetro.agency.fragment;

import android.content.Intent;
import android.support.annotation.Nullable;
import android.view.View;

import com.telvetro.agency.AppContext;
import com.telvetro.agency.R;
import com.telvetro.agency.activity.CustomerDetailActivity;
import com.telvetro.agency.activity.SearchActivity;
import com.telvetro.agency.adapter.RecmdElectVisitorAdpter;
import com.telvetro.agency.entitys.CustomerBean;
import com.telvetro.agency.entitys.RecmdViewCustomerResponse;
import com.telvetro.agency.utils.callback.JsonCallback;
import com.dorvenor.sheep.common.base.BaseEvent;
import com.dorvenor.sheep.common.exception.BaseException;
import com.dorvenor.sheep.mvp.base.BaseListFragment;
import com.dorvenor.sheep.rvadapter.BaseQuickAdapter;

import okhttp3.Call;
import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class CustomerVisitFragment extends BaseListFragment<RecmdElectVisitorAdpter, CustomerBean> {

    /**
     * These constants are the accepted values of the action_type extra and the case labels in
     * initViewData, doRequest and onResume.
     */
    public static final String CUSTOMER_STATISTICS = "CUSTOMER_STATISTICS";//客户统计查看新拜访

    public static final String ESTATE_VISIT = "ESTATE_VISIT";//房源详情都拜访

    public static final String HOME_ALL_VISIT = "HOME_ALL_VISIT";//主页都最新到访


    public static CustomerVisitFragment getInstance() {
        CustomerVisitFragment fragment = new CustomerVisitFragment();
        return fragment;
    }

    private int mEstateId;
    private String mActionType;
    private int mGroupType;
    private String mGroupName;
    private String mLevel;
    private String mType;


    @Override
    public void onResume() {
        super.onResume();
        // The flag is cleared before the switch, so one event causes at most one reload; in the
        // other two modes the flag is dropped without a reload.
        if (isReLoadData) {
            isReLoadData = false;
            switch (mActionType) {
                case CUSTOMER_STATISTICS:
                    // The refresh is posted through mUiHandler to run 300 ms later, rather than
                    // inside onResume itself.
                    mUiHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            onRefresh();
                        }
                    }, 300);
                    break;
            }
        }
    }

    @Override
    protected void initViewData() {
        super.initViewData();
        getBaseTitleBar().setLeftBackButton("", this);
        mActionType = getActivity().getIntent().getStringExtra("action_type");
        // Without an action_type the host activity is finished and the method returns, so the
        // switch below is never reached with null.
        if (mActionType == null) {
            new BaseException("action_type 传递数据异常");
            finishAnimationActivity();
            return;
        }
        switch (mActionType) {

            case HOME_ALL_VISIT:
                // The count defaults to 0, which gives the plain title; a count of 5 gives
                // "新访客(5)".
                int customerCount = getActivity().getIntent().getIntExtra("visitorCount", 0);
                if (customerCount > 0) {
                    getBaseTitleBar().setCenterTitle("新访客(" + customerCount + ")");
                } else {
                    getBaseTitleBar().setCenterTitle("新访客");
                }
                // Posts a BaseEvent of type 21 on the default EventBus each time this mode is set
                // up.
                EventBus.getDefault().post(new BaseEvent(21));
                break;
            case ESTATE_VISIT:
                int visitorCount = getActivity().getIntent().getIntExtra("visitorCount", 0);
                if (visitorCount > 0) {
                    getBaseTitleBar().setCenterTitle("访客记录(" + visitorCount + ")");
                } else {
                    getBaseTitleBar().setCenterTitle("访客记录");
                }

                // Keeps the estate id for estateVisitorList; it is 0 when the extra is missing.
                mEstateId = getActivity().getIntent().getIntExtra("estateId", 0);
                break;
            case CUSTOMER_STATISTICS:
                // Group type defaults to 1, and the other three extras may be null.
                mGroupType = getActivity().getIntent().getIntExtra("mGroupType", 1);
                mGroupName = getActivity().getIntent().getStringExtra("mGroupName");
                mLevel = getActivity().getIntent().getStringExtra("mLevel");
                mType = getActivity().getIntent().getStringExtra("mType");
                getBaseTitleBar().setCenterTitle(mGroupName);
                // The search icon passes the current filters under the keys mGroupType, mLevel and
                // mType, the same keys CustomerSearchFragment reads from its intent.
                getBaseTitleBar().setRightIcon2Button(R.mipmap.icon_search, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        Intent intent = new Intent(getActivity(), SearchActivity.class);
                        intent.putExtra("action_type", "CUSTOMER_SEARCH");
                        intent.putExtra("mGroupType", mGroupType);
                        intent.putExtra("mLevel", mLevel);
                        intent.putExtra("mType", mType);
                        startAnimationActivity(intent);
                    }
                });
                break;
        }
    }

    @Override
    protected boolean isShowTitleBar() {
        return true;
    }

    /**
     * 主页全部最新到访
     */
    private void homeVisitorList() {
        // This request sends no page number. The response still goes through the same append path,
        // with 15 as the extra argument to checkAdapterLoadMoreStatus.
        AppContext.getApi().homeVisitorList(new JsonCallback<RecmdViewCustomerResponse>(RecmdViewCustomerResponse.class) {
            @Override
            public void onSuccess(RecmdViewCustomerResponse viewResponse, Call call, Response response) {
                if (viewResponse != null && viewResponse.getData() != null && viewResponse.getData().getList() != null && viewResponse.getData().getList().size() > 0) {
                    checkAdapterLoadMoreStatus(mPage + 1, viewResponse
                            .getData().getList().size(), 15);
                    mDatas.addAll(viewResponse.getData().getList());

                } else {
                    checkAdapterLoadMoreStatus(0);
                }
                mAdapter.notifyDataSetChanged();
            }

            @Override
            public void onAfter(@Nullable RecmdViewCustomerResponse o, @Nullable Exception e) {
                super.onAfter(o, e);
                closeRefreshing();
            }
        });
    }

    /**
     * 房源详情都访客
     */
    private void estateVisitorList() {
        // Requests the visitors of mEstateId for the current mPage.
        AppContext.getApi().getEstateVisitorPage(mEstateId, mPage, new JsonCallback<RecmdViewCustomerResponse>(RecmdViewCustomerResponse.class) {
            @Override
            public void onSuccess(RecmdViewCustomerResponse viewResponse, Call call, Response response) {
                if (viewResponse != null && viewResponse.getData() != null && viewResponse.getData().getList() != null && viewResponse.getData().getList().size() > 0) {
                    checkAdapterLoadMoreStatus(mPage + 1, viewResponse
                            .getData().getList().size(), 15);
                    mDatas.addAll(viewResponse.getData().getList());

                } else {
                    checkAdapterLoadMoreStatus(0);
                }
                mAdapter.notifyDataSetChanged();
            }

            @Override
            public void onAfter(@Nullable RecmdViewCustomerResponse o, @Nullable Exception e) {
                super.onAfter(o, e);
                closeRefreshing();
            }
        });
    }

    /**
     * 客户分页查询
     */
    private void customerGroupPage(String key, String level, int groupType, String type) {
        AppContext.getApi().customerGroupPage(0, key, level, groupType, mPage, type, new JsonCallback<RecmdViewCustomerResponse>(RecmdViewCustomerResponse.class) {
            @Override
            public void onSuccess(RecmdViewCustomerResponse viewResponse, Call call, Response response) {
                if (viewResponse != null && viewResponse.getData() != null && viewResponse.getData().getList() != null && viewResponse.getData().getList().size() > 0) {
                    checkAdapterLoadMoreStatus(mPage + 1, viewResponse
                            .getData().getList().size());

                    // The title gets the total only while mDatas is still empty, so it is set from
                    // the first page received; group "A" with a total of 42 shows "A(42)".
                    if (mDatas.size() <= 0) {
                        getBaseTitleBar().setCenterTitle(mGroupName + "(" + viewResponse.getData().getTotal() + ")");
                    }
                    mDatas.addAll(viewResponse.getData().getList());

                } else {
                    checkAdapterLoadMoreStatus(0);
                }
                mAdapter.notifyDataSetChanged();
            }

            @Override
            public void onAfter(@Nullable RecmdViewCustomerResponse o, @Nullable Exception e) {
                super.onAfter(o, e);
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
        switch (mActionType) {

            case HOME_ALL_VISIT:
                homeVisitorList();
                break;
            case ESTATE_VISIT:
                estateVisitorList();
                break;
            case CUSTOMER_STATISTICS:
                // Statistics mode always sends a null keyword, unlike CustomerSearchFragment,
                // which sends "" when it has none.
                customerGroupPage(null, mLevel, mGroupType, mType);
                break;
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
        // onStart can run many times in the fragment's life, and the check stops register from
        // being called twice, which EventBus rejects with an exception.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregistering only in onDestroy means events are still received while the fragment is
        // stopped.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    /**
     * ThreadMode.MAIN delivers the event on the main thread, the same thread on which onResume
     * reads the flag.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(BaseEvent event) {
        if (event != null) {
            int eventType = event.getEventType();
            switch (eventType) {
                // Type 401 only marks the data as stale; the reload itself waits for onResume.
                case 401:
                    isReLoadData = true;
                    break;
            }
        }
    }
}
