/*
 * Shows one customer's profile: a header filled from the server's base info, a tag row, and two
 * pager tabs built from the same detail response. The flow is bindEventListener → customerDetail →
 * onSuccess, which builds the pager once and then fills the header through initBaseInfo. Header
 * actions either open other screens or, for the star, save at once with an optimistic UI change.
 * Event type 401 received over EventBus sets isReLoadData, and the next onResume then fetches the
 * detail again. On that refetch the header is refreshed but the tab fragments are not rebuilt.
 */
package com.telvetro.agency.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Parcelable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.telvetro.agency.AppContext;
import com.telvetro.agency.R;
import com.telvetro.agency.delegate.CustomerDetailDelegate;
import com.telvetro.agency.entitys.CustomerBean;
import com.telvetro.agency.entitys.CustomerDetailResponse;
import com.telvetro.agency.fragment.CustomerDynamicFragment;
import com.telvetro.agency.fragment.CustomerRecmdRecordFragment;
import com.telvetro.agency.fragment.CustomerViewHouseFragment;
import com.telvetro.agency.utils.WxShareAndLoginUtils;
import com.telvetro.agency.utils.callback.JsonCallback;
import com.telvetro.agency.widget.tablayout.SlidingTabLayout;
import com.dorvenor.sheep.common.base.BaseEntity;
import com.dorvenor.sheep.common.base.BaseEvent;
import com.dorvenor.sheep.common.imageloder.ImageLoader;
import com.dorvenor.sheep.common.utils.DensityUtil;
import com.dorvenor.sheep.common.utils.StringUtils;
import com.dorvenor.sheep.common.utils.TDevice;
import com.dorvenor.sheep.common.utils.TLog;
import com.dorvenor.sheep.common.utils.ToastUtil;
import com.dorvenor.sheep.mvp.base.BaseActivity;
import com.dorvenor.sheep.mvp.base.backactivity.BaseBackActivity;
import com.dorvenor.sheep.widget.dialog.CommonDialog;
import com.dorvenor.sheep.widget.dialog.DialogViewHolder;
import com.zhy.view.flowlayout.FlowLayout;
import com.zhy.view.flowlayout.TagAdapter;
import com.zhy.view.flowlayout.TagFlowLayout;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 客户详情
 */
@SuppressWarnings("ALL")
public class CustomerDetailActivity extends BaseBackActivity<CustomerDetailDelegate> {


    /**
     * Tab titles, read by position in getPageTitle; their count must match the two fragments added
     * in the first successful load.
     */
    private String[] mTitles = new String[]{"浏览过的房源", "浏览过的帮选"};
    private SlidingTabLayout mTabLayout;
    private ViewPager mViewpager;
    private MyPagerAdapter mAdapter;
    /**
     * Filled only on the first successful load (isReLoadData false), so it holds exactly the two
     * tab fragments afterwards.
     */
    private ArrayList<Fragment> mFragments = new ArrayList<>();
    private CustomerDynamicFragment mDynamicFragment;
    /**
     * Read from the "CustomerId" extra; it falls back to 0 when the extra is missing.
     */
    private int mCustomerId;
    /**
     * Latest detail from the server, null until the first success; the click handlers check it
     * before they use the base info.
     */
    private CustomerDetailResponse.DataBean mDetailBean;
    private CommonDialog mDialog;
    /**
     * Set by event 401 and cleared after a successful load; it tells onResume to refetch and tells
     * onSuccess to skip rebuilding the pager.
     */
    private boolean isReLoadData;

    @Override
    protected Class<CustomerDetailDelegate> getDelegateClass() {
        return CustomerDetailDelegate.class;
    }

