/*
 * Shows one estate project's details as a pull-list screen whose rows are the project's trend
 * entries. The estate id comes from the hosting activity's intent, and `doRequest` loads the
 * project info through a single reused callback. On success, `fillDataToViews` fills the title,
 * rule and optional poster headers once, then appends the trends to the list. The footer's phone,
 * report and featured-toggle controls and the share button exist before data arrives, so they
 * check `mEstateProjectinfo` for null. The featured toggle calls the server, then updates the
 * footer, the header badges and the cached info together.
 */
package com.telvetro.agency.fragment;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.OrientationHelper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.telvetro.agency.AppConfig;
import com.telvetro.agency.AppContext;
import com.telvetro.agency.R;
import com.telvetro.agency.activity.EstateGuideRuleActivity;
import com.telvetro.agency.activity.EstatePosterActivity;
import com.telvetro.agency.activity.EstateReportVisitActivity;
import com.telvetro.agency.activity.ListActivity;
import com.telvetro.agency.activity.PosterMakeEstateShareActivity;
import com.telvetro.agency.activity.PosterMakeThemeActivity;
import com.telvetro.agency.adapter.TrendAdpter;
import com.telvetro.agency.entitys.CommissionsBean;
import com.telvetro.agency.entitys.EstateBean;
import com.telvetro.agency.entitys.EstateProjectResponse;
import com.telvetro.agency.entitys.PosterBean;
import com.telvetro.agency.entitys.TrendsBean;
import com.telvetro.agency.utils.UserCacheUtil;
import com.telvetro.agency.utils.WxShareAndLoginUtils;
import com.telvetro.agency.utils.callback.JsonCallback;
import com.telvetro.agency.utils.dialog.PlusDialogFactory;
import com.dorvenor.sheep.adapter.BaseRecyclerAdapter;
import com.dorvenor.sheep.adapter.RecyclerHolder;
import com.dorvenor.sheep.common.base.BaseEntity;
import com.dorvenor.sheep.common.base.BaseEvent;
import com.dorvenor.sheep.common.imageloder.ImageLoader;
import com.dorvenor.sheep.common.utils.DensityUtil;
import com.dorvenor.sheep.common.utils.StringUtils;
import com.dorvenor.sheep.common.utils.TDevice;
import com.dorvenor.sheep.common.utils.ToastUtil;
import com.dorvenor.sheep.interf.NoDoubleClickListener;
import com.dorvenor.sheep.mvp.base.BaseListFragment;
import com.dorvenor.sheep.mvp.base.PullListDelegate;
import com.dorvenor.sheep.okgo.request.BaseRequest;
import com.dorvenor.sheep.rvadapter.BaseQuickAdapter;
import com.dorvenor.sheep.widget.dialog.CommonDialog;
import com.dorvenor.sheep.widget.dialog.DialogViewHolder;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;

/**
 * 项目详情 主页面
 * 注意 findViewById 和 mViewDelegate.get 之间的区别
 */
public class EstateProjectDetailFragment extends BaseListFragment<TrendAdpter, TrendsBean> {

    /**
     * Intent key for the estate id; it is read from the host activity's intent and also passed on
     * to the report-visit screen.
     */
    public static final String EXTRA_ESTATE_ID = "EXTRA_ESTATE_ID";
    public static final String EXTRA_ESTATE_NAME = "EXTRA_ESTATE_NAME";
    /**
     * Null until the first successful response; click handlers that can run earlier check it
     * before use.
     */
    private EstateProjectResponse.DataBean mEstateProjectinfo;
    private View mTitleHeader;
    /**
     * Bottom bar holding the phone, report-visit and featured-toggle controls; it is inflated
     * before any data arrives so `majorState` can update it later.
     */
    private View mFooterView;
    private View mRuleHeader;
    /**
     * Inflated up front but only added to the adapter when the project has posters.
     */
    private View mPosterHeader;
    private int mEstateId;
    private String mEstateName;
    private JsonCallback mJsonCallback;
    /**
     * Guards `fillDataToViews` so header listeners and header content are set up only on the first
     * successful load.
     */
    private boolean isAddHeader;

    public static EstateProjectDetailFragment getInstance() {
        EstateProjectDetailFragment estateProjectDetailFragment = new EstateProjectDetailFragment();
        return estateProjectDetailFragment;
    }

