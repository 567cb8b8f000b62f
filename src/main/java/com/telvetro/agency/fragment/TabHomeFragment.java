/*
 * Home tab screen for an agent: a header filled from cached user info, a collapsing app bar, a row
 * of recent visitor avatars, and a paged feed list. bindEventListener wires the views, then loads
 * visitors with getNewVisit and the first feed page with getFeed(true). As the app bar scrolls,
 * setToolbarAlpha fades the action bar and its icons in and out, and pull-to-refresh is switched
 * on only when the bar is fully expanded. Refresh puts new feed items at the front of mDatas and
 * load-more adds them at the end, with mTimesBean carried between requests. EventBus events push
 * new visitors, ask for a visitor reload on the next resume, or refresh the header.
 */
package com.telvetro.agency.fragment;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CollapsingToolbarLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.telvetro.agency.AppConfig;
import com.telvetro.agency.AppContext;
import com.telvetro.agency.MainActivity;
import com.telvetro.agency.R;
import com.telvetro.agency.activity.HouseManageActivity;
import com.telvetro.agency.activity.ListActivity;
import com.telvetro.agency.activity.MineAgentInfoActivity;
import com.telvetro.agency.activity.MineCardAttestActivity;
import com.telvetro.agency.activity.PosterMaterialActivity;
import com.telvetro.agency.adapter.HomeFeedAdpter;
import com.telvetro.agency.delegate.TabHomeFragmentDelegate;
import com.telvetro.agency.entitys.CustomerBean;
import com.telvetro.agency.entitys.FeedBean;
import com.telvetro.agency.entitys.HomeResponse;
import com.telvetro.agency.entitys.HomeVisitorResponse;
import com.telvetro.agency.entitys.TimesBean;
import com.telvetro.agency.utils.UserCacheUtil;
import com.telvetro.agency.utils.WxShareAndLoginUtils;
import com.telvetro.agency.utils.callback.JsonCallback;
import com.dorvenor.sheep.common.base.BaseEvent;
import com.dorvenor.sheep.common.imageloder.ImageLoader;
import com.dorvenor.sheep.common.utils.DensityUtil;
import com.dorvenor.sheep.common.utils.StringUtils;
import com.dorvenor.sheep.common.utils.ToastUtil;
import com.dorvenor.sheep.mvp.base.BaseFragment;
import com.dorvenor.sheep.rvadapter.BaseQuickAdapter;
import com.dorvenor.sheep.widget.refreshlayout.PullRefreshLayout;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 主页-首页
 */
