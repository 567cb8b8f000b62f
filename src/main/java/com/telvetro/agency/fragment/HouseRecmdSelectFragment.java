/*
 * Lets the user choose houses to recommend from a paged list, starting from houses chosen earlier
 * and passed in through the intent. On the first successful page, those earlier houses are placed
 * at the front of mDatas, marked checked, and merged with the fetched beans so that a house
 * already present appears once. Checkbox clicks flag beans in mDatas, and updateSelectState
 * rebuilds mSelectBeans, the footer strip and the counter from those flags. Depending on an intent
 * flag, the sure button either posts the chosen beans and ids on EventBus and closes, or opens
 * ListActivity with the ids.
 */
package com.telvetro.agency.fragment;

import android.content.Intent;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import com.telvetro.agency.AppContext;
import com.telvetro.agency.R;
import com.telvetro.agency.activity.HouseShopDetailActivity;
import com.telvetro.agency.activity.ListActivity;
import com.telvetro.agency.adapter.BadgeImageAdpter;
import com.telvetro.agency.adapter.SelectHouseAdpter;
import com.telvetro.agency.entitys.HouseBean;
import com.telvetro.agency.entitys.HouseShopListResponse;
import com.telvetro.agency.utils.callback.JsonCallback;
import com.dorvenor.sheep.common.base.BaseEvent;
import com.dorvenor.sheep.common.utils.ToastUtil;
import com.dorvenor.sheep.mvp.base.BaseListFragment;
import com.dorvenor.sheep.mvp.base.PullListDelegate;
import com.dorvenor.sheep.rvadapter.BaseQuickAdapter;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import okhttp3.Call;
import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;

/**
 * @Describe 推荐房源时选择房源
 */
public class HouseRecmdSelectFragment extends BaseListFragment<SelectHouseAdpter, HouseBean> {
    /**
     * Created on the first doRequest and reused for every later page.
     */
    private JsonCallback mJsonCallback;
    private TextView mTvCheckNum;
    private RecyclerView mSelectRecyclerView;
    /**
     * Houses chosen before this screen opened, read from the select_house extra in
     * bindEventListener. It becomes an empty list when the extra is absent, so later size checks
     * need no null test.
     */
    private List<HouseBean> mPreSelectHouse;//之前选中的数据
    /**
     * Rebuilt from mDatas by updateSelectState. The footer strip's adapter holds this same list
     * object.
     */
    private List<HouseBean> mSelectBeans = new ArrayList<>();//选中的数据
    /**
     * Starts at 8, then is read from select_house_number with the same fallback of 8.
     */
    private int MAX_SELECT_NUMBER = 8;//可选数量

    public static HouseRecmdSelectFragment getInstance() {
        return new HouseRecmdSelectFragment();
    }

    @Override
    protected SelectHouseAdpter getAdapter() {
        return new SelectHouseAdpter(getActivity(), mDatas);
    }

    @Override
    protected void bindEventListener() {
        super.bindEventListener();
        getBaseTitleBar().setLeftBackButton("", this);
        getBaseTitleBar().setCenterTitle("选择房源");
        MAX_SELECT_NUMBER = getActivity().getIntent().getIntExtra("select_house_number", 8);
        mPreSelectHouse = (List<HouseBean>) getActivity().getIntent().getSerializableExtra("select_house");
        mPreSelectHouse = mPreSelectHouse == null ? new ArrayList<HouseBean>(): mPreSelectHouse;
    }