    /**
     * Adds the title header and then the rule header in that order, so the title sits above the
     * rules; the poster header is only inflated here.
     */
    @Override
    protected void addHeadView() {
        super.addHeadView();
        // Inflating against the list's parent with attach=false keeps the header's layout params
        // without adding it to that parent.
        mTitleHeader = getActivity().getLayoutInflater().inflate(R.layout.layout_estate_project_header, (ViewGroup) mRecyclerView.getParent(), false);
        mAdapter.addHeaderView(mTitleHeader);
        mRuleHeader = getActivity().getLayoutInflater().inflate(R.layout.layout_estate_project_rule_header, (ViewGroup) mRecyclerView.getParent(), false);
        mAdapter.addHeaderView(mRuleHeader);
        mPosterHeader = getActivity().getLayoutInflater().inflate(R.layout.base_item_expand, (ViewGroup) mRecyclerView.getParent(), false);

    }

    /**
     * The callback is built once and reused for later requests; each response replaces the cached
     * project info and refills the views.
     */
    @Override
    protected void doRequest() {
        if (mJsonCallback == null) {
            mJsonCallback = new JsonCallback<EstateProjectResponse>(EstateProjectResponse.class) {
                @Override
                public void onSuccess(EstateProjectResponse RobOrderInfoResponse, Call call, Response response) {
                    // Null or data-less responses are ignored, leaving the previous state and
                    // views unchanged.
                    if (RobOrderInfoResponse != null && RobOrderInfoResponse.getData() != null) {
                        mEstateProjectinfo = RobOrderInfoResponse.getData();
                        fillDataToViews();
                    }
                }

                @Override
                public void onAfter(@Nullable EstateProjectResponse EstateProjectResponse, @Nullable Exception e) {
                    super.onAfter(EstateProjectResponse, e);
                    // Runs after success or failure, so the refresh indicator is always cleared.
                    closeRefreshing();
                }
            };
        }
        AppContext.getApi().getEstateBaseInfo(mEstateId, mJsonCallback);
    }

    /**
     * Reads the intent extras, sets up the title bar and footer, and leaves loading to
     * `doRequest`.
     */
    @Override
    protected void initViewData() {
        super.initViewData();
        // A missing extra defaults to 0, which the check below treats the same as an invalid id.
        mEstateId = getActivity().getIntent().getIntExtra(EXTRA_ESTATE_ID, 0);
        if (mEstateId <= 0) {
            ToastUtil.showTextToast("获取项目详情失败...");
            // Returns right away, so no title bar or footer is set up for a screen that is
            // closing.
            finishAnimationActivity();
            return;
        }
        mEstateName = getActivity().getIntent().getStringExtra(EXTRA_ESTATE_NAME);
        getBaseTitleBar().setCenterTitle(StringUtils.isEmpty(mEstateName) ? "项目详情" : mEstateName);
        // Registers this fragment as the back listener; its click falls through to the default
        // branch of `onClick`, which finishes the activity.
        getBaseTitleBar().setLeftBackButton("", this);
        getBaseTitleBar().setRightIcon2Button(R.mipmap.icon_zhuanfa, new NoDoubleClickListener() {
            @Override
            protected void onNoDoubleClick(View view) {
                // The share button is usable before the request finishes, so it refuses to build
                // the share bean until data exists.
                if (mEstateProjectinfo == null) {
                    ToastUtil.showTextToast("正在加载数据，请稍后再试...");
                    return;
                }
                EstateBean bean = new EstateBean();
                bean.setEstateId(mEstateProjectinfo.getEstateId());
                bean.setEstateName(mEstateProjectinfo.getEstateName());
                bean.setDes(mEstateProjectinfo.getEstateDescription());
                bean.setImagePath(mEstateProjectinfo.getLogoPath());
                bean.setTitle(mEstateProjectinfo.getTitle());
                bean.setAddress(mEstateProjectinfo.getAddress());
                bean.setAveragePrice(mEstateProjectinfo.getAveragePrice());
                showShareDialog(bean);
            }
        });//项目转发
        // Pull-to-refresh is turned off, so the list is filled only by the request `doRequest`
        // makes.
        isCanRefresh(false);
        mFooterView = getActivity().getLayoutInflater().inflate(R.layout.layout_estate_project_footer, (ViewGroup) mRecyclerView.getParent(), false);
        // Footer clicks all go to `onClick`; the phone and featured branches there check for
        // missing data because these views are live before the response.
        mFooterView.findViewById(R.id.ll_phone).setOnClickListener(this);
        mFooterView.findViewById(R.id.tv_tack_look).setOnClickListener(this);
        mFooterView.findViewById(R.id.ll_major).setOnClickListener(this);

        setShowBottomLayout(mFooterView);
    }


