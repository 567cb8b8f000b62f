/*
 * Shows one customer's activity for a selected day: a horizontal strip of dates on top and, below,
 * a vertical list whose adapter holds no items, so every block is added as a header view. The host
 * supplies the customer's base info and a first CustomerDynamicBean through getInstance or
 * setDynamicBean. bindEventListener sets up both lists and the input popup, then marks the first
 * date, reverses the dates and builds the blocks. Picking another date requests that day's data
 * from the API and rebuilds all headers from the response. Submitting text in the popup saves a
 * follow-up record, posts an EventBus event of type 401 and, when the host is a
 * CustomerDetailActivity, calls its customerDetail().
 */
package com.telvetro.agency.fragment;

import android.content.Intent;
import android.graphics.Color;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.telvetro.agency.AppContext;
import com.telvetro.agency.R;
import com.telvetro.agency.activity.CustomerDetailActivity;
import com.telvetro.agency.activity.HouseShopDetailActivity;
import com.telvetro.agency.activity.ListActivity;
import com.telvetro.agency.delegate.CustomerDynamicDelegate;
import com.telvetro.agency.entitys.ChannelBean;
import com.telvetro.agency.entitys.CustomerDetailResponse;
import com.telvetro.agency.entitys.CustomerDynamicBean;
import com.telvetro.agency.entitys.CustomerDynamicResponse;
import com.telvetro.agency.entitys.DateBean;
import com.telvetro.agency.entitys.FollowInfoBean;
import com.telvetro.agency.entitys.HouseBean;
import com.telvetro.agency.entitys.RecommendBean;
import com.telvetro.agency.utils.callback.JsonCallback;
import com.telvetro.agency.widget.CmmtPopup;
import com.dorvenor.sheep.adapter.BaseRecyclerAdapter;
import com.dorvenor.sheep.adapter.EmptyAdapter;
import com.dorvenor.sheep.adapter.RecyclerHolder;
import com.dorvenor.sheep.common.base.BaseEntity;
import com.dorvenor.sheep.common.base.BaseEvent;
import com.dorvenor.sheep.common.utils.StringUtils;
import com.dorvenor.sheep.common.utils.TDevice;
import com.dorvenor.sheep.common.utils.ToastUtil;
import com.dorvenor.sheep.mvp.base.BaseFragment;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;

/**
 * 客户动态
 */
public class CustomerDynamicFragment extends BaseFragment<CustomerDynamicDelegate> {
    private RecyclerView mRvDate;
    private RecyclerView mRvDynamic;
    /**
     * Adapter for the activity list. It is created with an empty item list and all content is
     * attached as header views, so fillDynamicToView must remove old headers before it adds new
     * ones.
     */
    private EmptyAdapter mAdapter;
    /**
     * Text input popup for follow-up records. It is created in initCmmtPop, which
     * bindEventListener runs before the header's add button can be tapped.
     */
    private CmmtPopup mCmmtPopup;

    /**
     * Source of the agentCustomerId used in both API calls and of the phone number that is shown
     * and dialed. When it is null, both requests are skipped and the phone row stays hidden.
     */
    private CustomerDetailResponse.DataBean.BaseInfoBean mBaseInfo;
    private CustomerDynamicBean mDynamicBean;

    /**
     * Both values are assigned to fields, not to the arguments bundle, so they live only in this
     * instance.
     */
    public static CustomerDynamicFragment getInstance(CustomerDetailResponse.DataBean.BaseInfoBean baseInfo,
                                                      CustomerDynamicBean customerDynamicBean) {
        CustomerDynamicFragment fragment = new CustomerDynamicFragment();
        fragment.mBaseInfo = baseInfo;
        fragment.mDynamicBean = customerDynamicBean;
        return fragment;
    }

