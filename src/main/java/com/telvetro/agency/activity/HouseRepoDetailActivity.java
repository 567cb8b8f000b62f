/*
 * Shows one house listing, identified by the int extra "id", as a detail screen. It fetches agent,
 * house and community data in one request and fills three sections of the layout from the
 * response. The banner header's height scales with screen width. That height also sets how far the
 * user must scroll before the custom title bar becomes fully opaque. An import button sends the
 * same house id to the server; on success it locks the button and posts event type 100 on the
 * default EventBus.
 */
package com.telvetro.agency.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.telvetro.agency.AppContext;
import com.telvetro.agency.R;
import com.telvetro.agency.delegate.HouseRepoDetailDelegate;
import com.telvetro.agency.entitys.AgentBean;
import com.telvetro.agency.entitys.CommunityBean;
import com.telvetro.agency.entitys.HouseDetailBean;
import com.telvetro.agency.entitys.HouseImageBean;
import com.telvetro.agency.entitys.HouseRepoDetailResponse;
import com.telvetro.agency.entitys.TextLableBean;
import com.telvetro.agency.utils.callback.DialogCallback;
import com.telvetro.agency.utils.callback.JsonCallback;
import com.telvetro.agency.widget.BannerLayout;
import com.telvetro.agency.widget.HeadZoomScrollView;
import com.dorvenor.sheep.adapter.BaseRecyclerAdapter;
import com.dorvenor.sheep.adapter.RecyclerHolder;
import com.dorvenor.sheep.common.base.BaseEntity;
import com.dorvenor.sheep.common.base.BaseEvent;
import com.dorvenor.sheep.common.imageloder.ImageLoader;
import com.dorvenor.sheep.common.utils.StatusBarUtil;
import com.dorvenor.sheep.common.utils.StringUtils;
import com.dorvenor.sheep.common.utils.ToastUtil;
import com.dorvenor.sheep.mvp.base.backactivity.BaseBackActivity;
import com.zhy.view.flowlayout.FlowLayout;
import com.zhy.view.flowlayout.TagAdapter;
import com.zhy.view.flowlayout.TagFlowLayout;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;

public class HouseRepoDetailActivity extends BaseBackActivity<HouseRepoDetailDelegate> {
    /**
     * Layout params of the banner header; their height also serves as the scroll distance over
     * which the title bar fades in.
     */
    private LinearLayout.LayoutParams mHeaderLayoutParams;

    private BannerLayout mBannerLayout;

    private HeadZoomScrollView mZoomScrollView;

    private View mTitleView;

    /**
     * A single drawable shared across scroll callbacks; each callback changes its alpha and sets
     * it again as the title bar background.
     */
    private Drawable mTitleBg;

    private Window mWindow;

    private CommunityBean mCommunityBean;

    private HouseDetailBean mHouseDetailBean;

    private AgentBean mAgentBean;

    /**
     * The import button; it is disabled whenever the house is already imported or an import has
     * just succeeded.
     */
    private Button mButton;

    /**
     * The house id from the intent extra, 0 when the extra is missing; both the detail request and
     * the import request send this value.
     */
    private int mHouseId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //根布局不为状态栏预留空间，内容延伸到状态栏下方
        StatusBarUtil.setRootViewFitsSystemWindows(this, false);
        //无法设置状态栏主题时，改用半透明黑色作为状态栏背景
        if (!StatusBarUtil.setStatusBarDarkTheme(((Activity) mContext), false)) {
            StatusBarUtil.setStatusBarColor(((Activity) mContext), 0x55000000);
        }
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
        // The loading view shown here is hidden in the onAfter callback of getHouseDetail.
        showLoadingView();
        mHouseId = getIntent().getIntExtra("id", 0);

        mButton = mViewDelegate.get(R.id.btn_import);
        // Only the back icon and the import button are registered, so onClick can treat every
        // non-import click as back.
        mViewDelegate.setOnClickListener(this, R.id.iv_back, R.id.btn_import);
        mTitleView = mViewDelegate.get(R.id.article_title_bar);
        mBannerLayout = mViewDelegate.get(R.id.banner);