    /**
     * The header listeners are attached here, only after data exists, which is why their `onClick`
     * branches can read `mEstateProjectinfo` without a null check.
     */
    private void fillDataToViews() {
        if (!isAddHeader) {
            initTitleHeader();
            initRuleHeader();
            isAddHeader = true;
        }

        // The phone entry lives in the bottom layout, so it is looked up through the view delegate
        // rather than through a header's `findViewById`.
        if (StringUtils.isEmpty(mEstateProjectinfo.getManagerPhone())) {
            ((PullListDelegate) mViewDelegate).get(R.id.ll_phone).setVisibility(View.GONE);
        }

        // Trends are appended to `mDatas`, which is the adapter's backing list from `getAdapter`,
        // so a second successful load adds them after the existing rows.
        mDatas.addAll(mEstateProjectinfo.getEsateTrends());
        mAdapter.notifyDataSetChanged();
    }

    /**
     * Wires the report and visit clicks and fills the banner, featured badges, price, address,
     * description, counts and visitor avatars.
     */
    private void initTitleHeader() {
        mTitleHeader.findViewById(R.id.rl_report).setOnClickListener(this);
        mTitleHeader.findViewById(R.id.rl_visit).setOnClickListener(this);
        mTitleHeader.findViewById(R.id.rv_visit).setOnClickListener(this);

        ImageView imageView = (ImageView) mTitleHeader.findViewById(R.id.iv_image);
        // The banner height keeps a 345:225 ratio to screen width; for example a 1080 px wide
        // screen gives 1080*225/345 = 704 px after integer division.
        imageView.setLayoutParams(new FrameLayout.LayoutParams(-1, DensityUtil.getScreenWidth(getActivity()) * 225 / 345));

        ImageLoader.getInstance().displayRoundImage(getContext(), mEstateProjectinfo.getLogoPath(), imageView, R.mipmap.bg_pic_default1);


        // Sets both the footer toggle and the header badges, so `mFooterView` must already be
        // inflated, which `initViewData` does.
        majorState(mEstateProjectinfo.isCompanyMajor(), mEstateProjectinfo.isAgentMajor());
        ((TextView) mTitleHeader.findViewById(R.id.tv_title)).setText(mEstateProjectinfo.getEstateName() + "");

        // With no average price, the unit label is hidden and the price text is cleared, so no
        // bare unit shows.
        if (StringUtils.isEmpty(mEstateProjectinfo.getAveragePrice())) {
            mTitleHeader.findViewById(R.id.tv_unit).setVisibility(View.GONE);
            ((TextView) mTitleHeader.findViewById(R.id.tv_average_price)).setText("");
        } else {
            ((TextView) mTitleHeader.findViewById(R.id.tv_average_price)).setText(mEstateProjectinfo.getAveragePrice());
        }

        // Address and description are hidden when empty and set visible otherwise.
        if (StringUtils.isEmpty(mEstateProjectinfo.getAddress())) {
            mTitleHeader.findViewById(R.id.tv_address).setVisibility(View.GONE);
        } else {
            mTitleHeader.findViewById(R.id.tv_address).setVisibility(View.VISIBLE);
            ((TextView) mTitleHeader.findViewById(R.id.tv_address)).setText(mEstateProjectinfo.getAddress());

        }

        if (StringUtils.isEmpty(mEstateProjectinfo.getEstateDescription())) {
            mTitleHeader.findViewById(R.id.tv_desc).setVisibility(View.GONE);
        } else {
            mTitleHeader.findViewById(R.id.tv_desc).setVisibility(View.VISIBLE);
            ((TextView) mTitleHeader.findViewById(R.id.tv_desc)).setText(mEstateProjectinfo.getEstateDescription());

        }


        ((TextView) mTitleHeader.findViewById(R.id.tv_report_count)).setText(mEstateProjectinfo.getRequestCount() + "组");
        ((TextView) mTitleHeader.findViewById(R.id.tv_visit_count)).setText(mEstateProjectinfo.getVisitorCount() + "");

        // Clicking the visitor strip opens the same visitor list as the visit row.
        RecyclerView rv_visitor = (RecyclerView) mTitleHeader.findViewById(R.id.rv_visit);
        if (mEstateProjectinfo.getVisitorList() == null || mEstateProjectinfo.getVisitorList().size() <= 0) {
            rv_visitor.setVisibility(View.GONE);
        } else {
            rv_visitor.setLayoutManager(new LinearLayoutManager(getContext(), OrientationHelper.HORIZONTAL, false));
            initVisitView(rv_visitor, mEstateProjectinfo.getVisitorList());
        }


    }