    /**
     * Requires bindEventListener to have run first, because fillDateTOList and fillDynamicToView
     * use mRvDate, mAdapter and the activity's inflater. The first date is checked before the list
     * is reversed, so the checked date ends up last: [A, B, C] with A checked becomes [C, B, A],
     * and fillDateTOList then scrolls to position 2, where A sits.
     */
    public void setDynamicBean(CustomerDynamicBean dynamicBean) {
        this.mDynamicBean = dynamicBean;

        if (mDynamicBean != null
                && mDynamicBean.getDateList() != null
                && mDynamicBean.getDateList().size() > 0) { // 初始化选中
            mDynamicBean.getDateList().get(0).setChecked(true);
            Collections.reverse(mDynamicBean.getDateList());
            fillDateTOList(mDynamicBean.getDateList());
        }

        // Runs even when the bean or its date list is empty, so the add-record header is always
        // built.
        fillDynamicToView(mDynamicBean);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    protected void bindEventListener() {
        super.bindEventListener();

        mRvDate = (RecyclerView) mViewDelegate.get(R.id.date_recyclerView);
        mRvDate.setLayoutManager(new LinearLayoutManager(getActivity(),
                LinearLayoutManager.HORIZONTAL, false));

        mRvDynamic = (RecyclerView) mViewDelegate.get(R.id.recyclerView);
        mRvDynamic.setLayoutManager(new LinearLayoutManager(getActivity(),
                LinearLayoutManager.VERTICAL, false));

        // Must exist before fillDynamicToView runs below, because that method adds its headers to
        // this adapter.
        mAdapter = new EmptyAdapter(getContext(), new ArrayList<>());
        mRvDynamic.setAdapter(mAdapter);

        initCmmtPop();

        // Same selection step as in setDynamicBean. Each call reverses the stored date list in
        // place.
        if (mDynamicBean != null
                && mDynamicBean.getDateList() != null
                && mDynamicBean.getDateList().size() > 0) { // 初始化选中
            mDynamicBean.getDateList().get(0).setChecked(true);
            Collections.reverse(mDynamicBean.getDateList());
            fillDateTOList(mDynamicBean.getDateList());
        }

        fillDynamicToView(mDynamicBean);
    }

    /**
     * 日期
     * @param mDataList
     */
    private void fillDateTOList(List<DateBean> mDataList) {
        // This local adapter shadows the mAdapter field, so inside the click listener below
        // mAdapter means this date adapter, not the activity list.
        BaseRecyclerAdapter<DateBean> mAdapter = new BaseRecyclerAdapter<DateBean>(mRvDate, mDataList,
                R.layout.item_indicator_text) {
            @Override
            public void convert(RecyclerHolder holder, DateBean item, int position) {
                final TextView mTvName = (TextView) holder.getView(R.id.tv_text);
                // Label is the week number, a space, then the date.
                holder.setText(R.id.tv_text, item.getWeekNo() + " " + item.getDate());

                // The checked date shows the indicator and blue text. Every other date hides the
                // indicator and uses dark grey.
                if (item.isChecked()) {
                    holder.setVisible(R.id.view_indicator, true);
                    mTvName.setTextColor(Color.parseColor("#3998FF"));
                } else {
                    holder.setVisible(R.id.view_indicator, false);
                    mTvName.setTextColor(Color.parseColor("#333333"));
                }
            }
        };

        mRvDate.setAdapter(mAdapter);
        mAdapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View itemView, Object o, int position) {
                DateBean dateBean = (DateBean) o;
                // Tapping the date that is already selected does nothing, so no duplicate request
                // is sent.
                if (dateBean.isChecked()) return;

                // The request goes out before the checks change. The strip updates at once, and
                // the headers are rebuilt later when the callback delivers the result.
                getCustomerActionByDate(dateBean.getDate());

                for (int i = 0; i < mDataList.size(); i++) mDataList.get(i).setChecked(false);
                dateBean.setChecked(true);
                mAdapter.notifyDataSetChanged();
            }
        });

        // Scrolls to the last date, which after the reversal is the one checked at start.
        mRvDate.scrollToPosition(mDataList.size() - 1);
    }

    /**
     * 动态信息
     * @param dynamicBean
     */
    private void fillDynamicToView(CustomerDynamicBean dynamicBean) {
        // Clears headers from any earlier call, so switching dates replaces the blocks instead of
        // appending to them.
        mAdapter.removeAllHeaderView();

        // Inflated against the list's parent with attachToRoot false, so its layout params are
        // resolved without adding it to that parent. This header is built before the null check,
        // so it shows even when there is no data.
        View rootView = getActivity().getLayoutInflater().inflate(
                R.layout.layout_customer_dynamic_header,
                (ViewGroup) mRvDynamic.getParent(), false);
        ((TextView) rootView.findViewById(R.id.tv_desc)).setText("把客户的重要沟通记录下来");
        ((TextView) rootView.findViewById(R.id.tv_action)).setText("添加记录");
        rootView.findViewById(R.id.tv_action).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // clearEditText empties any earlier input before the popup opens at the bottom of
                // the screen.
                mCmmtPopup.clearEditText().showAtLocation(v, Gravity.BOTTOM, 0, 0);
                showSoftInput();
            }
        });
        mAdapter.addHeaderView(rootView);

        if (dynamicBean == null) {
            return;
        }

        // 日期信息
        if (!StringUtils.isEmpty(dynamicBean.getDate())) {
            // A date label is added only when the bean carries a non-empty date.
            View dateView = getActivity().getLayoutInflater().inflate(R.layout.item_text_date, null);
            ((TextView) dateView.findViewById(R.id.tv_text)).setText(dynamicBean.getDate());
            mAdapter.addHeaderView(dateView);
        }

        // 跟进信息
        addFollowInfo(dynamicBean.getFollowInfo());

        // 浏览历史
        addViewHistory(dynamicBean.getCustomerViewHistory());

        // Redraws the list so the newly added headers appear.
        mAdapter.notifyDataSetChanged();
    }

    /**
     * 添加跟进信息
     * @param mFollowInfoList
     */
    private void addFollowInfo(List<FollowInfoBean> mFollowInfoList) {
        // A null or empty list adds nothing. Otherwise one container gets one row per entry, in
        // list order, and is added as a single header.
        if (mFollowInfoList != null && mFollowInfoList.size() > 0) {
            LinearLayout mFollowLayout = (LinearLayout) getActivity().getLayoutInflater().inflate(
                    R.layout.layout_customer_follow_info,
                    (ViewGroup) mRvDynamic.getParent(), false);

            for (int i = 0; i < mFollowInfoList.size(); i++) {
                FollowInfoBean info = mFollowInfoList.get(i);
                View itemView = getActivity().getLayoutInflater().inflate(R.layout.item_follow_info, null);

                ((TextView) itemView.findViewById(R.id.tv_time)).setText(info.getTime() + "");
                ((TextView) itemView.findViewById(R.id.tv_desc)).setText(info.getContent() + "");

                mFollowLayout.addView(itemView);
            }

            mAdapter.addHeaderView(mFollowLayout);
        }
    }

    /**
     * 添加浏览历史
     * @param mHistoryBean
     */
    private void addViewHistory(CustomerDynamicBean.CustomerViewHistoryBean mHistoryBean) {
        // A null history adds no block at all. Inside the block, the phone, recommendation and
        // house sections are made visible only when their data is present.
        if (mHistoryBean != null) {
            LinearLayout mHistoryLayout = (LinearLayout) getActivity().getLayoutInflater().inflate(
                    R.layout.layout_customer_view_history,
                    (ViewGroup) mRvDynamic.getParent(), false);

            fillHistoryBaseInfoToViews(mHistoryLayout, mHistoryBean);

            // The phone row needs both the callable flag and a non-empty phone number in
            // mBaseInfo.
            if (mHistoryBean.isCallable()) { // 可拨打
                if (mBaseInfo != null && !StringUtils.isEmpty(mBaseInfo.getCustomerPhone())) {
                    // The shown number is masked. Each run of eleven digits keeps its first three
                    // and last four, so 12345678901 becomes 123****8901, while a shorter number
                    // shows unchanged.
                    mHistoryLayout.findViewById(R.id.ll_phone).setVisibility(View.VISIBLE);
                    ((TextView) mHistoryLayout.findViewById(R.id.tv_phone)).setText(mBaseInfo.getCustomerPhone()
                            .replaceAll("(\\d{3})\\d{4}(\\d{4})", "$1****$2"));
                    mHistoryLayout.findViewById(R.id.iv_call).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Dials the full, unmasked number from mBaseInfo.
                            TDevice.openDial(getContext(), mBaseInfo.getCustomerPhone());
                        }
                    });
                }
            }

            // The section title reports the list size; for example, three entries give 浏览了3条帮选.
            if (mHistoryBean.getRecommendViews() != null
                    && mHistoryBean.getRecommendViews().size() > 0) { // 浏览帮选
                mHistoryLayout.findViewById(R.id.ll_recmd).setVisibility(View.VISIBLE);
                ((TextView) mHistoryLayout.findViewById(R.id.tv_recmd_history))
                        .setText("浏览了" + mHistoryBean.getRecommendViews().size() + "条帮选");

                RecyclerView recmdRv = (RecyclerView) mHistoryLayout.findViewById(R.id.recmd_recyclerView);
                recmdRv.setLayoutManager(new LinearLayoutManager(getActivity(),
                        LinearLayoutManager.VERTICAL, false));
                fillHistoryRecmdToViews(recmdRv, mHistoryBean.getRecommendViews());
            }

            // Same pattern as the recommendation section: visible only for a non-empty list, with
            // the title built from the list size.
            if (mHistoryBean.getHouseList() != null
                    && mHistoryBean.getHouseList().size() > 0) { // 浏览房源
                mHistoryLayout.findViewById(R.id.ll_house).setVisibility(View.VISIBLE);
                ((TextView) mHistoryLayout.findViewById(R.id.tv_house_history))
                        .setText("浏览了" + mHistoryBean.getHouseList().size() + "条房源");

                RecyclerView houseRv = (RecyclerView) mHistoryLayout.findViewById(R.id.house_recyclerView);
                houseRv.setLayoutManager(new LinearLayoutManager(getActivity(),
                        LinearLayoutManager.VERTICAL, false));
                fillHistoryHouseToViews(houseRv, mHistoryBean.getHouseList());
            }

            mAdapter.addHeaderView(mHistoryLayout);
        }
    }

    /**
     * 基本信息
     * @param mLayout
     * @param mHistoryBean
     */
    private void fillHistoryBaseInfoToViews(LinearLayout mLayout,
                                            CustomerDynamicBean.CustomerViewHistoryBean mHistoryBean) {
        ((TextView) mLayout.findViewById(R.id.tv_visit_count))
                .setText(mHistoryBean.getVisitTotalCount() + "次");
        ((TextView) mLayout.findViewById(R.id.tv_house_count))
                .setText(mHistoryBean.getViewHouseCount() + "套");
        ((TextView) mLayout.findViewById(R.id.tv_recmd_count))
                .setText(mHistoryBean.getViewRecommendCount() + "条");
        ((TextView) mLayout.findViewById(R.id.tv_share_count))
                .setText(mHistoryBean.getShareShopCount() + "次");

        // Counts above are shown with the units 次, 套, 条 and 次. Channels go into a horizontal list
        // with vertical scrolling, nested scrolling and focus turned off, so it sits inside the
        // outer list without taking its scrolling. With no channels, the whole visit-channel
        // section is hidden.
        if (mHistoryBean.getChannel() != null && mHistoryBean.getChannel().size() > 0) {
            RecyclerView visitRv = (RecyclerView) mLayout.findViewById(R.id.visit_recyclerView); // 更新浏览渠道
            visitRv.setLayoutManager(new LinearLayoutManager(getContext(),
                    LinearLayoutManager.HORIZONTAL, false) {
                @Override
                public boolean canScrollVertically() { return false; }
            });
            visitRv.setNestedScrollingEnabled(false);
            visitRv.setHasFixedSize(true);
            visitRv.setFocusable(false);
            visitRv.setAdapter(new BaseRecyclerAdapter<ChannelBean>(visitRv, mHistoryBean.getChannel(),
                    R.layout.item_customer_channel_h) {
                @Override
                public void convert(RecyclerHolder holder, ChannelBean item, int position) {
                    holder.setText(R.id.tv_channel_name, item.getChannelName() + "")
                            .setText(R.id.tv_channel_num, item.getChannelCustomerNum() + "");
                }
            });
        } else {
            mLayout.findViewById(R.id.tv_visit_layout).setVisibility(View.GONE);
        }
    }

    /**
     * 帮选
     * @param rv
     * @param mRecommendBeanList
     */
    private void fillHistoryRecmdToViews(RecyclerView rv, List<RecommendBean> mRecommendBeanList) {
        // This local adapter shadows the mAdapter field. The iv_active marker is shown when the
        // recommendation is not active.
        BaseRecyclerAdapter<RecommendBean> mAdapter = new BaseRecyclerAdapter<RecommendBean>(rv,
                mRecommendBeanList, R.layout.item_recmd_view_history) {
            @Override
            public void convert(RecyclerHolder holder, RecommendBean item, int position) {
                holder.setUrlImageView(CustomerDynamicFragment.this.getContext(), R.id.user_avatar,
                        item.getBackgroundThumbnailPath(),
                        R.mipmap.bg_pic_default1)
                        .setText(R.id.tv_agent_name, item.getTitle())
                        .setVisible(R.id.iv_active, !item.isActive())
                        .setText(R.id.tv_theme, "#" + item.getTheme() + "#");
            }
        };

        rv.setAdapter(mAdapter);
        // The listener reads by position from this list, so positions must index the same list the
        // adapter was built with.
        final List<RecommendBean> beanList = mRecommendBeanList;
        mAdapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, Object o, int position) {
                // Opens the recommendation detail through ListActivity, selected by the action
                // string, with the recommendation id as an extra.
                Intent intent = new Intent(getActivity(), ListActivity.class);
                intent.putExtra("action", "mine_recmd_detail");
                intent.putExtra("EXTRA_NAME_RECOMMEND_ID", beanList.get(position).getRecommendId());
                startAnimationActivity(intent);
            }
        });
    }

    /**
     * 房源信息
     * @param rv
     * @param mHouseBeans
     */
    private void fillHistoryHouseToViews(RecyclerView rv, List<HouseBean> mHouseBeans) {
        BaseRecyclerAdapter<HouseBean> mAdapter = new BaseRecyclerAdapter<HouseBean>(rv,
                mHouseBeans, R.layout.item_house_view_history) {
            @Override
            public void convert(RecyclerHolder holder, HouseBean item, int position) {
                // Price gets 万 appended, and the theme line joins the community name and house
                // type with 丨 separators.
                holder.setUrlImageView(CustomerDynamicFragment.this.getContext(), R.id.user_avatar,
                        item.getImagePath(),
                        R.mipmap.bg_pic_default1)
                        .setText(R.id.tv_agent_name, item.getTitle())
                        .setText(R.id.tv_price, item.getPrice() + "万")
                        .setVisible(R.id.iv_active, !item.isActive())
                        .setText(R.id.tv_theme, "丨" + item.getCommunityName() + "丨" + item.getHouseTypeStr());
            }
        };

        rv.setAdapter(mAdapter);
        final List<HouseBean> houseBeans = mHouseBeans;
        mAdapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, Object o, int position) {
                // An inactive house only shows a toast. An active one opens
                // HouseShopDetailActivity with the house id.
                if (!houseBeans.get(position).isActive()) {
                    ToastUtil.showTextToast("该房源已删除...");
                    return;
                }

                Intent intent = new Intent(getActivity(), HouseShopDetailActivity.class);
                intent.putExtra("id", houseBeans.get(position).getId());
                startAnimationActivity(intent);
            }
        });
    }

    @Override
    protected Class<CustomerDynamicDelegate> getDelegateClass() {
        return CustomerDynamicDelegate.class;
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

    /**
     * 根据日期更新客户动态
     * @param date
     */
    private void getCustomerActionByDate(String date) {
        // An empty date or missing customer info sends no request.
        if (StringUtils.isEmpty(date) || mBaseInfo == null) {
            return;
        }

        AppContext.getApi().getCustomerActionByDate(mBaseInfo.getAgentCustomerId(), date, new JsonCallback(CustomerDynamicResponse.class) {
            @Override
            public void onSuccess(Object o, Call call, Response response) {
                CustomerDynamicResponse resp = (CustomerDynamicResponse) o;
                // getActivity() is checked because the response can arrive after the fragment is
                // detached, and fillDynamicToView inflates views through the activity.
                if (resp != null && resp.getData() != null && getActivity() != null) {
                    fillDynamicToView(resp.getData());
                }
            }
        });
    }

    /**
     * 添加跟进信息
     * @param content
     */
    private void editCustomerFollowInfo(String content) {
        // Without customer info nothing is sent. When the call comes from the popup, the content
        // is already trimmed and non-empty.
        if (mBaseInfo == null) {
            return;
        }

        AppContext.getApi().editCustomerFollowInfo(mBaseInfo.getAgentCustomerId(), content, new JsonCallback(BaseEntity.class) {
            @Override
            public void onSuccess(Object o, Call call, Response response) {
                BaseEntity entity = (BaseEntity) o;
                // Only code 0 counts as success. Any other code, or a null entity, gives no
                // feedback.
                if (entity != null && entity.getCode() == 0) {
                    ToastUtil.showTextToast("提交成功!");

                    BaseEvent event = new BaseEvent();
                    // Posted to the default EventBus with type 401 after a successful save.
                    event.setEventType(401);
                    EventBus.getDefault().post(event);

                    // The host is refreshed only when it is a CustomerDetailActivity. Any other
                    // host is left alone.
                    if (getActivity() instanceof CustomerDetailActivity) {
                        ((CustomerDetailActivity) getActivity()).customerDetail();
                    }
                }
            }
        });
    }

    /**
     * 跟进记录输入弹窗
     */
    private void initCmmtPop() {
        mCmmtPopup = CmmtPopup.create(getContext())
                .setOnCancelClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Cancel only hides the popup and keeps nothing.
                        if (mCmmtPopup.isShowing()) {
                            mCmmtPopup.dismiss();
                        }
                    }
                })
                .setOnOkClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // OK hides the popup first, then submits the trimmed text. If the text is
                        // empty, it shows a toast asking for input of up to 100 characters
                        // instead.
                        if (mCmmtPopup.isShowing()) mCmmtPopup.dismiss();

                        if (!StringUtils.isEmpty(mCmmtPopup.mEditText.getText().toString().trim())) {
                            editCustomerFollowInfo(mCmmtPopup.mEditText.getText().toString().trim());
                        } else {
                            ToastUtil.showTextToast("请输入内容，100字以内...");
                        }
                    }
                })
                .apply();
    }
}