    @Override
    protected void initViewData() {
        super.initViewData();
        // Inflated against the list's parent for layout params without being attached, then handed
        // to setShowBottomLayout.
        View footer_view = getActivity().getLayoutInflater().inflate(R.layout.view_select_house_footer, (ViewGroup)mRecyclerView.getParent(), false);
        setShowBottomLayout(footer_view);

        mTvCheckNum = (TextView) mViewDelegate.get(R.id.tv_select_num);
        mSelectRecyclerView =  (RecyclerView) mViewDelegate.get(R.id.select_recyclerView);
        mSelectRecyclerView.setLayoutManager(new LinearLayoutManager(getContext(),  LinearLayoutManager.HORIZONTAL, false));
        // The strip adapter shares mSelectBeans by reference. When that list is empty, it shows
        // view_empty_layout inside the footer.
        final BadgeImageAdpter badgeImageAdpter = new BadgeImageAdpter(mSelectRecyclerView.getContext(), mSelectBeans);
        mSelectRecyclerView.setAdapter(badgeImageAdpter);
        badgeImageAdpter.setEmptyView(R.layout.view_empty_layout, (ViewGroup)footer_view);
        badgeImageAdpter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // Uses the mDatas index stored by updateSelectState to uncheck the matching row,
                // then drops the strip item directly. For example, strip item 1 stored at index 4
                // unchecks row 4.
                HouseBean houseBean = mSelectBeans.get(position);
                int select_postion = houseBean.getPosition();
                mDatas.get(select_postion).setCheck(false);
                mAdapter.notifyDataSetChanged();
                mSelectBeans.remove(position);
                badgeImageAdpter.notifyDataSetChanged();
            }
        });
        mViewDelegate.setOnClickListener(this, R.id.btn_sure);
        mAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // The checkbox has already toggled, so isChecked is its new state.
                CheckBox checkBox = (CheckBox) view;
                // Only new checks are capped. With a maximum of 5 and 5 chosen, a sixth check
                // shows a toast and is reverted, leaving its bean unflagged.
                if (checkBox.isChecked() && mSelectBeans.size() >= MAX_SELECT_NUMBER) {
                    ToastUtil.showTextToast("最多选择"+ MAX_SELECT_NUMBER +"个房源");
                    checkBox.setChecked(false);
                } else {
                    mDatas.get(position).setCheck(checkBox.isChecked());
                    updateSelectState();
                }
            }
        });
    }

    /**
     * Walks mDatas in order, collecting checked beans and stamping each with its index. The label
     * then shows the range, plus the count once something is chosen: with max 5 and 2 checked it
     * reads 请选择1-5套房源（2/5）. The sure button is enabled only when the count is above zero, and max
     * 1 always gives the single-house prompt. Returns the count.
     */
    private int updateSelectState() {
        HouseBean houseBean;
        mSelectBeans.clear();
        int select_count = 0;
        for (int i = 0; i < mDatas.size(); i++) {
            if (mDatas.get(i).isCheck()) {
                houseBean = mDatas.get(i);
                houseBean.setPosition(i);
                mSelectBeans.add(houseBean);
                select_count ++;
            }
        }
        if (select_count == 0) {
            if (MAX_SELECT_NUMBER != 1) {
                mTvCheckNum.setText("请选择1-"+ MAX_SELECT_NUMBER +"套房源");
            } else {
                mTvCheckNum.setText("请选择1套房源");
            }
            ((PullListDelegate) mViewDelegate).get(R.id.btn_sure).setEnabled(false);
        } else {
            if (MAX_SELECT_NUMBER != 1) {
                mTvCheckNum.setText("请选择1-"+ MAX_SELECT_NUMBER +"套房源（" + select_count + "/"+ MAX_SELECT_NUMBER +"）");
            } else {
                mTvCheckNum.setText("请选择1套房源");
            }
            ((PullListDelegate) mViewDelegate).get(R.id.btn_sure).setEnabled(true);
        }
        // Redraws the strip from the refilled mSelectBeans.
        mSelectRecyclerView.getAdapter().notifyDataSetChanged();
        return select_count;
    }


    @Override
    protected void doRequest() {
        if (mJsonCallback == null) {
            mJsonCallback = new JsonCallback<HouseShopListResponse>(HouseShopListResponse.class) {
                @Override
                public void onSuccess(HouseShopListResponse houseShopListResponse, Call call, Response response) {
                    // Only a non-null, non-empty list reaches the merge below. Otherwise
                    // checkAdapterLoadMoreStatus(0) is called and nothing is added.
                    if (houseShopListResponse != null && houseShopListResponse.getData() != null && houseShopListResponse.getData().getList() != null && houseShopListResponse.getData().getList().size() > 0) {
                        checkAdapterLoadMoreStatus(mPage + 1, houseShopListResponse.getData().getList().size());
                        // Only while mDatas is still empty, that is on the first page loaded, are
                        // the earlier houses put first and all marked checked, so they lead the
                        // list and count as chosen.
                        if (mPreSelectHouse.size() > 0 && mDatas.size() == 0) {
                            mDatas.addAll(mPreSelectHouse);
                            for (int m = 0; m< mDatas.size(); m++){
                                mDatas.get(m).setCheck(true);
                            }
                        }
                        mDatas.addAll(houseShopListResponse.getData().getList());
                        // LinkedHashSet drops later duplicates, as judged by HouseBean's equals
                        // and hashCode, and keeps first-seen order, so the checked copy at the
                        // front survives. For example, earlier [A,B] plus page [C,A,D] becomes
                        // [A,B,C,A,D] and then [A,B,C,D]. The merge runs on every page while
                        // earlier houses exist.
                        if (mPreSelectHouse.size() > 0) {
                            Set<HouseBean> houseBeans = new LinkedHashSet<>();
                            houseBeans.addAll(mDatas);
                            mDatas.clear();
                            mDatas.addAll(houseBeans);
                        }

                        // Recomputed only once the strip exists. This is also how the pre-checked
                        // earlier houses first reach the footer and the counter.
                        if (mSelectRecyclerView != null && mSelectRecyclerView.getAdapter() != null) {
                            updateSelectState();
                        }
                    } else {
                        checkAdapterLoadMoreStatus(0);
                    }
                    mAdapter.notifyDataSetChanged();
                }


                @Override
                public void onAfter(@Nullable HouseShopListResponse houseShopListResponse, @Nullable Exception e) {
                    // Closes the refresh indicator whatever response or exception is passed in.
                    super.onAfter(houseShopListResponse, e);
                    closeRefreshing();
                }
            };
        }
        // Requests page mPage; the shared callback merges and appends the result.
        AppContext.getApi().getHouseShopList("", String.valueOf(mPage), mJsonCallback);
    }

    /**
     * Row taps do nothing here; choosing happens only through each row's checkbox.
     */
    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
    }

    /**
     * Opens the detail screen for the given house id.
     */
    private void startAction(int houseid) {
        Intent intent = new Intent(getActivity(), HouseShopDetailActivity.class);
        intent.putExtra("id", houseid);
        startAnimationActivity(intent);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_sure:
                // Refuses to continue when nothing is chosen. getSelectHouseIds builds a fresh
                // list on each call.
                if (getSelectHouseIds().size() <= 0) {
                    ToastUtil.showTextToast("未选择房源...");
                    break;
                }
                // With from_make_recmd_elect set, the choice goes back by EventBus as a BaseEvent
                // of type 201 and the screen then closes. The event carries the live mSelectBeans
                // list under house_beans and a new id list under house_ids.
                if (getActivity().getIntent().getBooleanExtra("from_make_recmd_elect", false)) {
                    BaseEvent event = new BaseEvent();
                    event.setEventType(201);
                    HashMap<String, Object> hashMap = new HashMap<>();
                    hashMap.put("house_beans", mSelectBeans);
                    hashMap.put("house_ids", getSelectHouseIds());
                    event.setData(hashMap);
                    EventBus.getDefault().post(event);
                    finishAnimationActivity();
                } else {
                    // Otherwise a new ListActivity opens with action recommend_elect_templet and
                    // the ids. This activity is finished, so pressing back there does not return
                    // to it.
                    Intent intent = new Intent(getContext(), ListActivity.class);
                    intent.putExtra("action", "recommend_elect_templet");
                    intent.putExtra("house_ids", (Serializable) getSelectHouseIds());
                    startAnimationActivity(intent);
                    getActivity().finish();
                }
                break;
            default:
                // Any other click, including the title bar back button, finishes the screen.
                finishAnimationActivity();
                break;
        }
    }

    /**
     * Maps chosen beans to ids in strip order; no selection gives an empty list.
     */
    private List<Integer> getSelectHouseIds() {
        if (mSelectBeans == null) {
            return null;
        }
        List<Integer> list = new ArrayList<>();
        for (int i = 0; i < mSelectBeans.size(); i++) {
            list.add(mSelectBeans.get(i).getId());
        }
        return list;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected boolean isShowTitleBar() {
        return true;
    }
}