    /**
     * For more than 8 visitors the first 9 are copied, and position 8 shows a "more" icon instead
     * of an avatar; with 12 visitors, 9 cells appear, the last being the icon. With 8 or fewer,
     * the original list is used directly and every cell is an avatar.
     */
    private void initVisitView(RecyclerView recyclerView, List<String> visitorList) {
        //最多显示9个，第9个显示为"更多"图标
        List<String> list = new ArrayList<>();
        if (visitorList.size() > 8) {
            for (int a = 0; a <= 8; a++) {
                list.add(visitorList.get(a));
            }
        } else {
            list = visitorList;
        }


        BaseRecyclerAdapter<String> myAdapter = new BaseRecyclerAdapter<String>(recyclerView, list, R.layout.item_circle_customer) {
            @Override
            public void convert(RecyclerHolder holder, String item, int position) {
                if (position < 8) {
                    holder.setUrlCircleImageView(getContext(), R.id.user_avatar, item, R.mipmap.icon_defaultavatar);
                } else if (position == 8) {
                    holder.setImageResource(R.id.user_avatar, R.mipmap.icon_more3);
                }

            }
        };
        recyclerView.setAdapter(myAdapter);

    }

    /**
     * Opens the shared list screen in its estate-visit mode; the action strings select what that
     * screen shows, and the visitor count and estate id go along with them.
     */
    private void startEstateVisitor() {
        Intent intent = new Intent(getContext(), ListActivity.class);
        intent.putExtra("action", "customer_visit");
        intent.putExtra("action_type", "ESTATE_VISIT");
        intent.putExtra("visitorCount", mEstateProjectinfo.getVisitorCount());
        intent.putExtra("estateId", mEstateId);
        startAnimationActivity(intent);
    }

    /**
     * Shows the commission rule text, then either the poster header or the trend label, then the
     * commission cards.
     */
    private void initRuleHeader() {

        ((TextView) mRuleHeader.findViewById(R.id.tv_rule)).setText(mEstateProjectinfo.getRequestRule() + "");

        // With no posters, only the trend label is shown; otherwise the poster header is added
        // below this rule header.
        if (mEstateProjectinfo.getPosterList() == null || mEstateProjectinfo.getPosterList().size() <= 0) {
            mRuleHeader.findViewById(R.id.tv_trend).setVisibility(View.VISIBLE);
        } else {
            initPosterHeader();
        }

        mRuleHeader.findViewById(R.id.btn_rule).setOnClickListener(this);


        if (mEstateProjectinfo.getCommissions() != null && mEstateProjectinfo.getCommissions().size() > 0) {
            RecyclerView recyclerView = (RecyclerView) mRuleHeader.findViewById(R.id.recyclerView);
            // The horizontal list sits inside the outer vertical list; vertical scrolling and
            // nested scrolling are turned off so the outer list handles vertical drags.
            recyclerView.setLayoutManager(new LinearLayoutManager(getContext(), OrientationHelper.HORIZONTAL, false) {
                @Override
                public boolean canScrollVertically() {
                    return false;
                }
            });
            recyclerView.setNestedScrollingEnabled(false);
            recyclerView.setHasFixedSize(true);
            recyclerView.setFocusable(false);
            recyclerView.setAdapter(new BaseRecyclerAdapter<CommissionsBean>(recyclerView, mEstateProjectinfo.getCommissions(), R.layout.item_commissions) {
                @Override
                public void convert(RecyclerHolder holder, CommissionsBean item, int position) {
                    CommissionsBean bean = (CommissionsBean) item;
                    RelativeLayout.LayoutParams layoutPar = null;
                    // A single commission card fills the width minus 60dp on each side. With
                    // several cards, each is half the screen wide with a 16dp left margin, so on a
                    // 1080 px screen each is 540 px and about two fit at once.
                    if (mEstateProjectinfo.getCommissions().size() == 1) {
                        layoutPar = new RelativeLayout.LayoutParams(-1, -2);
                        layoutPar.setMargins(DensityUtil.dip2px(getContext(), 60), 0, DensityUtil.dip2px(getContext(), 60), 0);
                    } else {
                        layoutPar = new RelativeLayout.LayoutParams(DensityUtil.getScreenWidth(getActivity()) / 2, -2);
                        layoutPar.setMargins(DensityUtil.dip2px(getContext(), 16), 0, 0, 0);

                        // Only the last card also gets a 16dp right margin, so the row ends with
                        // the same gap it starts with.
                        if (position == mEstateProjectinfo.getCommissions().size() - 1) {
                            layoutPar.setMargins(DensityUtil.dip2px(getContext(), 16), 0, DensityUtil.dip2px(getContext(), 16), 0);
                        }

                    }
                    holder.setText(R.id.tv_title, bean.getCommissionName() + "")
                            .setText(R.id.tv_price, bean.getCommissionAmount() + "")
                            .setLayoutParams(R.id.view_content, layoutPar);

                }

            });

        }
    }


