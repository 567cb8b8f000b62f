/*
 * Shows one managed house listing, with its statistics, its details and its community, and lets
 * the user share, focus, publish, edit or delete it. bindEventListener wires the views and the
 * fading title bar, then initData calls getHouseDetail, whose response fills three independent
 * sections; the statistics section starts a second request for the guest avatars. The house,
 * statistics and community fields hold the last response, and the dialogs and action requests read
 * them at click time. Each action that succeeds posts event 100, while receiving event 101 marks
 * the page for a reload that runs on the next onResume.
 */
package com.telvetro.agency.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.telvetro.agency.AppConfig;
import com.telvetro.agency.AppContext;
import com.telvetro.agency.R;
import com.telvetro.agency.delegate.HouseShopDetailDelegate;
import com.telvetro.agency.entitys.CommunityBean;
import com.telvetro.agency.entitys.CommunityDetailResponse;
import com.telvetro.agency.entitys.CustomerBean;
import com.telvetro.agency.entitys.HouseCustomerResponse;
import com.telvetro.agency.entitys.HouseDetailBean;
import com.telvetro.agency.entitys.HouseImageBean;
import com.telvetro.agency.entitys.HouseShopDetailResponse;
import com.telvetro.agency.entitys.StatisticsBean;
import com.telvetro.agency.entitys.TextLableBean;
import com.telvetro.agency.utils.WxShareAndLoginUtils;
import com.telvetro.agency.utils.callback.JsonCallback;
import com.telvetro.agency.widget.BannerLayout;
import com.telvetro.agency.widget.HeadZoomScrollView;
import com.dorvenor.sheep.adapter.BaseRecyclerAdapter;
import com.dorvenor.sheep.adapter.RecyclerHolder;
import com.dorvenor.sheep.common.base.BaseEntity;
import com.dorvenor.sheep.common.base.BaseEvent;
import com.dorvenor.sheep.common.utils.DensityUtil;
import com.dorvenor.sheep.common.utils.StatusBarUtil;
import com.dorvenor.sheep.common.utils.StringUtils;
import com.dorvenor.sheep.common.utils.ToastUtil;
import com.dorvenor.sheep.interf.NoDoubleClickListener;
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

public class HouseShopDetailActivity extends BaseBackActivity<HouseShopDetailDelegate> {

    /**
     * Last house loaded by getHouseDetail; null until the first response arrives, which is why the
     * share and more actions check it first. The focus and publish requests change it in place, so
     * later dialogs match the server.
     */
    private HouseDetailBean mHouseDetailBean;
    /**
     * House id taken from the "id" extra, with 0 when it is absent. Every request in this class
     * and the preview and share links use this value.
     */
    private int mHouseId;
    private BannerLayout mBannerLayout;
    private RecyclerView mGuestRecycView;
    private HeadZoomScrollView mZoomScrollView;
    /**
     * Banner size computed once in bindEventListener; its height is also the scroll distance over
     * which the title bar fades in.
     */
    private FrameLayout.LayoutParams mHeaderLayoutParams;
    /**
     * One drawable is reused for every scroll event, with only its alpha changed each time.
     */
    private Drawable mTitleBg;
    private View mTitleView;
    private Button mButton;
    private View mIvNotPublish;
    private View mTvMajor;

    /**
     * The share and delete dialogs are created once and then reused. The more dialog is rebuilt on
     * every call.
     */
    private CommonDialog shareDialog;
    private CommonDialog moreDialog;
    private CommonDialog deleteDialog;

    /**
     * Kept from the last detail response but only read when the statistics views are filled.
     */
    private StatisticsBean mStatisticsBean;
    /**
     * Used by the update-community action to get the community id; a null value makes that action
     * pass 0, which getCommunityInfo rejects.
     */
    private CommunityBean mCommunityBean;