public class TabHomeFragment extends BaseFragment<TabHomeFragmentDelegate> implements View.OnClickListener, PullRefreshLayout.OnRefreshListener
        , BaseQuickAdapter.RequestLoadMoreListener {
    private JsonCallback mJsonCallback;
    private Intent mIntent;
    private ImageView mIvMicroShop;
    private ImageView mIvRecmdElect;
    private ImageView mIvShareShop;
    private ImageView mIvReport;
    private LinearLayout mLLVisitContent;
    private Drawable mActionBar2Bg;
    private View mActionBar;
    /**
     * Visitor total from the server, raised by one for each pushed visitor event; sent to the
     * visitor list screen and reset to 0 when that screen opens.
     */
    private int mNewVisitCount;
    private PullRefreshLayout mPullRefreshLayout;
    private RecyclerView mRecyclerView;
    private HomeFeedAdpter mAdapter;
    /**
     * The same list instance backs mAdapter, so changing it and then calling notifyDataSetChanged
     * updates the feed on screen.
     */
    private List<FeedBean> mDatas = new ArrayList<>();
    /**
     * Visitors shown in the avatar row, newest first.
     */
    private List<CustomerBean> mVisitDatas = new ArrayList<>();
    /**
     * Items from the most recent feed response, used to report how many came in and to set the
     * load-more state.
     */
    private List<FeedBean> mCurrentFeed = new ArrayList<>();
    private FeedBean mVisitFeedBean;//客户最新信息的 实体模拟为推送行为
    /**
     * Paging cursor sent with every homeGetFeed request; null on the first request and replaced
     * whenever a response includes times.
     */
    private TimesBean mTimesBean;
    private AppBarLayout mAppBarLayout = null;
    // 判断是不是 正处于粘性导航模式
    private boolean isStickyNav = false;
    private CollapsingToolbarLayout mCollapsingToolbarLayout;
    //是否是粘性导航模式
    public boolean isStickyNav() {
        // True only while the app bar offset is exactly 0, meaning fully expanded; any scroll away
        // from that sets it false.
        return isStickyNav;
    }

    @Override
    protected Class<TabHomeFragmentDelegate> getDelegateClass() {
        return TabHomeFragmentDelegate.class;
    }

    @Override
    protected void bindEventListener() {
        super.bindEventListener();

        mIntent = getActivity().getIntent();
        mViewDelegate.setOnClickListener(this, R.id.user_avatar,
                R.id.iv_micro_shop, R.id.ll_micro_shop,
                R.id.iv_recmd_elect, R.id.ll_recmd_elect,
                R.id.iv_share_shop, R.id.ll_share_shop,
                R.id.iv_report, R.id.ll_report,
                R.id.tv_to_micro_shop,
                R.id.tv_more_new_visit, R.id.ll_visit,
                R.id.tv_share, R.id.tv_agent_store_shop);

        mAppBarLayout = mViewDelegate.get(R.id.app_bar);
        mCollapsingToolbarLayout = mViewDelegate.get(R.id.toolbar_layout);
        mActionBar = mViewDelegate.get(R.id.action_bar);
        mIvMicroShop = mViewDelegate.get(R.id.iv_micro_shop);
        mIvRecmdElect = mViewDelegate.get(R.id.iv_recmd_elect);
        mIvShareShop = mViewDelegate.get(R.id.iv_share_shop);
        mIvReport = mViewDelegate.get(R.id.iv_report);
        mActionBar2Bg =  getContext().getResources().getDrawable(R.drawable.color_action_bar_bg);
        //下拉刷新
        mPullRefreshLayout = mViewDelegate.get(R.id.refreshlayout);
        mPullRefreshLayout.setOnRefreshListener(this);
        mPullRefreshLayout.setRefreshStyle(0); // 下拉样式

        mRecyclerView = mViewDelegate.get(R.id.recyclerView);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));
        mLLVisitContent = mViewDelegate.get(R.id.ll_visit_content);

        // The adapter gets mDatas itself, not a copy, so the getNewVisit and getFeed callbacks
        // change its contents directly.
        mAdapter = new HomeFeedAdpter(getActivity(), mDatas);
        mAdapter.setOnLoadMoreListener(this, mRecyclerView);
        mAdapter.disableLoadMoreIfNotFullPage();
        mRecyclerView.setAdapter(mAdapter);

        initDataAgentInfo();

        // verticalOffset is 0 when the bar is expanded and grows negative as it collapses.
        // Example: with a total range of 300 and an offset of -150, alpha = 150 / 300 * 255 =
        // 127.5, cast to 127. At -300 or below, alpha is 255. Pull-to-refresh is enabled only at
        // offset 0.
        mAppBarLayout.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
                int mOffSViewYet = verticalOffset;
                int absOffSet = Math.abs(mOffSViewYet);
                // The offset is kept as a float so the division below is not integer division,
                // which would give 0 for every partial scroll.
                float absOffSetToTotalRang = absOffSet;
                float toolbarTotalrangHeight = appBarLayout.getTotalScrollRange();
                if (verticalOffset == 0) {
                    isStickyNav = true;
                    mPullRefreshLayout.setEnabled(true);
                    setToolbarAlpha(0);
                } else if (absOffSet >= appBarLayout.getTotalScrollRange()) {
                    isStickyNav = false;
                    setToolbarAlpha(255);
                    mPullRefreshLayout.setEnabled(false); //上滑关闭刷新功能
                } else {
                    isStickyNav = false;
                    mPullRefreshLayout.setEnabled(false); //上滑关闭刷新功能
                    setToolbarAlpha((int) (absOffSetToTotalRang / toolbarTotalrangHeight * 255));
                }
            }
        });

        // The initial load; getFeed(true) also shows the refresh spinner until the response comes
        // back.
        getNewVisit();
        getFeed(true);
    }


    @Override
    public void onResume() {
        super.onResume();
        // After a 200 ms delay, visitors are reloaded only if event 21 set isReLoadData. The flag
        // is cleared first, so each event causes one reload.
        mUiHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (isReLoadData) {
                    isReLoadData = false;
                    getNewVisit();
                }
            }
        }, 200);
    }

    private void initDataAgentInfo() {
        // Every header field is read from UserCacheUtil.getUserInfo(), so calling this again after
        // the cache changes redraws the header.
        ImageLoader.getInstance().displayCircleImage(getContext(), UserCacheUtil.getUserInfo().getAvatarImagePath(), (ImageView) mViewDelegate.get(R.id.user_avatar), R.mipmap.icon_defaultavatar);
        ((TextView) mViewDelegate.get(R.id.tv_agent_name)).setText(UserCacheUtil.getUserInfo().getAgentName());
        ((TextView) mViewDelegate.get(R.id.tv_phone)).setText(UserCacheUtil.getUserInfo().getPhone());
        ((TextView) mViewDelegate.get(R.id.tv_phone)).setText(StringUtils.cellphoneAdd2Space(UserCacheUtil.getUserInfo().getPhone()));

        ((TextView) mViewDelegate.get(R.id.tv_agent_store_shop)).setText("名片认证：" + UserCacheUtil.getUserInfo().getStoreName() + "/" + UserCacheUtil.getUserInfo().getCompanyName());
        // The plus badge is shown or hidden on every call, so it stays correct when reload or
        // event 500 runs this again.
        if (UserCacheUtil.isPlus()) {
            mViewDelegate.get(R.id.tv_plus).setVisibility(View.VISIBLE);
        } else {
            mViewDelegate.get(R.id.tv_plus).setVisibility(View.GONE);
        }
    }

    /**
     * alpha 0 means the bar is expanded: iv_logo is fully opaque and the shortcut icons, blue logo
     * and action bar background are transparent. alpha 255 means the bar is collapsed and reverses
     * that. The logo gets 255 - alpha, so the two logos cross-fade.
     */
    public void setToolbarAlpha(int alpha) {
        ((ImageView) mViewDelegate.get(R.id.iv_logo)).getDrawable().setAlpha(255- alpha);
        mIvMicroShop.getDrawable().mutate().setAlpha(alpha);
        //若要此方法生效，必须加.mutate()。否则全部的选中图标全都改变
        mIvRecmdElect.getDrawable().mutate().setAlpha(alpha);
        mIvShareShop.getDrawable().mutate().setAlpha(alpha);
        mIvReport.getDrawable().mutate().setAlpha(alpha);
        ((ImageView) mViewDelegate.get(R.id.iv_logo_blue)).getDrawable().setAlpha(alpha);
        mActionBar2Bg.setAlpha(alpha);
        mActionBar.setBackgroundDrawable(mActionBar2Bg);

        // Double-tap detection: the first tap clears flag, and a background thread sets it back
        // after 350 ms. A second tap inside that window finds flag false, resets it and
        // smooth-scrolls the feed to the top.
        mActionBar.setOnClickListener(new View.OnClickListener() {
            private static final int DOUBLE_CLICK_TIME = 350;//时间阀值
            private boolean flag = true;

            @Override
            public void onClick(View view) {
                if (flag) {
                    flag = false;
                    new Thread() {
                        public void run() {
                            try {
                                Thread.sleep(DOUBLE_CLICK_TIME);
                            } catch (InterruptedException e) {
                                e.printStackTrace();
                            }
                            if (!flag) {//大于350ms属于单击
                                flag = true;
                            }
                        }
                    }.start();
                } else {
                    flag = true;
                    //双击回到顶部
                    if (mRecyclerView != null)
                        mRecyclerView.smoothScrollToPosition(0);
                }
            }
        });
    }


    /**
     * 获取最新访客
     */
    private void getNewVisit() {
        // Rebuilds the visitor row from the server. The visitor feed entry is taken out of mDatas
        // first and put back at index 0 only if it is still non-null.
        AppContext.getApi().homeVisitor(new JsonCallback<HomeVisitorResponse>(HomeVisitorResponse.class) {
            @Override
            public void onSuccess(HomeVisitorResponse data, Call call, Response response) {
                if (mDatas.contains(mVisitFeedBean)) {
                    mDatas.remove(mVisitFeedBean);
                }
                // getActivity() is checked because addVisitToView inflates through the activity,
                // and the callback may arrive after the fragment has detached.
                if (data != null && data.getData() != null && data.getData().getVisitors() != null && data.getData().getVisitors().size() > 0
                        && getActivity() != null) {
                    mVisitDatas.clear();
                    mVisitDatas.addAll(0, data.getData().getVisitors());
                    // The server total is stored separately from the list, since the row shows at
                    // most five avatars and the total.
                    mNewVisitCount = data.getData().getVisitorCount();
                    addVisitToView( data.getData().getVisitorCount() );
                } else {
                    mVisitFeedBean = null;
                }
                if (mVisitFeedBean != null) {
                    mDatas.add(0, mVisitFeedBean);
                }
                // The adapter is notified only when mDatas holds more than one item.
                if (mDatas.size() > 1) {
                    mAdapter.notifyDataSetChanged();
                }
            }
        });
    }

    /**
     * 获取主页信息
     *
     */
    private void getFeed(final boolean isRefresh) {
        // isRefresh separates pull-to-refresh or initial load (spinner shown, items put at the
        // front) from load-more (items added at the end).
        if (isRefresh) {
            mPullRefreshLayout.setRefreshing(true);
        }
        // Sends the cached latitude, longitude and current cursor; the response may carry a new
        // cursor for the next call.
        AppContext.getApi().homeGetFeed(UserCacheUtil.getLatitude(), UserCacheUtil.getLongitude(), mTimesBean, new JsonCallback<HomeResponse>(HomeResponse.class) {
            @Override
            public void onSuccess(HomeResponse data, Call call, Response response) {
                // An empty response counts as a page of zero items, which ends load-more.
                if (data == null || data.getData() == null) {
                    checkAdapterLoadMoreStatus(0);
                    return;
                }
                if (data.getData().getTimes() != null) {
                    mTimesBean = data.getData().getTimes();
                }

                mCurrentFeed = data.getFeedBeans();
                if (mCurrentFeed.size() > 0) {
                    // The "updated N items" toast appears only when mDatas already had items, so
                    // the first load stays silent.
                    if (isRefresh) {
                        if (mDatas.size() > 0 && mCurrentFeed.size() > 0) {
                            ToastUtil.showTextToast("已为您更新了" + mCurrentFeed.size() + "条新内容");
                        }
                        mDatas.addAll(0, mCurrentFeed);
                    } else {
                        mDatas.addAll(mCurrentFeed);
                    }
                    mAdapter.notifyDataSetChanged();
                    // When the visitor entry exists it is moved to index 0, so new feed items
                    // never go above it.
                    if (mVisitFeedBean != null) {
                        if (mDatas.contains(mVisitFeedBean)) {
                            mDatas.remove(mVisitFeedBean);
                        }
                        mDatas.add(0, mVisitFeedBean);
                    }
                } else {
                    if (isRefresh) {
                        ToastUtil.showTextToast("暂无更新内容...");
                    }
                }
                // A page with items calls loadMoreComplete so more can be requested; an empty page
                // calls loadMoreEnd.
                checkAdapterLoadMoreStatus(mCurrentFeed.size());
            }

            @Override
            public void onAfter(HomeResponse data, Exception e) {
                super.onAfter(data, e);
                // On a failed load-more the footer is released so the user can retry. A refresh
                // spinner is stopped after one second whether the request failed or not.
                if (e != null && !isRefresh) {
                    mAdapter.loadMoreComplete();
                }
                mUiHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (isRefresh) {
                            mPullRefreshLayout.setRefreshing(false);
                        }
                    }
                }, 1000);

            }
        });
    }

    /**
     * Builds overlapping 35dp avatars, each shifted left by 15dp. Index 5 shows the total count in
     * place of an avatar, and indexes above 5 stop the loop. Example: with 8 visitors and a total
     * of 20, avatars 0 to 4 are shown, then a sixth view showing "20". An empty list hides the
     * row.
     */
    private void addVisitToView(int totalCount) {
        if (mVisitDatas.size() > 0) {
            // Old views are removed first because this runs again for every refresh and every
            // pushed visitor.
            mLLVisitContent.removeAllViews();
            mViewDelegate.get(R.id.ll_visit).setVisibility(View.VISIBLE);
            for (int i = 0; i < mVisitDatas.size(); i++) {
                View view = getActivity().getLayoutInflater().inflate(R.layout.item_home_new_visit, null);
                RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(DensityUtil.dip2px(getContext(),35), DensityUtil.dip2px(getContext(),35));
                params.setMargins(-DensityUtil.dip2px(getContext(),15),0,0,0);
                params.addRule(RelativeLayout.CENTER_IN_PARENT);
                view.findViewById(R.id.user_avatar).setLayoutParams(params);
                ImageLoader.getInstance().displayCircleImage(getContext(), mVisitDatas.get(i).getAvatarPath(), (ImageView) view.findViewById(R.id.user_avatar), R.mipmap.icon_defaultavatar);
                if(i == 5){
                    view.findViewById(R.id.user_avatar).setVisibility(View.GONE);
                    view.findViewById(R.id.tv_total_count).setVisibility(View.VISIBLE);
                    view.findViewById(R.id.tv_total_count).setLayoutParams(params);
                    ((TextView)view.findViewById(R.id.tv_total_count)).setText(""+totalCount);

                }else if(i > 5){
                    break;
                }
                mLLVisitContent.addView(view);

            }
        } else {

            mViewDelegate.get(R.id.ll_visit).setVisibility(View.GONE);
        }
    }

    /**
     * 查询 我的访客
     */
    private void startNewVisitList() {
        // Passes the current visitor total to the list screen, then clears the count and list and
        // hides the row. Event 20 later builds it again from zero.
        Intent intent1 = new Intent(getContext(), ListActivity.class);
        intent1.putExtra("action", "customer_visit");
        intent1.putExtra("action_type", "HOME_ALL_VISIT");
        intent1.putExtra("visitorCount", mNewVisitCount);
        startAnimationActivity(intent1);
        mNewVisitCount = 0;
        mVisitDatas.clear();
        mViewDelegate.get(R.id.ll_visit).setVisibility(View.GONE);
    }

    @Override
    public void onClick(View v) {
        // Each shortcut's icon and its container open the same screen, so either one can be
        // tapped.
        switch (v.getId()) {
            case R.id.user_avatar:
                startAnimationActivity(new Intent(getActivity(), MineAgentInfoActivity.class));
                break;
            case R.id.iv_micro_shop:
            case R.id.ll_micro_shop:
                startAnimationActivity(new Intent(getActivity(), HouseManageActivity.class));
                break;
            case R.id.iv_recmd_elect:
            case R.id.ll_recmd_elect://推荐话术
                Intent intent = new Intent(getContext(), ListActivity.class);
                intent.putExtra("action", "recommend_elect_templet");//模板
                startAnimationActivity(intent);
                break;
            case R.id.iv_report:
            case R.id.ll_report://海报素材
                Intent intent2 = new Intent(getActivity(), PosterMaterialActivity.class);
                intent2.putExtra("EXTRA_POSTER_TYPE", 0);
                startAnimationActivity(intent2);
                break;
            case R.id.iv_share_shop:
            case R.id.ll_share_shop:
                Intent intent3 = new Intent(getContext(), ListActivity.class);
                intent3.putExtra("action", "new_estate_house");//新房
                startAnimationActivity(intent3);
                break;
            case R.id.tv_to_micro_shop:
                WxShareAndLoginUtils.ToMiNiProgram(getContext(), AppConfig.getShopMiniprogramHomePage());
                break;
            case R.id.tv_more_new_visit:
            case R.id.ll_visit:
                startNewVisitList();
                break;
            case R.id.tv_agent_store_shop:
                startAnimationActivity(new Intent(getActivity(), MineCardAttestActivity.class));
                break;
            case R.id.tv_share:
                ((MainActivity) getActivity()).showShareDialog();
                break;
            default:
                break;
        }
    }

    /**
     * Refreshes only the header from cached user info; the feed and visitors are left unchanged.
     */
    public void reload() {
        initDataAgentInfo();
    }


    @Override
    public void onRefresh() {
        getFeed(true);
    }

    @Override
    public void onLoadMoreRequested() {
        // Waits one second before requesting the next page with the current mTimesBean.
        mRecyclerView.postDelayed(new Runnable() {
            @Override
            public void run() {
                getFeed(false);
            }
        }, 1000);
    }

    private void checkAdapterLoadMoreStatus(int result) {
        if (result > 0) {
            mAdapter.loadMoreComplete();
        } else {
            mAdapter.loadMoreEnd();
        }
    }


    @Override
    public void onStart() {
        super.onStart();
        // 注册订阅者
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // 取消订阅者
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }

    }

    // 定义处理接收的方法
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(BaseEvent baseEvent) {
        // Event 20 pushes one visitor. When the list holds more than five, the last one is dropped
        // before the new one is put at the front: six stays six. The count is raised before it is
        // displayed.
        if (baseEvent != null && baseEvent.getEventType() == 20) {//访客
            if (mVisitDatas.size() > 5) {
                mVisitDatas.remove( mVisitDatas.size() - 1 );
            }
            mVisitDatas.add(0, (CustomerBean) baseEvent.getData() );
            addVisitToView(++mNewVisitCount);
        }else if (baseEvent != null && baseEvent.getEventType() == 21) {
            // Event 21 only sets the flag; the reload runs in the next onResume.
            isReLoadData = true;
        }else if (baseEvent != null && baseEvent.getEventType() == 500) {
            // Event 500 redraws the header from cached user info.
            initDataAgentInfo();
        }
    }
}