    @Override
    protected boolean isShowTitleBar() {
        return super.isShowTitleBar();
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void bindEventListener() {
        // The back button and the right icon both use this activity as their listener, so their
        // taps arrive in onClick.
        getBaseTitleBar().setLeftBackButton("", this);
        getBaseTitleBar().setCenterTitle("客户档案");
        getBaseTitleBar().setRightIcon2Button(R.mipmap.icon_bianji,this);

        mCustomerId = getIntent().getIntExtra("CustomerId", 0);
        mTabLayout = mViewDelegate.get(R.id.id_stickynavlayout_indicator);
        mViewpager = mViewDelegate.get(R.id.id_stickynavlayout_viewpager);
        // The views must be looked up before the request is sent, because initTabPager in the
        // callback uses mTabLayout and mViewpager.
        customerDetail();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Refetches only when a 401 event arrived and a first load has already succeeded; if the
        // first load failed, the flag alone does nothing.
        if (isReLoadData && null != mDetailBean) {
            // The refetch is posted 1000 ms later on the UI handler instead of being run inside
            // onResume.
            getUiHandler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    customerDetail();
                }
            }, 1000);


        }
    }

    /**
     * The id given here is read back in bindEventListener through the same "CustomerId" key.
     */
    public static void startAction(BaseActivity activity, int customerId) {
        Intent intent = new Intent(activity, CustomerDetailActivity.class);
        intent.putExtra("CustomerId", customerId);
        activity.startAnimationActivity(intent);
    }

    /**
     * Shows the loading view and requests the detail for mCustomerId; onAfter hides the loading
     * view whether the call succeeds or not.
     */
    public void customerDetail() {
        showLoadingView();
        AppContext.getApi().customerDetail(mCustomerId, new JsonCallback<CustomerDetailResponse>(CustomerDetailResponse.class) {
            @Override
            public void onSuccess(CustomerDetailResponse response, Call call, Response response2) {
                // A null response or null data leaves every field as it was, including
                // isReLoadData, so a later onResume tries again.
                if (response != null && response.getData() != null) {
                    mDetailBean = response.getData();
                    // The fragments get the detail bean only on the first load; on a reload the
                    // existing pages keep the bean they were created with.
                    if (!isReLoadData) {
                        mFragments.add(CustomerViewHouseFragment.getInstance(mDetailBean));
                        mFragments.add(CustomerRecmdRecordFragment.getInstance(mDetailBean));
                        initTabPager();
                    }

                    if (response.getData().getBaseInfo() != null) {
                        initBaseInfo(response.getData().getBaseInfo());
                    }

                    // Reset only here, after a non-null response, so a reload that returns no data
                    // stays pending.
                    isReLoadData = false;
                }
            }

            @Override
            public void onAfter(CustomerDetailResponse response, Exception e) {
                super.onAfter(response, e);
                // onAfter runs for both outcomes, so the loading view shown at the start of
                // customerDetail is always hidden.
                hideLoadingView();
            }
        });

    }


    /**
     * Runs once, after mFragments holds its two pages, because the adapter reads that list
     * directly.
     */
    private void initTabPager() {
        mAdapter = new MyPagerAdapter(getSupportFragmentManager());
        mViewpager.setAdapter(mAdapter);

        // With a limit of 2 (mTitles.length), the neighbours of either page stay loaded, so
        // neither tab is torn down when the user switches.
        mViewpager.setOffscreenPageLimit(mTitles.length);

        // The tab strip reads its titles from the adapter, so it must be attached after
        // setAdapter.
        mTabLayout.setViewPager(mViewpager);

    }


    /**
     * Serves pages straight from mFragments, and getCount follows that list's size.
     */
    private class MyPagerAdapter extends FragmentStatePagerAdapter {

        public MyPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public int getCount() {
            return mFragments.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // Indexes mTitles by the same position as mFragments, so the two must stay the same
            // length.
            return mTitles[position];
        }

        @Override
        public Fragment getItem(int position) {
            return mFragments.get(position);
        }

        // Pages are kept alive; nothing is destroyed here
        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
        }

        /**
         * Returning null means the adapter saves no page state for the fragment manager to
         * restore.
         */
        @Override
        public Parcelable saveState() {
            return null;
        }
    }


    /**
     * Fills every header view from one base-info bean; it runs on the first load and on each
     * reload, so each toggle sets both the shown and the hidden state.
     */
    private void initBaseInfo(CustomerDetailResponse.DataBean.BaseInfoBean bean) {
        // The banner shows only when pushing is allowed and days remain; for example, 3 days gives
        // text with "3天后过期", and 0 days hides it.
        if (bean.isPushable() && bean.getPushExpiryDays() > 0) {
            mViewDelegate.get(R.id.tv_push_ads).setVisibility(View.VISIBLE);

            ((TextView) mViewDelegate.get(R.id.tv_push_ads)).setText("获得1次微信服务通知推送，" + bean.getPushExpiryDays() + "天后过期，了解详情>>");
        } else {
            mViewDelegate.get(R.id.tv_push_ads).setVisibility(View.GONE);
        }


        ImageLoader.getInstance().displayCircleImage(mContext, bean.getAvatarPath(), (ImageView) mViewDelegate.get(R.id.user_avatar), R.mipmap.icon_defaultavatar);
        ((TextView) mViewDelegate.get(R.id.tv_name)).setText(bean.getCustomerName());
        ((TextView) mViewDelegate.get(R.id.tv_visit_date)).setText("最近访问 " + bean.getLastVisitTime());
        ((TextView) mViewDelegate.get(R.id.tv_desc)).setText(bean.getDescription());
        // Gender 0 hides the icon, 1 and 2 pick the image, and any other value leaves the icon as
        // it was.
        if (bean.getGender() == 0) {
            mViewDelegate.get(R.id.iv_gender).setVisibility(View.GONE);
        } else if (bean.getGender() == 1) {
            ((ImageView) mViewDelegate.get(R.id.iv_gender)).setImageResource(R.mipmap.icon_boy);
        } else if (bean.getGender() == 2) {
            ((ImageView) mViewDelegate.get(R.id.iv_gender)).setImageResource(R.mipmap.icon_girl);
        }

        if (bean.isIsStar()) {
            ((ImageView) mViewDelegate.get(R.id.iv_star)).setImageResource(R.mipmap.icon_red_star);
        } else {
            ((ImageView) mViewDelegate.get(R.id.iv_star)).setImageResource(R.mipmap.icon_star1);
        }

        if (bean.isIsPotential()) {
            mViewDelegate.get(R.id.tv_potential).setVisibility(View.VISIBLE);
        } else {
            mViewDelegate.get(R.id.tv_potential).setVisibility(View.GONE);

        }

        // The level text is the server value followed by "客户"; for example, "A" shows "A客户".
        mViewDelegate.get(R.id.tv_customer_level).setVisibility(View.VISIBLE);
        if (bean.getCustomerLevel().contains("A")) {
            ((TextView) mViewDelegate.get(R.id.tv_customer_level)).setText(bean.getCustomerLevel() + "客户");
        } else {
            ((TextView) mViewDelegate.get(R.id.tv_customer_level)).setText(bean.getCustomerLevel() + "客户");
        }

        if (!bean.isIsAgent()) {
            mViewDelegate.get(R.id.iv_isagent).setVisibility(View.GONE);
        } else {
            mViewDelegate.get(R.id.iv_isagent).setVisibility(View.VISIBLE);
        }

        final TagFlowLayout flowLayout = mViewDelegate.get(R.id.id_flowlayout);

        // A new list each time, so the extra "+ 标签" entry is never added to the bean's own tags.
        final List<String> finalTags = new ArrayList<>();
        finalTags.addAll(bean.getTags());
        // Always the last entry; for tags ["学区","刚需"], finalTags has size 3 and index 2 is this
        // add chip.
        finalTags.add("+ 标签");
        flowLayout.setAdapter(new TagAdapter<String>(finalTags) {
            @Override
            public View getView(FlowLayout parent, int position, String s) {
                TextView tv = (TextView) LayoutInflater.from(mContext).inflate(R.layout.flow_text,
                        flowLayout, false);
                // Only the last position, the add chip, gets the gray stroke background; real tags
                // keep the layout's default.
                if (position == finalTags.size() - 1) {
                    tv.setBackgroundResource(R.drawable.shape_light_gray_stroke);
                }
                tv.setText(s);
                return tv;
            }
        });

        flowLayout.setOnTagClickListener(new TagFlowLayout.OnTagClickListener() {
            @Override
            public boolean onTagClick(View view, int position, FlowLayout parent) {
                // Only the add chip reacts, opening the tag editor for this customer; taps on real
                // tags are consumed but do nothing.
                if (position == finalTags.size() - 1) {
                    Intent intent = new Intent(mContext, CustomerEditTagActivity.class);
                    intent.putExtra("mCustomerId", mCustomerId);
                    startAnimationActivity(intent);
                }
                return true;
            }
        });

        ((TextView) mViewDelegate.get(R.id.tv_visit_count)).setText(bean.getVisitCount() + "次");
        ((TextView) mViewDelegate.get(R.id.tv_house_count)).setText(bean.getViewHouseCount() + "套");
        ((TextView) mViewDelegate.get(R.id.tv_recmd_count)).setText(bean.getViewEstateCount() + "个");

        ((TextView) mViewDelegate.get(R.id.tv_property_type)).setText(bean.getPropertyType());
        ((TextView) mViewDelegate.get(R.id.tv_budget)).setText(bean.getBudget());
        ((TextView) mViewDelegate.get(R.id.tv_house_type)).setText(bean.getHouseType());
        ((TextView) mViewDelegate.get(R.id.tv_area)).setText(bean.getArea());

        // The phone and WeChat buttons are hidden when their values are empty, which keeps their
        // onClick cases from getting empty input.
        if (StringUtils.isEmpty(bean.getCustomerPhone())) {
            mViewDelegate.get(R.id.tv_phone).setVisibility(View.GONE);
        } else {
            mViewDelegate.get(R.id.tv_phone).setVisibility(View.VISIBLE);
        }

        if (StringUtils.isEmpty(bean.getCustomerWechat())) {
            mViewDelegate.get(R.id.tv_to_wx).setVisibility(View.GONE);
        } else {
            mViewDelegate.get(R.id.tv_to_wx).setVisibility(View.VISIBLE);
        }


        // The listeners are set here, after the data arrives, so none of these views respond
        // before the first successful load.
        mViewDelegate.setOnClickListener(this,
                R.id.tv_edit_demand,
                R.id.iv_edit_base_info,
                R.id.iv_star,
                R.id.tv_push_ads,
                R.id.tv_create_elect,
                R.id.tv_phone,
                R.id.tv_to_wx);
    }


    /**
     * Several cases check mDetailBean first and show a "preparing data" toast while the detail is
     * still loading.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_edit_base_info:
            case R.id.btn_img_right_2: {
                if (null == mDetailBean || mDetailBean.getBaseInfo() == null) {
                    ToastUtil.showTextToast("正在准备数据...");
                    return;
                }
                Intent intent = new Intent(mContext, CustomerEditInfoActivity.class);
                intent.putExtra("BaseInfoBean", mDetailBean.getBaseInfo());
                startAnimationActivity(intent);
                break;
            }

            case R.id.iv_star: {
                if (null == mDetailBean || mDetailBean.getBaseInfo() == null) {
                    ToastUtil.showTextToast("正在准备数据...");
                    return;
                }
                // The star flips locally and its icon changes at once; editAgentCustomerBaseInfo
                // undoes both if the save fails.
                mDetailBean.getBaseInfo().setIsStar(!mDetailBean.getBaseInfo().isIsStar());
                if (mDetailBean.getBaseInfo().isIsStar()) {
                    ((ImageView) mViewDelegate.get(R.id.iv_star)).setImageResource(R.mipmap.icon_red_star);
                } else {
                    ((ImageView) mViewDelegate.get(R.id.iv_star)).setImageResource(R.mipmap.icon_star1);
                }

                editAgentCustomerBaseInfo(mDetailBean.getBaseInfo());
                break;
            }

            case R.id.tv_edit_demand: {
                if (null == mDetailBean || mDetailBean.getBaseInfo() == null) {
                    ToastUtil.showTextToast("正在准备数据...");
                    return;
                }
                Intent intent = new Intent(mContext, CustomerEditDemandActivity.class);
                // The demand editor gets only the id under "mCustomerId", while the base-info
                // editor above gets the whole bean.
                intent.putExtra("mCustomerId", mCustomerId);
                startAnimationActivity(intent);
                break;
            }

            case R.id.tv_create_elect: {
                if (null == mDetailBean || mDetailBean.getBaseInfo() == null) {
                    ToastUtil.showTextToast("正在准备数据...");
                    return;
                }
                Intent intent = new Intent(mContext, ListActivity.class);
                intent.putExtra("action", "recommend_elect_templet");
                // Only the id, name and avatar are copied into the CustomerBean passed to the
                // template list.
                CustomerBean bean = new CustomerBean();
                bean.setAgentCustomerId(mDetailBean.getBaseInfo().getAgentCustomerId());
                bean.setCustomerName(mDetailBean.getBaseInfo().getCustomerName());
                bean.setAvatarPath(mDetailBean.getBaseInfo().getAvatarPath());
                intent.putExtra("CustomerBean", bean);
                startAnimationActivity(intent);
                break;
            }

            case R.id.tv_push_ads:
                showPushDescDialog();
                break;

            // These two views are shown only when their value is non-empty and get listeners only
            // in initBaseInfo, so mDetailBean is set by the time they are tapped.
            case R.id.tv_phone:
                TDevice.openDial(mContext, mDetailBean.getBaseInfo().getCustomerPhone());
                break;

            case R.id.tv_to_wx:
                WxShareAndLoginUtils.openWeChat(mContext, mDetailBean.getBaseInfo().getCustomerWechat());
                break;

            // Any id not listed above, such as the title bar's back button, closes the screen with
            // its animation.
            default:
                finishAnimationActivity();
        }
    }



    /**
     * Builds a new dialog on each tap; its cancel view dismisses it, and a touch outside it also
     * closes it.
     */
    private void showPushDescDialog() {
        mDialog = new CommonDialog(mContext, R.layout.dialog_customer_push) {
            @Override
            public void convert(DialogViewHolder holder) {
                holder.setOnClick(R.id.tv_cancel, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dismiss();
                    }
                });
            }
        };

        // Width is 80% of the screen; for example, 1080 px gives 864, and the height wraps the
        // content.
        mDialog.setWidthAndHeight(DensityUtil.getScreenWidth((Activity) mContext) * 8 / 10, ViewGroup.LayoutParams
                .WRAP_CONTENT)
                .setCanceledOnTouchOutside(true)
                .fromTopToMiddleBottomOut()
                .showDialog();

    }


    /**
     * 编辑客户档案基本信息
     */
    private void editAgentCustomerBaseInfo(final CustomerDetailResponse.DataBean.BaseInfoBean baseInfo) {
        // Sends the whole base info with the new star value, so the other fields are saved as they
        // were.
        AppContext.getApi().editAgentCustomerBaseInfo(baseInfo.getAgentCustomerId(), null, baseInfo.getCustomerName(),
                baseInfo.getCustomerPhone(), baseInfo.getCustomerWechat(),
                baseInfo.getDescription(), baseInfo.getGender(), baseInfo.isIsStar(),
                new JsonCallback<BaseEntity>(BaseEntity.class) {
                    @Override
                    public void onSuccess(BaseEntity entity, Call call, Response response) {
                        // A null entity or a non-zero code counts as failure: the star flag and
                        // its icon flip back and a toast appears.
                        if (entity == null || entity.getCode() != 0) {
                            TLog.d("保存失败");
                            baseInfo.setIsStar(!baseInfo.isIsStar());
                            ((ImageView) mViewDelegate.get(R.id.iv_star)).setImageResource(baseInfo.isIsStar() ? R.mipmap.icon_red_star : R.mipmap.icon_star1);
                            ToastUtil.showTextToast("保存失败");
                            return;
                        }
                        //设置星标成功推送消息
                        TLog.d("设置星标成功，状态为：" + baseInfo.isIsStar());
                        // Type 401 marks any receiver, including this activity through
                        // onMessageEvent, to reload on its next resume.
                        BaseEvent event = new BaseEvent();
                        event.setEventType(401);
                        EventBus.getDefault().post(event);
                    }
                });
    }



    @Override
    public void onStart() {
        super.onStart();
        // onStart runs each time the screen becomes visible, so the isRegistered check keeps it
        // from registering twice.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Registration stays in place while the activity is stopped, so events sent from other
        // screens still set isReLoadData.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    /**
     * Delivered on the main thread; it only sets a flag, and the refetch itself waits for
     * onResume.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(BaseEvent event) {
        if (event == null) {
            return;
        }
        // Any other event type is ignored.
        if (401 == event.getEventType()) {
            isReLoadData = true;
        }
    }

}