    @Override
    protected boolean isShowTitleBar() {
        return false;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout is drawn under the status bar so the banner reaches the top edge. If the dark
        // status bar theme cannot be set, a fixed status bar color is applied instead.
        StatusBarUtil.setRootViewFitsSystemWindows(this, false);
        if (!StatusBarUtil.setStatusBarDarkTheme((Activity) mContext, false)) {
            StatusBarUtil.setStatusBarColor((Activity) mContext, 0x55000000);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Waits 300 ms, then reloads only if onMessageEvent raised isReLoadData while the page was
        // away. The flag is cleared before the request, so one event causes at most one reload.
        getUiHandler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (isReLoadData) {
                    isReLoadData = false;
                    getHouseDetail();
                }
            }
        }, 300);
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    protected void bindEventListener() {
        // The loading view stays up until the first detail request ends; onAfter in getHouseDetail
        // hides it.
        showLoadingView();
        mHouseId = getIntent().getIntExtra("id", 0);
        mButton = mViewDelegate.get(R.id.btn_import);

        mViewDelegate.setOnClickListener(this, R.id.iv_back, R.id.iv_more, R.id.ll_preview, R.id.ll_extend);
        mTitleView = mViewDelegate.get(R.id.article_title_bar);
        mBannerLayout = mViewDelegate.get(R.id.banner);
        mIvNotPublish = mViewDelegate.get(R.id.iv_not_publish);
        mTvMajor = mViewDelegate.get(R.id.tv_major);
        // The banner keeps a 375:280 aspect ratio of the screen width. For example, a 1080 px wide
        // screen gives 1080 * 280 / 375 = 806 px.
        int height = getResources().getDisplayMetrics().widthPixels * 280 / 375;
        mHeaderLayoutParams = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                height);
        mBannerLayout.setLayoutParams(mHeaderLayoutParams);
        mTitleBg = mContext.getResources().getDrawable(R.drawable.color_action_bar_bg);

        mZoomScrollView = mViewDelegate.get(R.id.sv_main_layout);
        mZoomScrollView.setOnScrollChanged(new HeadZoomScrollView.OnScrollChanged() {
            @Override
            public void scroll(int y) {
                // At the very top, the title bar gets a gradient background. At any other offset
                // the shared drawable fades in linearly over the banner height. With an 806 px
                // banner, y = 403 gives 403 * 255 / 806 = 127. Once y reaches the banner height,
                // alpha stays at 255.
                int alpha = 255;

                if (y == 0 && null != mTitleView) {
                    mTitleView.setBackgroundResource(R.drawable.shape_item_gradient_down_bg);
                } else {
                    mTitleBg.setAlpha(0);
                    mTitleView.setBackgroundDrawable(mTitleBg);

                    if (y < mHeaderLayoutParams.height) {
                        alpha = y * 255 / mHeaderLayoutParams.height;
                        if (alpha >= 0) {
                            mTitleBg.setAlpha(alpha);
                        }
                    } else {
                        alpha = 255;
                        mTitleBg.setAlpha(alpha);
                    }

                    mTitleView.setBackgroundDrawable(mTitleBg);

                    // The dark status bar theme is turned on only when the title bar is fully
                    // opaque (alpha 255), and off while it is still fading.
                    if (!StatusBarUtil.setStatusBarDarkTheme((Activity) mContext, 255 == alpha)) {
                        StatusBarUtil.setStatusBarColor((Activity) mContext, 0x55000000);
                    }
                }
            }
        });

        // Hands the banner to the scroll view so it can stretch the banner; this must follow
        // setLayoutParams, since the banner's size is fixed above.
        mZoomScrollView.setZoomView(mBannerLayout);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Only the id is replaced. No request is made here, so the shown data stays until
        // something calls getHouseDetail again.
        mHouseId = intent.getIntExtra("id", 0);
    }

    @Override
    protected Class<HouseShopDetailDelegate> getDelegateClass() {
        return HouseShopDetailDelegate.class;
    }

    @Override
    protected void initData() {
        getHouseDetail();
    }

    private void getHouseDetail() {

        // The statistics, house and community parts of the response are each checked for null and
        // filled separately, so a missing part leaves its views as they were. If the whole
        // response or its data is null, a toast is shown and the page closes.
        AppContext.getApi().getHouseManageDetail(mHouseId, new JsonCallback(HouseShopDetailResponse.class) {
            @Override
            public void onSuccess(Object o, Call call, Response response) {
                HouseShopDetailResponse houseShopDetailResponse = (HouseShopDetailResponse) o;

                if (null != houseShopDetailResponse && null != houseShopDetailResponse.getData()) {
                    mStatisticsBean = houseShopDetailResponse.getData().getStatistics();
                    if (null != mStatisticsBean) {
                        initStatisticsViewData(mStatisticsBean);
                    }

                    mHouseDetailBean = houseShopDetailResponse.getData().getHouse();
                    if (null != mHouseDetailBean) {
                        initHouseViewData(mHouseDetailBean);
                    }

                    mCommunityBean = houseShopDetailResponse.getData().getCommunity();
                    if (null != mCommunityBean) {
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
                // Hides the loading view raised in bindEventListener or in getCommunityInfo.
                hideLoadingView();
            }
        });
    }

    private void initHouseViewData(HouseDetailBean bean) {
        TextView tvHouseTitle = (TextView) mViewDelegate.get(R.id.tv_house_title);
        // String concatenation turns a null value into the text "null" rather than throwing. The
        // same pattern is used for every text field below.
        tvHouseTitle.setText("" + bean.getTitle());

        TextView tvHouseAddress = (TextView) mViewDelegate.get(R.id.tv_house_address);
        tvHouseAddress.setText("" + bean.getAddress());

        TextView tvPrice = (TextView) mViewDelegate.get(R.id.tv_price);
        tvPrice.setText("" + bean.getPrice() + "万");

        TextView tvApartment = (TextView) mViewDelegate.get(R.id.tv_apartment);
        tvApartment.setText("" + bean.getHouseTypeStr());

        TextView tvArea = (TextView) mViewDelegate.get(R.id.tv_area);
        tvArea.setText("" + bean.getBuildingArea() + "m²");

        // The banner is filled only when the list has at least one image. Otherwise it keeps
        // whatever it showed before.
        if (null != bean.getImages() && bean.getImages().size() > 0) {
            addBanner(bean.getImages());
        }

        if (bean.isMajor()) {
            mTvMajor.setVisibility(View.VISIBLE);
        } else {
            mTvMajor.setVisibility(View.GONE);
        }

        // Status 1 hides the not-published marker, and any other status shows it.
        // houseManagePublish writes 1 or 2 into the bean to match.
        if (bean.getStatus() == 1) {
            mIvNotPublish.setVisibility(View.GONE);
        } else {
            mIvNotPublish.setVisibility(View.VISIBLE);
        }

        // Once a house is marked as imported, the import button is made non-clickable and
        // relabelled. Nothing here turns it back on.
        if (bean.isHasImport()) {
            mButton.setClickable(false);
            mButton.setText("已加入微店");
        }

        // view_house and view_communtiy reuse one sub-layout with the same child ids. Children are
        // therefore looked up inside each container, so the two sections do not pick up each
        // other's views.
        View houseDescView = ((HouseShopDetailDelegate) mViewDelegate).get(R.id.view_house);
        TextView tvDescType = (TextView) houseDescView.findViewById(R.id.tv_desc_type);
        tvDescType.setText("房源描述");

        TextView tvDesc = (TextView) houseDescView.findViewById(R.id.tv_house_desc);
        tvDesc.setVisibility(View.VISIBLE);
        tvDesc.setText("" + bean.getDescription());

        TagFlowLayout communityFlow = mViewDelegate.get(R.id.fl_flow);
        communityFlow.setVisibility(View.VISIBLE);
        // The community tags are shown in the flow layout found through the delegate, and the
        // house tags in the one inside houseDescView. Each tag is inflated from flow_text without
        // being attached, so the flow layout can place it.
        communityFlow.setAdapter(new TagAdapter<String>(bean.getCommunityTags()) {
            @Override
            public View getView(FlowLayout parent, int position, String o) {
                TextView tv = (TextView) LayoutInflater.from(mContext).inflate(R.layout.flow_text,
                        communityFlow, false);
                tv.setText(o);
                return tv;
            }
        });

        TagFlowLayout flowLayout = houseDescView.findViewById(R.id.fl_flow);
        flowLayout.setVisibility(View.VISIBLE);
        flowLayout.setAdapter(new TagAdapter<String>(bean.getHouseTags()) {
            @Override
            public View getView(FlowLayout parent, int position, String o) {
                TextView tv = (TextView) LayoutInflater.from(mContext).inflate(R.layout.flow_text,
                        flowLayout, false);
                tv.setText(o);
                return tv;
            }
        });

        RecyclerView recyclerView = houseDescView.findViewById(R.id.recyclerView);
        // A two-column grid with nested scrolling turned off, so the grid grows inside the outer
        // scroll view instead of scrolling on its own.
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(new GridLayoutManager(mContext, 2));
        recyclerView.setNestedScrollingEnabled(false);

        BaseRecyclerAdapter<TextLableBean> mBaseRecyclerAdapter;
        // Thirteen key/value rows. Empty strings fall back to a placeholder. The year row has no
        // fallback, so a building time of 0 is shown as "0年". The only-house row shows yes or no
        // from a boolean.
        List<TextLableBean> list = new ArrayList<>();
        list.add(new TextLableBean("发布", StringUtils.isEmpty(bean.getDateStr()) ? "暂无数据" : bean.getDateStr()));
        list.add(new TextLableBean("朝向", StringUtils.isEmpty(bean.getOrientation()) ? "暂无数据" : bean.getOrientation()));
        list.add(new TextLableBean("楼层", StringUtils.isEmpty(bean.getFloor()) ? "暂无数据" : bean.getFloor()));
        list.add(new TextLableBean("类型", StringUtils.isEmpty(bean.getPropertyType()) ? "暂无数据" : bean.getPropertyType()));
        list.add(new TextLableBean("产权", StringUtils.isEmpty(bean.getPropertyRightLimit()) ? "暂无数据" : bean.getPropertyRightLimit()));
        list.add(new TextLableBean("性质", StringUtils.isEmpty(bean.getPropertyRightType()) ? "暂无数据" : bean.getPropertyRightType()));
        list.add(new TextLableBean("年代", bean.getBuildingTime() + "年"));
        list.add(new TextLableBean("装修", StringUtils.isEmpty(bean.getDecoration()) ? "暂无数据" : bean.getDecoration()));
        list.add(new TextLableBean("房本", StringUtils.isEmpty(bean.getAgeLimit()) ? "暂无数据" : bean.getAgeLimit()));
        list.add(new TextLableBean("唯一", bean.isHasOnly() ? "是" : "否"));
        list.add(new TextLableBean("电梯", StringUtils.isEmpty(bean.getElevator()) ? "暂无数据" : bean.getElevator()));
        list.add(new TextLableBean("学位", StringUtils.isEmpty(bean.getDegree()) ? "暂无数据" : bean.getDegree()));
        list.add(new TextLableBean("看房", StringUtils.isEmpty(bean.getVisitHouse()) ? "暂无数据" : bean.getVisitHouse()));
        mBaseRecyclerAdapter = new BaseRecyclerAdapter<TextLableBean>(recyclerView, list, R.layout.item_lable_text) {
            @Override
            public void convert(RecyclerHolder holder, TextLableBean item, int position) {
                holder.setText(R.id.tv_key, "" + item.getKey());
                holder.setText(R.id.tv_value, "" + item.getValue());
            }
        };

        recyclerView.setAdapter(mBaseRecyclerAdapter);
    }

    private void addBanner(List<HouseImageBean> list) {
        // Only the image paths are passed to the banner, in list order. The click listener set
        // here does nothing when an item is tapped.
        List<String> viewUrls = new ArrayList<>();
        for (int i = 0; i < list.size(); i++) {
            viewUrls.add(list.get(i).getImagePath());
        }
        mBannerLayout.setViewUrls(viewUrls);
        mBannerLayout.setOnBannerItemClickListener(new BannerLayout.OnBannerItemClickListener() {
            @Override
            public void onItemClick(int position) {
            }
        });
    }

    private void initCommunityViewData(CommunityBean bean) {
        View communityDescView = ((HouseShopDetailDelegate) mViewDelegate).get(R.id.view_communtiy);
        TextView tvDescType = (TextView) communityDescView.findViewById(R.id.tv_desc_type);
        // The section title falls back to a fixed label when the community has no name.
        tvDescType.setText(StringUtils.isEmpty(bean.getCommunityName()) ? "小区信息" : bean.getCommunityName());

        RecyclerView recyclerView = communityDescView.findViewById(R.id.recyclerView);
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(new GridLayoutManager(mContext, 2));
        recyclerView.setNestedScrollingEnabled(false);

        BaseRecyclerAdapter<TextLableBean> mBaseRecyclerAdapter;
        List<TextLableBean> list = new ArrayList<>();
        // Numeric values of 0 or less count as missing and show the placeholder; string values use
        // StringUtils.isEmpty. The full-width spaces pad the shorter labels so they line up with
        // the four-character ones in the grid. For example, a total area of 52000 is shown as
        // "52000m²".
        list.add(new TextLableBean("小区均价", bean.getAvgPrice() <= 0 ? "暂无数据" : "" + bean.getAvgPrice()));
        list.add(new TextLableBean("物业类型", StringUtils.isEmpty(bean.getPropertyType()) ? "暂无数据" : bean.getPropertyType()));
        list.add(new TextLableBean("建筑年代", bean.getBuildingTime() <= 0 ? "暂无数据" : bean.getBuildingTime() + "年"));
        list.add(new TextLableBean("总建面积", bean.getTotalArea() <= 0 ? "暂无数据" : bean.getTotalArea() + "m²"));
        list.add(new TextLableBean("总户数　", bean.getTotalResidentCount() <= 0 ? "暂无数据" : bean.getTotalResidentCount() + "户"));
        list.add(new TextLableBean("停车位　", StringUtils.isEmpty(bean.getParkingSpaceCount()) ? "暂无数据" : bean.getParkingSpaceCount() + "个"));
        list.add(new TextLableBean("容积率　", StringUtils.isEmpty(bean.getVolumeRate()) ? "暂无数据" : bean.getVolumeRate()));
        list.add(new TextLableBean("绿化率　", StringUtils.isEmpty(bean.getGreenRate()) ? "暂无数据" : bean.getGreenRate()));
        list.add(new TextLableBean("物业费　", StringUtils.isEmpty(bean.getPropertyPrice()) ? "暂无数据" : bean.getPropertyPrice()));
        list.add(new TextLableBean("物业公司", StringUtils.isEmpty(bean.getPropertyCompany()) ? "暂无数据" : bean.getPropertyCompany()));
        list.add(new TextLableBean("开发商　", StringUtils.isEmpty(bean.getDeveloperName()) ? "暂无数据" : bean.getDeveloperName()));
        mBaseRecyclerAdapter = new BaseRecyclerAdapter<TextLableBean>(recyclerView, list, R.layout.item_lable_text) {
            @Override
            public void convert(RecyclerHolder holder, TextLableBean item, int position) {
                holder.setText(R.id.tv_key, "" + item.getKey());
                holder.setText(R.id.tv_value, "" + item.getValue());
            }
        };
        recyclerView.setAdapter(mBaseRecyclerAdapter);
    }

    private void initStatisticsViewData(StatisticsBean bean) {
        TextView tvTotalView = (TextView) mViewDelegate.get(R.id.tv_total_view);
        tvTotalView.setText("" + bean.getTotalView());

        TextView tvTotalUser = (TextView) mViewDelegate.get(R.id.tv_total_user);
        tvTotalUser.setText("" + bean.getTotalUser());

        TextView tvTotalCall = (TextView) mViewDelegate.get(R.id.tv_total_call);
        tvTotalCall.setText("" + bean.getTotalCall());

        // Uses the delegate's recyclerView lookup for the guest row, laid out horizontally.
        mGuestRecycView = mViewDelegate.get(R.id.recyclerView);
        mGuestRecycView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));

        // Second request, started only when statistics are present. An empty or missing list hides
        // the guest row entirely.
        AppContext.getApi().getHouseManageCustomerList(0, mHouseId, 1, new JsonCallback(HouseCustomerResponse.class) {
            @Override
            public void onSuccess(Object o, Call call, Response response) {
                HouseCustomerResponse houseCustomerResponse = (HouseCustomerResponse) o;

                if (null != houseCustomerResponse && null != houseCustomerResponse.getData() &&
                        null != houseCustomerResponse.getData().getList() && houseCustomerResponse.getData().getList().size() > 0) {
                    initGuestAdatper(mGuestRecycView, houseCustomerResponse.getData().getList());
                } else {
                    mGuestRecycView.setVisibility(View.GONE);
                }
            }
        });
    }

    private void initGuestAdatper(RecyclerView guestRecycView, List<CustomerBean> list) {

        // Show at most nine entries; the ninth one is drawn as a "more" icon
        List<CustomerBean> _list = new ArrayList<>();
        // With more than eight customers, only indices 0 to 8 are kept. For example, twelve
        // customers become nine entries, with index 8 as the "more" entry. With eight or fewer,
        // the list is used as it is and every entry shows an avatar.
        if (list.size() > 8) {
            for (int i = 0; i <= 8; i++) {
                _list.add(list.get(i));
            }
            list = _list;
        }

        BaseRecyclerAdapter<CustomerBean> adapter =
                new BaseRecyclerAdapter<CustomerBean>(guestRecycView, list, R.layout.item_circle_customer) {
                    @Override
                    public void convert(RecyclerHolder holder, CustomerBean item, int position) {
                        // Positions 0 to 7 load the avatar with a default image. Position 8 only
                        // exists when the list was cut to nine entries above.
                        if (position < 8) {
                            holder.setUrlCircleImageView(mContext, R.id.user_avatar, item.getAvatarPath(), R.mipmap.icon_defaultavatar);
                        } else if (position == 8) {
                            holder.setImageResource(R.id.user_avatar, R.mipmap.icon_more3);
                        }
                    }
                };

        guestRecycView.setAdapter(adapter);
        adapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View v, Object data, int position) {
                CustomerBean bean = (CustomerBean) data;
                // Tapping the "more" entry shows a toast. Tapping any other entry opens that
                // customer's detail page by agent customer id.
                if (position == 8) {
                    ToastUtil.showTextToast("all");
                } else {
                    CustomerDetailActivity.startAction(HouseShopDetailActivity.this, bean.getAgentCustomerId());
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                finishAnimationActivity();
                break;
            case R.id.ll_extend:
                // The share and more actions need the house bean, so before the first response
                // they only show a "preparing data" toast.
                if (null == mHouseDetailBean) {
                    ToastUtil.showTextToast("正在准备数据");
                } else {
                    showShareDialog();
                }
                break;
            case R.id.iv_more:

                if (null == mHouseDetailBean) {
                    ToastUtil.showTextToast("正在准备数据");
                } else {
                    showMoreDialog();
                }

                break;
            case R.id.ll_preview:
                // The preview does not wait for the data, because the page path needs only
                // mHouseId.
                WxShareAndLoginUtils.ToMiNiProgram(mContext, AppConfig.getShopMiniprogramHousePage(mHouseId));
                break;
            default:
                // Any other view that routes its click here closes the page.
                finishAnimationActivity();
                break;
        }
    }

    private void showShareDialog() {
        // The cached dialog still uses current data, because its listeners read mHouseDetailBean
        // and mHouseId when they are clicked rather than when the dialog is built.
        if (null == shareDialog) {
            shareDialog = new CommonDialog(mContext, R.layout.dialog_house_share) {
                @Override
                public void convert(DialogViewHolder holder) {
                    holder.setOnClick(R.id.ll_poster, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent intent = new Intent(mContext, PosterNativeMakeHouseActivity.class);
                            // Passes the whole house bean as an extra, so HouseDetailBean must be
                            // storable in an Intent.
                            intent.putExtra("EXTRA_HOUSE_DETAIL_BEAN", mHouseDetailBean);
                            startAnimationActivity(intent);
                            shareDialog.dismiss();
                        }
                    }).setOnClick(R.id.ll_wx, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Uses the first image as the share thumbnail, or null when the house
                            // has no images.
                            String img = null;
                            if (null != mHouseDetailBean.getImages() && mHouseDetailBean.getImages().size() > 0) {
                                img = mHouseDetailBean.getImages().get(0).getImagePath();
                            }
                            WxShareAndLoginUtils.WxMiNiProgramShare(mContext, mHouseDetailBean.getTitle(), img, AppConfig.getShopMiniprogramHousePage(mHouseId));
                            shareDialog.dismiss();
                        }
                    }).setOnClick(R.id.tv_cancel, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            shareDialog.dismiss();
                        }
                    });
                }
            };
        }
        shareDialog.setCanceledOnTouchOutside(true).fullWidth().fromBottom().showDialog();
    }

    private void showMoreDialog() {
        // Rebuilt on each call so the focus and publish labels come from the bean's current
        // values, which houseManageFocus and houseManagePublish may have changed since the last
        // show.
        moreDialog = new CommonDialog(mContext, R.layout.dialog_house_more) {
            @Override
            public void convert(DialogViewHolder holder) {
                if (mHouseDetailBean.isMajor()) {
                    holder.setText(R.id.tv_major, "取消聚焦").setImageResource(R.id.iv_major, R.mipmap.icon_cancel_focus);
                } else {
                    holder.setText(R.id.tv_major, "聚焦房源").setImageResource(R.id.iv_major, R.mipmap.icon_focus);
                }
                if (mHouseDetailBean.getStatus() == 1) {
                    holder.setText(R.id.tv_publish, "下架房源").setImageResource(R.id.iv_publish, R.mipmap.icon_soldout);
                } else {
                    holder.setText(R.id.tv_publish, "上架房源").setImageResource(R.id.iv_publish, R.mipmap.icon_putaway);
                }

                holder.setOnClick(R.id.ll_focus_house, new NoDoubleClickListener() {
                    @Override
                    public void onNoDoubleClick(View v) {
                        // Sends the opposite of the current focus state. The bean and the major
                        // marker change only after the server returns code 0.
                        houseManageFocus(!mHouseDetailBean.isMajor());
                        moreDialog.dismiss();
                    }
                }).setOnClick(R.id.ll_lower_house, new NoDoubleClickListener() {
                    @Override
                    public void onNoDoubleClick(View v) {
                        // Status 1 means published, so the request unpublishes it; any other
                        // status requests publishing.
                        houseManagePublish(!(mHouseDetailBean.getStatus() == 1));
                        moreDialog.dismiss();
                    }
                }).setOnClick(R.id.ll_edit_house, new NoDoubleClickListener() {
                    @Override
                    protected void onNoDoubleClick(View v) {
                        Intent intent = new Intent(mContext, EntryHouseActivity.class);
                        intent.putExtra("EXTRA_HOUSE_ID", mHouseId);
                        startAnimationActivity(intent);
                        moreDialog.dismiss();
                    }
                }).setOnClick(R.id.ll_update_community, new NoDoubleClickListener() {
                    @Override
                    protected void onNoDoubleClick(View v) {
                        // A missing community becomes id 0, which getCommunityInfo turns into a
                        // failure toast without making a request.
                        getCommunityInfo(null == mCommunityBean ? 0 : mCommunityBean.getCommunityId());
                        moreDialog.dismiss();
                    }
                }).setOnClick(R.id.ll_del_house, new NoDoubleClickListener() {
                    @Override
                    public void onNoDoubleClick(View v) {
                        // The more dialog stays open behind the confirmation. It is dismissed only
                        // when the deletion is confirmed.
                        showDeleteDialog();
                    }
                }).setOnClick(R.id.tv_cancel, new NoDoubleClickListener() {
                    @Override
                    public void onNoDoubleClick(View v) {
                        moreDialog.dismiss();
                    }
                });
            }
        };
        moreDialog.setCanceledOnTouchOutside(true).fullWidth().fromBottom().showDialog();
    }

    private void getCommunityInfo(int id) {
        // Ids of 0 or less are rejected before any loading view appears, so there is no loading
        // view left to hide.
        if (id <= 0) {
            ToastUtil.showTextToast("获取小区详情失败...");
            return;
        }

        showLoadingView();

        AppContext.getApi().houseCommunityDetail(id, new JsonCallback(CommunityDetailResponse.class) {
            @Override
            public void onSuccess(Object o, Call call, Response response) {
                CommunityDetailResponse bean = (CommunityDetailResponse) o;
                if (null != bean) {
                    // Opens the community editor with the response data, even if that data is
                    // null. Only a null response object gives the failure toast.
                    Intent intent = new Intent(mContext, EntryCommunityBaseInfoActivity.class);
                    intent.putExtra("CommunityBean", bean.getData());
                    startAnimationActivity(intent);
                } else {
                    ToastUtil.showTextToast("获取小区详情失败...");
                }
            }

            @Override
            public void onError(Call call, Response response, Exception e) {
                super.onError(call, response, e);
                ToastUtil.showTextToast("获取小区详情失败...");
            }

            @Override
            public void onAfter(Object o, Exception e) {
                super.onAfter(o, e);
                hideLoadingView();
            }
        });

    }

    private void showDeleteDialog() {
        if (null == deleteDialog) {
            deleteDialog = new CommonDialog(mContext, R.layout.dialog_delete) {
                @Override
                public void convert(DialogViewHolder holder) {
                    holder.setOnClick(R.id.tv_sure, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The deletion request runs asynchronously. Both dialogs are dismissed
                            // at once, and the page closes later, only if the server returns code
                            // 0.
                            houseManageDel();
                            deleteDialog.dismiss();
                            if (null != moreDialog) {
                                moreDialog.dismiss();
                            }
                        }
                    }).setOnClick(R.id.tv_cancel, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            deleteDialog.dismiss();
                        }
                    });
                }
            };
        }

        // The dialog width is 90 % of the screen width and its height wraps the content. For
        // example, a 1080 px screen gives 972 px.
        deleteDialog.setWidthAndHeight(DensityUtil.getScreenWidth((Activity) mContext) * 9 / 10, ViewGroup.LayoutParams.WRAP_CONTENT)
                .setCanceledOnTouchOutside(true).fromTopToMiddleBottomOut().showDialog();
    }

    private void houseManageDel() {
        AppContext.getApi().houseManageDel(mHouseId, new JsonCallback(BaseEntity.class) {
            @Override
            public void onSuccess(Object o, Call call, Response response) {
                BaseEntity rs = (BaseEntity) o;
                // Only code 0 counts as success. Any other code, or a null result, does nothing,
                // with no toast and the page left open.
                if (null != rs && rs.getCode() == 0) {
                    ToastUtil.showTextToast("删除成功");
                    postEvent(100);
                    finishAnimationActivity();
                }
            }
        });
    }

    private void houseManageFocus(boolean toFocus) {
        AppContext.getApi().houseManageFocus(mHouseId, toFocus, new JsonCallback(BaseEntity.class) {
            @Override
            public void onSuccess(Object o, Call call, Response response) {
                BaseEntity entity = (BaseEntity) o;

                if (null != entity && entity.getCode() == 0) {
                    // Updating both the marker and the bean keeps the page and the next more
                    // dialog in agreement with the server without reloading.
                    if (toFocus) {
                        ToastUtil.showTextToast("聚焦成功");
                        mTvMajor.setVisibility(View.VISIBLE);
                        mHouseDetailBean.setMajor(true);
                    } else {
                        ToastUtil.showTextToast("取消聚焦成功");
                        mTvMajor.setVisibility(View.GONE);
                        mHouseDetailBean.setMajor(false);
                    }
                    postEvent(100);
                }
            }
        });
    }

    private void houseManagePublish(boolean toPublish) {
        AppContext.getApi().houseManagePublish(mHouseId, toPublish, new JsonCallback(BaseEntity.class) {
            @Override
            public void onSuccess(Object o, Call call, Response response) {
                BaseEntity entity = (BaseEntity) o;

                if (null != entity && entity.getCode() == 0) {
                    if (toPublish) {
                        ToastUtil.showTextToast("上架成功");
                        mIvNotPublish.setVisibility(View.GONE);
                        // 1 is the published status tested elsewhere in this class, and 2 is
                        // written on unpublish. The not-published marker is switched to match.
                        mHouseDetailBean.setStatus(1);
                    } else {
                        ToastUtil.showTextToast("下架成功");
                        mIvNotPublish.setVisibility(View.VISIBLE);
                        mHouseDetailBean.setStatus(2);
                    }
                    postEvent(100);
                }
            }
        });
    }

    @Override
    public void onStart() {
        super.onStart();
        // Registers on start and unregisters only on destroy, so events that arrive while the page
        // is stopped still set the reload flag.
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
    public void onMessageEvent(BaseEvent baseEvent) {
        // Only event type 101 marks the page for reload. The 100 events posted by postEvent do not
        // trigger a reload here.
        if (null != baseEvent && 101 == baseEvent.getEventType()) {
            isReLoadData = true;
        }
    }

    /**
     * Posts a new BaseEvent with the given type on the default EventBus. Every subscriber receives
     * it, this page included, though this page ignores type 100.
     */
    private void postEvent(int eventType) {
        BaseEvent event = new BaseEvent();
        event.setEventType(eventType);
        EventBus.getDefault().post(event);
    }
}