    /**
     * Adding the header here, after the rule header, places the poster row below it in the list.
     */
    private void initPosterHeader() {
        mAdapter.addHeaderView(mPosterHeader);

        ((TextView) mPosterHeader.findViewById(R.id.tv_theme)).setText("推广海报");
        ((TextView) mPosterHeader.findViewById(R.id.tv_desc)).setText("生成个人专属海报，分享朋友圈");

        mPosterHeader.findViewById(R.id.tv_more).setOnClickListener(this);//更多海报

        RecyclerView recyclerView = (RecyclerView) mPosterHeader.findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext(), OrientationHelper.HORIZONTAL, false) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        });
        recyclerView.setNestedScrollingEnabled(false);
        recyclerView.setHasFixedSize(true);
        recyclerView.setFocusable(false);

        List<PosterBean> posterBeans = mEstateProjectinfo.getPosterList();
        BaseRecyclerAdapter baseRecyclerAdapter = new BaseRecyclerAdapter<PosterBean>(recyclerView, posterBeans, R.layout.item_expand_poster) {
            @Override
            public void convert(RecyclerHolder holder, PosterBean item, int position) {
                PosterBean bean = (PosterBean) item;
                holder.setText(R.id.tv_title, bean.getName() + "")
                        .setText(R.id.tv_desc, bean.getUsedCount() + "次分享");

                // Membership type 1 marks a member-only poster; it shows the plus tag here and is
                // gated on click below.
                if (bean.getMembershipType() == 1) {
                    holder.getView(R.id.tv_plus).setVisibility(View.VISIBLE);
                } else {
                    holder.getView(R.id.tv_plus).setVisibility(View.GONE);
                }

                // Card width is one third of the screen width less 16dp; at density 3 on a 1080 px
                // screen that is (1080 - 48) / 3 = 344 px.
                int itemWidth = DensityUtil.getScreenWidth(getActivity()) - DensityUtil.dip2px(getActivity(), 16);
                holder.setUrlRoundImageView(getContext(), R.id.iv_image, bean.getThumbnailPath(), R.drawable.sample_placeholder_small)
                        .setLayoutParams(R.id.rl_item, new RelativeLayout.LayoutParams(itemWidth / 3, -2));


            }
        };
        recyclerView.setAdapter(baseRecyclerAdapter);
        baseRecyclerAdapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View itemView, Object item, int position) {

                // Users who are not members get the membership dialog instead of the poster editor
                // for member-only posters.
                if (posterBeans.get(position).getMembershipType() == 1 && !UserCacheUtil.isPlus()) {
                    new PlusDialogFactory().createDialog().showDialog(getContext(), null);
                } else {

                    // Type 0 opens the theme poster editor with the thumbnail URL and poster id;
                    // type 2 only shows a toast, and any other type does nothing.
                    switch (posterBeans.get(position).getType()) {
                        case 0://主题
                            Intent intent = new Intent(getActivity(), PosterMakeThemeActivity.class);
                            intent.putExtra("theme_url", posterBeans.get(position).getThumbnailPath());
                            intent.putExtra("poster_id", posterBeans.get(position).getPosterId());
                            startAnimationActivity(intent);
                            break;
                        case 2://视频
                            ToastUtil.showTextToast("视频海报");
                            break;
                    }
                }
            }
        });


    }

    /**
     * Bottom sheet with three choices: make a share poster from the bean, share the estate's
     * mini-program page over WeChat, or cancel; each choice dismisses the sheet.
     */
    private void showShareDialog(EstateBean bean) {
        new CommonDialog(getContext(), R.layout.dialog_house_share) {
            @Override
            public void convert(DialogViewHolder holder) {
                holder.setOnClick(R.id.ll_poster, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dismiss();
                        Intent intent = new Intent(EstateProjectDetailFragment.this.getContext(), PosterMakeEstateShareActivity.class);
                        // The poster screen receives the bean built by the share button, not the
                        // raw response.
                        intent.putExtra("EXTRA_ESTATE_BEAN", bean);
                        startAnimationActivity(intent);
                    }
                }).setOnClick(R.id.ll_wx, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        WxShareAndLoginUtils.WxMiNiProgramShare(EstateProjectDetailFragment.this.getContext(), bean.getTitle(), bean.getImagePath(), AppConfig.getShopMiniprogramEstatePage(bean.getEstateId()));
                        dismiss();
                    }
                }).setOnClick(R.id.tv_cancel, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dismiss();
                    }
                });
            }
        }.setCanceledOnTouchOutside(true).fullWidth().fromBottom().showDialog();
    }


    /**
     * Handles clicks from the headers, the footer and the back button; any id not listed,
     * including the back button, finishes the activity.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_report:
                Intent intent = new Intent(getActivity(), EstateReportVisitActivity.class);
                intent.putExtra(EXTRA_ESTATE_ID, mEstateId);
                intent.putExtra(EXTRA_ESTATE_NAME, mEstateName);
                startAnimationActivity(intent);
                break;
            case R.id.rl_visit://带看记录
            case R.id.rv_visit://带看记录

                startEstateVisitor();
                break;
            // No null check is needed here: the rule and more-poster buttons only get this
            // listener in `fillDataToViews`, after data has loaded.
            case R.id.btn_rule://查看指引
                Intent intent1 = new Intent(getActivity(), EstateGuideRuleActivity.class);
                intent1.putExtra("EstateId", mEstateProjectinfo.getEstateId());
                startAnimationActivity(intent1);
                break;
            case R.id.tv_more://更多海报
                Intent intent2 = new Intent(getActivity(), EstatePosterActivity.class);
                intent2.putExtra("EstateId", mEstateProjectinfo.getEstateId());
                startAnimationActivity(intent2);
                break;
            case R.id.ll_phone://电话
                if (mEstateProjectinfo == null) {
                    ToastUtil.showTextToast("正在准备数据...");
                    return;
                }
                TDevice.openDial(getContext(), mEstateProjectinfo.getManagerPhone());
                break;
            case R.id.tv_tack_look:
                // Uses only `mEstateId`, which was validated in `initViewData`, so it works before
                // the project info loads.
                WxShareAndLoginUtils.ToReportVisitMiNiProgram(getContext(), AppConfig.getReportVisitMiniprogramReportPage(mEstateId));
                break;


            case R.id.ll_major://设置主推
                if (mEstateProjectinfo == null) {
                    ToastUtil.showTextToast("正在准备数据...");
                    return;
                }
                // The current state is passed in and `setEstateMajor` sends its inverse, so each
                // click toggles.
                boolean agentMajor = mEstateProjectinfo.isAgentMajor();
                setEstateMajor(v, agentMajor);
                break;
            default:
                finishAnimationActivity();
                break;
        }
    }


    /**
     * Updates the footer toggle's text and icon from the agent flag, and the header badges from
     * both flags.
     */
    private void majorState(boolean isCompanyMajor, boolean AgentMajor) {

        Drawable drawable = null;

        if (AgentMajor) {
            ((TextView) mFooterView.findViewById(R.id.tv_major)).setText("取消主推");
            drawable = getResources().getDrawable(R.mipmap.icon_quxiao);
        } else {
            ((TextView) mFooterView.findViewById(R.id.tv_major)).setText("设为主推");
            drawable = getResources().getDrawable(R.mipmap.icon_shezhi);
        }

        // `setCompoundDrawables` draws using the drawable's bounds, so they are set to its
        // intrinsic minimum size first.
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        ((TextView) mFooterView.findViewById(R.id.tv_major)).setCompoundDrawables(null, drawable, null, null);


        // When the agent badge shows, the company badge uses one icon and a 40dp left padding;
        // when it doesn't, it uses another icon with no padding. The company badge is hidden
        // whenever the company flag is false.
        if (AgentMajor) {
            mTitleHeader.findViewById(R.id.iv_majar).setVisibility(View.VISIBLE);
            if (isCompanyMajor) {
                mTitleHeader.findViewById(R.id.iv_majar2).setVisibility(View.VISIBLE);
                ((ImageView) mTitleHeader.findViewById(R.id.iv_majar2)).setImageResource(R.mipmap.icon_zhongdian);
                mTitleHeader.findViewById(R.id.iv_majar2).setPadding(DensityUtil.dip2px(getContext(), 40), 0, 0, 0);
            } else {
                mTitleHeader.findViewById(R.id.iv_majar2).setVisibility(View.GONE);
            }
        } else {
            mTitleHeader.findViewById(R.id.iv_majar).setVisibility(View.GONE);
            if (isCompanyMajor) {
                mTitleHeader.findViewById(R.id.iv_majar2).setVisibility(View.VISIBLE);
                ((ImageView) mTitleHeader.findViewById(R.id.iv_majar2)).setImageResource(R.mipmap.icon_zhongdian1);
                mTitleHeader.findViewById(R.id.iv_majar2).setPadding(0, 0, 0, 0);
            } else {
                mTitleHeader.findViewById(R.id.iv_majar2).setVisibility(View.GONE);
            }
        }


    }

    /**
     * Asks the server to flip the featured state, and on success updates the cached flag, the UI
     * and listeners together.
     */
    private void setEstateMajor(View onClickView, boolean myMajor) {
        AppContext.getApi().setEstateMajor(mEstateId, !myMajor, new JsonCallback<BaseEntity>(BaseEntity.class) {
            @Override
            public void onSuccess(BaseEntity baseEntity, Call call, Response response) {

                // A non-zero code counts as failure; the local state and UI stay unchanged.
                if (baseEntity == null || baseEntity.getCode() != 0) {
                    ToastUtil.showTextToast("设置失败");
                    return;
                }

                // The cached flag is updated before the next click reads it, so repeated taps keep
                // toggling correctly.
                mEstateProjectinfo.setAgentMajor(!myMajor);
                majorState(mEstateProjectinfo.isCompanyMajor(), !myMajor);


                if (!myMajor) {
                    ToastUtil.showTextToast("设置主推成功");
                } else {
                    ToastUtil.showTextToast("取消主推成功");
                }

                // Posts a `BaseEvent` with code 110 on the default bus so other subscribers can
                // react to the change.
                EventBus.getDefault().post(new BaseEvent(110));

            }

            @Override
            public void onBefore(BaseRequest request) {
                super.onBefore(request);
                // The tapped view stays unclickable from request start until `onAfter`, which
                // blocks duplicate toggles while a call is in flight.
                onClickView.setClickable(false);
            }


            @Override
            public void onAfter(BaseEntity jsonBean, Exception e) {
                super.onAfter(jsonBean, e);
                onClickView.setClickable(true);
            }
        });
    }


    /**
     * Trend rows have no click action.
     */
    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {

    }


    @Override
    protected boolean isShowTitleBar() {
        return true;
    }

    /**
     * The adapter is built over `mDatas`, the same list `fillDataToViews` appends to before
     * notifying.
     */
    @Override
    protected TrendAdpter getAdapter() {
        return new TrendAdpter(getActivity(), mDatas);
    }

    /**
     * Only delegates to the superclass; this fragment handles no results itself.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }
}