        int deviceWidth = getResources().getDisplayMetrics().widthPixels;
        // The header keeps a 375:280 width-to-height ratio; multiplying before dividing keeps
        // integer precision, e.g. width 1080 gives 1080*280/375 = 806 pixels.
        int headerHeight = (deviceWidth * (280) / 375);
        mHeaderLayoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, headerHeight);
        mBannerLayout.setLayoutParams(mHeaderLayoutParams);

        mTitleBg = mContext.getResources().getDrawable(R.drawable.color_action_bar_bg);
        mZoomScrollView = mViewDelegate.get(R.id.sv_main_layout);
        mZoomScrollView.setOnScrollChanged(new HeadZoomScrollView.OnScrollChanged() {

            @Override
            public void scroll(int scrollY) {
                // Maps the scroll offset to title bar opacity: transparent at the top, fully
                // opaque once the header has scrolled past.
                int alpha = 0;
                // At the very top, the gradient background replaces the fading drawable, so the
                // title stays readable over the banner image.
                if (scrollY == 0 && mTitleView != null) {
                    mTitleView.setBackgroundResource(R.drawable.shape_item_gradient_down_bg);
                    return;
                }
                mTitleBg.setAlpha(0);
                mTitleView.setBackgroundDrawable(mTitleBg);
                if (scrollY < mHeaderLayoutParams.height) {
                    // Linear fade: with a header height of 806, scrollY 403 gives 255*403/806 =
                    // 127, about half opacity.
                    alpha = 255 * scrollY / mHeaderLayoutParams.height;
                    // A negative scrollY would give a negative alpha; this check leaves the alpha
                    // at 0 in that case.
                    if (alpha >= 0) {
                        mTitleBg.setAlpha(alpha);
                    }
                } else {
                    alpha = 255;
                    mTitleBg.setAlpha(alpha);
                }

                mTitleView.setBackgroundDrawable(mTitleBg);
                // The dark status bar theme is requested only when the bar is fully opaque (alpha
                // 255). If the theme call reports failure, the same translucent black color used
                // in onCreate is applied.
                if (!StatusBarUtil.setStatusBarDarkTheme(((Activity) mContext), (255 == alpha) ? true : false)) {
                    StatusBarUtil.setStatusBarColor(((Activity) mContext), 0x55000000);
                }
            }
        });

        mZoomScrollView.setZoomView(mBannerLayout);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Replacing the stored intent makes later getIntent calls return the new extras. This
        // method updates only mHouseId and does not request the details again itself.
        setIntent(intent);
        mHouseId = getIntent().getIntExtra("id", 0);
    }

    @Override
    protected Class<HouseRepoDetailDelegate> getDelegateClass() {
        return HouseRepoDetailDelegate.class;
    }

    @Override
    protected void initData() {
        getHouseDetail();
    }

    /**
     * 获取房源详情
     * */
    private void getHouseDetail () {
        // The JsonCallback parses the body into HouseRepoDetailResponse. Each section is filled
        // only when its part of the data is non-null, so a missing agent, house or community
        // leaves that section as laid out. A null response or null data shows a failure toast and
        // closes the screen.
        AppContext.getApi().getHouseRepoDetail(mHouseId, new JsonCallback(HouseRepoDetailResponse.class) {
            @Override
            public void onSuccess(Object o, Call call, Response response) {
                HouseRepoDetailResponse houseRepoDetailResponse = (HouseRepoDetailResponse)o;
                if (houseRepoDetailResponse != null && houseRepoDetailResponse.getData() != null) {
                    mAgentBean = houseRepoDetailResponse.getData().getAgent();
                    if (mAgentBean != null) {
                        initAgentViewData(mAgentBean);
                    }
                    mHouseDetailBean = houseRepoDetailResponse.getData().getHouse();
                    if (mHouseDetailBean != null) {
                        initHouseViewData(mHouseDetailBean);
                    }
                    mCommunityBean = houseRepoDetailResponse.getData().getCommunity();
                    if (mCommunityBean != null) {
                        initCommunityViewData(mCommunityBean);
                    }
                } else {
                    ToastUtil.showTextToast("获取数据失败");
                    finishAnimationActivity();
                }
            }

            @Override
            public void onAfter(Object o, Exception e) {
                super.onAfter(o, e);
                // Runs after the request is handled, so the loading view from bindEventListener is
                // dismissed.
                hideLoadingView();
            }
        });
    }

    /**
     * 房源信息
     * */
    private void initHouseViewData(HouseDetailBean houseDetailBean) {
        TextView houseTitle = mViewDelegate.get(R.id.tv_house_title);
        houseTitle.setText("" + houseDetailBean.getTitle());
        TextView houseAddress = mViewDelegate.get(R.id.tv_house_address);
        houseAddress.setText(""+houseDetailBean.getAddress());
        TextView tvPrice = mViewDelegate.get(R.id.tv_price);
        tvPrice.setText(houseDetailBean.getPrice() + "万");
        TextView tvApartment = mViewDelegate.get(R.id.tv_apartment);
        tvApartment.setText("" + houseDetailBean.getHouseTypeStr());
        TextView tvArea = mViewDelegate.get(R.id.tv_area);
        tvArea.setText(houseDetailBean.getBuildingArea()+"m²");
        // 初始化banner
        if (houseDetailBean.getImages() != null && houseDetailBean.getImages().size() > 0) {
            addBanner(houseDetailBean.getImages());
        }

        // A house the server reports as already imported cannot be imported again from this
        // screen.
        if (houseDetailBean.isHasImport()) {
            mButton.setEnabled(false);
            mButton.setText("已加入微店");
        }

        View  mHouseView = mViewDelegate.get(R.id.view_house);
        ((TextView)mHouseView.findViewById(R.id.tv_desc_type)).setText("房源描述");
        TextView tvHouseDesc = (TextView)mHouseView.findViewById(R.id.tv_house_desc);
        tvHouseDesc.setVisibility(View.VISIBLE);
        tvHouseDesc.setText(""+houseDetailBean.getDescription());
        // This tag row is looked up through the delegate rather than inside view_house, and it is
        // filled with community tags. The row found inside view_house below gets the house tags.
        TagFlowLayout tagFlowLayout = mViewDelegate.get(R.id.fl_flow);
        tagFlowLayout .setVisibility(View.VISIBLE);
        tagFlowLayout.setAdapter(new TagAdapter<String>(houseDetailBean.getCommunityTags()) {
            @Override
            public View getView(FlowLayout parent, int position, String s) {
                // Inflating with attachToRoot false gives the tag the parent's layout params
                // without adding it; the TagFlowLayout adds the returned view itself.
                TextView tv = (TextView) LayoutInflater.from(mContext).inflate(R.layout.flow_text,
                        tagFlowLayout, false);
                tv.setText(s);
                return tv;
            }
        });

        TagFlowLayout flowLayout = mHouseView.findViewById(R.id.fl_flow);
        flowLayout.setVisibility(View.VISIBLE);
        flowLayout.setAdapter(new TagAdapter<String>(houseDetailBean.getHouseTags()) {
            @Override
            public View getView(FlowLayout parent, int position, String s) {
                TextView tv = (TextView) LayoutInflater.from(mContext).inflate(R.layout.flow_text,
                        flowLayout, false);
                tv.setText(s);
                return tv;
            }
        });

        RecyclerView recyclerView = mHouseView.findViewById(R.id.recyclerView);
        // The outer HeadZoomScrollView scrolls the page, so the grid's own nested scrolling is
        // turned off.
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(new GridLayoutManager(mContext, 2));
        // 禁止滑动
        recyclerView.setNestedScrollingEnabled(false);
        // 13 key/value rows laid out two per row, giving 7 rows with the last holding one cell.
        // Empty text fields show the "暂无数据" placeholder instead.
        List<TextLableBean> list = new ArrayList<TextLableBean>();
        list.add(new TextLableBean("发布", StringUtils.isEmpty(houseDetailBean.getDateStr()) ? "暂无数据" : houseDetailBean.getDateStr()));
        list.add(new TextLableBean("朝向", StringUtils.isEmpty(houseDetailBean.getOrientation()) ? "暂无数据" : houseDetailBean.getOrientation()));
        list.add(new TextLableBean("楼层", StringUtils.isEmpty(houseDetailBean.getFloor()) ? "暂无数据" : houseDetailBean.getFloor()));
        list.add(new TextLableBean("类型", StringUtils.isEmpty(houseDetailBean.getPropertyType()) ? "暂无数据" : houseDetailBean.getPropertyType()));
        list.add(new TextLableBean("产权", StringUtils.isEmpty(houseDetailBean.getPropertyRightLimit()) ? "暂无数据" : houseDetailBean.getPropertyRightLimit()));
        list.add(new TextLableBean("性质", StringUtils.isEmpty(houseDetailBean.getPropertyRightType()) ? "暂无数据" : houseDetailBean.getPropertyRightType()));
        // Building year and the only-property flag have no placeholder: the year is shown with a 年
        // suffix, e.g. 2005 becomes "2005年", and the flag maps to 是 or 否.
        list.add(new TextLableBean("年代", houseDetailBean.getBuildingTime() + "年"));
        list.add(new TextLableBean("装修", StringUtils.isEmpty(houseDetailBean.getDecoration()) ? "暂无数据" : houseDetailBean.getDecoration()));
        list.add(new TextLableBean("房本", StringUtils.isEmpty(houseDetailBean.getAgeLimit()) ? "暂无数据" : houseDetailBean.getAgeLimit()));
        list.add(new TextLableBean("唯一", houseDetailBean.isHasOnly() ? "是" : "否"));
        list.add(new TextLableBean("电梯", StringUtils.isEmpty(houseDetailBean.getElevator()) ? "暂无数据" : houseDetailBean.getElevator()));
        list.add(new TextLableBean("学位", StringUtils.isEmpty(houseDetailBean.getDegree()) ? "暂无数据" : houseDetailBean.getDegree()));
        list.add(new TextLableBean("看房", StringUtils.isEmpty(houseDetailBean.getVisitHouse()) ? "暂无数据" : houseDetailBean.getVisitHouse()));
        // convert binds each TextLableBean's key and value to the two text views of
        // item_lable_text.
        BaseRecyclerAdapter adapter = new BaseRecyclerAdapter<TextLableBean>(recyclerView,list,R.layout.item_lable_text) {
            @Override
            public void convert(RecyclerHolder holder, TextLableBean item, int position) {
                holder.setText(R.id.tv_key,""+item.getKey());
                holder.setText(R.id.tv_value,""+item.getValue());
            }
        };
        recyclerView.setAdapter(adapter);

    }

    private void addBanner(List<HouseImageBean> list) {
        // Collects the image paths in list order for the banner; the caller only passes a
        // non-empty list.
        List<String> urls = new ArrayList<>();
        for (int i = 0;i<list.size();i++) {
            urls.add(list.get(i).getImagePath());
        }
        mBannerLayout.setViewUrls(urls);
        // The click listener does nothing, so tapping a banner image has no effect.
        mBannerLayout.setOnBannerItemClickListener(new BannerLayout.OnBannerItemClickListener() {
            @Override
            public void onItemClick(int position) {
            }
        });
    }

    /**
     * 小区信息
     * */
    private void initCommunityViewData(CommunityBean communityBean) {
        View mHouseView = mViewDelegate.get(R.id.view_communtiy);
        ((TextView)mHouseView.findViewById(R.id.tv_desc_type))
                .setText(StringUtils.isEmpty(communityBean.getCommunityName()) ? "小区信息" : communityBean.getCommunityName());
        RecyclerView recyclerView = mHouseView.findViewById(R.id.recyclerView);
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(new GridLayoutManager(mContext, 2));
        // 禁止滑动
        recyclerView.setNestedScrollingEnabled(false);
        List<TextLableBean> list = new ArrayList<TextLableBean>();
        // Numeric fields treat zero or negative values as missing: an average price of 0 shows
        // "暂无数据", while 35000 shows "35000".
        list.add(new TextLableBean("小区均价", communityBean.getAvgPrice() <= 0 ? "暂无数据"
                : communityBean.getAvgPrice() + ""));
        list.add(new TextLableBean("物业类型", StringUtils.isEmpty(communityBean.getPropertyType()) ? "暂无数据"
                : communityBean.getPropertyType()));
        list.add(new TextLableBean("建筑年代", communityBean.getBuildingTime() <= 0 ? "暂无数据"
                : communityBean.getBuildingTime() + "年"));
        list.add(new TextLableBean("总建面积", communityBean.getTotalArea() <= 0 ? "暂无数据" : communityBean.getTotalArea() + "m²"));
        // Three-character labels are padded with a full-width space so they line up with the
        // four-character labels.
        list.add(new TextLableBean("总户数　", communityBean.getTotalResidentCount() <= 0 ? "暂无数据" : communityBean.getTotalResidentCount() + "户" ));
        list.add(new TextLableBean("停车位　", StringUtils.isEmpty(communityBean.getParkingSpaceCount()) ? "暂无数据" : communityBean.getParkingSpaceCount()+"个"));
        list.add(new TextLableBean("容积率　", StringUtils.isEmpty(communityBean.getVolumeRate()) ? "暂无数据" : communityBean.getVolumeRate()));
        list.add(new TextLableBean("绿化率　", StringUtils.isEmpty(communityBean.getGreenRate()) ? "暂无数据" : communityBean.getGreenRate()));
        list.add(new TextLableBean("物业费　", StringUtils.isEmpty(communityBean.getPropertyPrice()) ? "暂无数据" : communityBean.getPropertyPrice()));
        list.add(new TextLableBean("物业公司", StringUtils.isEmpty(communityBean.getPropertyCompany()) ? "暂无数据" : communityBean.getPropertyCompany()));
        list.add(new TextLableBean("开发商　", StringUtils.isEmpty(communityBean.getDeveloperName()) ? "暂无数据" : communityBean.getDeveloperName()));
        BaseRecyclerAdapter adapter = new BaseRecyclerAdapter<TextLableBean>(recyclerView,list,R.layout.item_lable_text) {
            @Override
            public void convert(RecyclerHolder holder, TextLableBean item, int position) {
                holder.setText(R.id.tv_key,""+item.getKey());
                holder.setText(R.id.tv_value,""+item.getValue());
            }
        };
        recyclerView.setAdapter(adapter);
    }

    /**
     * 经纪人信息
     * */
    private void initAgentViewData(AgentBean mAgentBean) {
        // Loads the agent avatar as a circle, with icon_defaultavatar as the default image.
        ImageLoader.getInstance().displayCircleImage(mContext,mAgentBean.getAvatarPath(),
                (ImageView)mViewDelegate.get(R.id.user_avatar),R.mipmap.icon_defaultavatar);
        // With no name, a hint is shown instead of text, so the field looks empty but still tells
        // the user no agent was found.
        if (!StringUtils.isEmpty(mAgentBean.getName())) {
            ((TextView)mViewDelegate.get(R.id.tv_agent_name)).setText(mAgentBean.getName());
        } else {
            ((TextView)mViewDelegate.get(R.id.tv_agent_name)).setHint("暂未找到经纪人");
        }
        if (!StringUtils.isEmpty(mAgentBean.getSourceName())) {
            ((TextView)mViewDelegate.get(R.id.tv_channel)).setText("渠道：" + mAgentBean.getSourceName());
        }
        // Joins company and store with "/" only when both are present: "A/B" for both, just "B"
        // for store only, and an empty text when neither is set.
        StringBuilder builder = new StringBuilder();
        if (!StringUtils.isEmpty(mAgentBean.getCompanyName())) {
            builder.append(mAgentBean.getCompanyName());
        }
        if (!StringUtils.isEmpty(mAgentBean.getStoreName())) {
            if (builder.length() > 0) {
                builder.append("/");
            }
            builder.append(mAgentBean.getStoreName());
        }
        ((TextView)mViewDelegate.get(R.id.tv_source)).setText(builder.toString());

    }

    @Override
    public void onClick(View v) {
        // Any click other than import comes from iv_back, the only other registered view, and
        // closes the screen with its exit animation.
        if (v.getId() == R.id.btn_import) {
            importHouseAdd();
        } else {
            finishAnimationActivity();
        }
    }

    /**
     * 导入房源
     * */
    private void importHouseAdd() {
        List<Integer> housesId = new ArrayList<Integer>();
        housesId.add(mHouseId);
        AppContext.getApi().importHouseAdd(housesId, new DialogCallback(this, BaseEntity.class) {
            @Override
            public void onSuccess(Object o, Call call, Response response) {
                BaseEntity baseEntity = (BaseEntity)o;
                if (baseEntity != null && baseEntity.getCode() == 0) {
                    ToastUtil.showTextToast("导入成功");
                    mButton.setText("已加入微店");
                    mButton.setEnabled(false);
                    postEvent(100);
                } else {
                    ToastUtil.showTextToast("导入失败，请稍后再试...");
                    mButton.setEnabled(true);
                }
            }
        });
    }

    @Override
    protected boolean isShowTitleBar() {
        // Returning false tells the base activity not to show its title bar; this screen uses its
        // own article_title_bar, whose background fades on scroll.
        return false;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

    }

    private void postEvent(int eventType) {
        // Wraps the type in a BaseEvent and posts it on the default EventBus, so any subscriber
        // for BaseEvent receives it. Import success posts type 100.
        BaseEvent event = new BaseEvent();
        event.setEventType(eventType);
        EventBus.getDefault().post(event);
    }
}
