/*
 * Binds a mixed home feed in a RecyclerView. Each FeedBean's view type picks a layout in the
 * constructor and a bind method in convert, and convert casts getItemContent() to the type that
 * card expects. The card binders build nested RecyclerViews with non-scrolling layout managers for
 * image grids, horizontal carousels and avatar rows, and their taps start activities with a slide
 * transition. Reactions go through a popup: homeInteract posts the choice, then
 * updateTrendInteract or updateRecommendInteract changes the bean's interaction list and count and
 * calls the matching init method again to redraw. Server calls for reactions and shares go through
 * AppContext.getApi(), and their callbacks only log on success.
 */
package com.telvetro.agency.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.ContentLoadingProgressBar;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.blankj.utilcode.util.StringUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.telvetro.agency.AppContext;
import com.telvetro.agency.R;
import com.telvetro.agency.activity.ArticleDetailActivity;
import com.telvetro.agency.activity.CustomerDetailActivity;
import com.telvetro.agency.activity.HouseManageActivity;
import com.telvetro.agency.activity.HouseRepoDetailActivity;
import com.telvetro.agency.activity.ListActivity;
import com.telvetro.agency.activity.PosterMakeThemeActivity;
import com.telvetro.agency.activity.PosterMakeTrendShareActivity;
import com.telvetro.agency.activity.PosterMaterialActivity;
import com.telvetro.agency.activity.PreviewImageTrendActivity;
import com.telvetro.agency.activity.RecmdMakeActivity;
import com.telvetro.agency.activity.WebViewActivity;
import com.telvetro.agency.entitys.AdvertsBean;
import com.telvetro.agency.entitys.ArticlesBean;
import com.telvetro.agency.entitys.FeedBean;
import com.telvetro.agency.entitys.HomeVisitorResponse;
import com.telvetro.agency.entitys.HouseBean;
import com.telvetro.agency.entitys.ImagePreviewBean;
import com.telvetro.agency.entitys.InteractionBean;
import com.telvetro.agency.entitys.PosterBean;
import com.telvetro.agency.entitys.RecmdTempletBean;
import com.telvetro.agency.entitys.RecommendBean;
import com.telvetro.agency.entitys.SlogenBean;
import com.telvetro.agency.entitys.TrendsBean;
import com.telvetro.agency.utils.UserCacheUtil;
import com.telvetro.agency.utils.WxShareAndLoginUtils;
import com.telvetro.agency.utils.callback.JsonCallback;
import com.telvetro.agency.utils.dialog.PlusDialogFactory;
import com.previewlibrary.GPreviewBuilder;
import com.dorvenor.sheep.adapter.BaseRecyclerAdapter;
import com.dorvenor.sheep.adapter.RecyclerHolder;
import com.dorvenor.sheep.common.base.BaseEntity;
import com.dorvenor.sheep.common.imageloder.ImageLoader;
import com.dorvenor.sheep.common.utils.BitmapUtil;
import com.dorvenor.sheep.common.utils.ClipboardUtils;
import com.dorvenor.sheep.common.utils.DensityUtil;
import com.dorvenor.sheep.common.utils.TDevice;
import com.dorvenor.sheep.common.utils.TLog;
import com.dorvenor.sheep.common.utils.ToastUtil;
import com.dorvenor.sheep.interf.NoDoubleClickListener;
import com.dorvenor.sheep.rvadapter.BaseMultiItemQuickAdapter;
import com.dorvenor.sheep.rvadapter.BaseQuickAdapter;
import com.dorvenor.sheep.rvadapter.BaseViewHolder;
import com.dorvenor.sheep.widget.dialog.CommonDialog;
import com.dorvenor.sheep.widget.dialog.DialogViewHolder;
import com.zhy.view.flowlayout.FlowLayout;
import com.zhy.view.flowlayout.TagAdapter;
import com.zhy.view.flowlayout.TagFlowLayout;
import com.zyyoona7.popup.EasyPopup;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

public class HomeFeedAdpter extends BaseMultiItemQuickAdapter<FeedBean, BaseViewHolder> {
    /**
     * Used to inflate views, build Intents and load images, and cast to Activity for
     * overridePendingTransition and screen-width lookups, so the adapter must be built with an
     * Activity or those casts throw ClassCastException.
     */
    private Context context;

    /**
     * Maps view types to layouts. Types 0 and 10 share item_title_text, 2 and 4 share
     * item_home_trend, and 3, 6 and 8 share item_home_recmd, so the bind methods tell them apart
     * by what they set rather than by layout.
     */
    public HomeFeedAdpter(Context context, @Nullable List<FeedBean> data) {
        super(data);
        this.context = context;
        addItemType(-1, R.layout.item_empty);
        addItemType(0, R.layout.item_title_text);
        addItemType(10, R.layout.item_title_text);
        addItemType(2, R.layout.item_home_trend);
        addItemType(4, R.layout.item_home_trend);
        addItemType(3, R.layout.item_home_recmd);
        addItemType(1, R.layout.item_home_hot_recmd);
        addItemType(5, R.layout.item_article);
        addItemType(6, R.layout.item_home_recmd);
        addItemType(7, R.layout.item_house);
        addItemType(8, R.layout.item_home_recmd);
        addItemType(11, R.layout.layout_home_visit_header);
    }

    @Override
    protected void convert(BaseViewHolder helper, FeedBean item) {
        // The view type decides the cast of getItemContent(). A FeedBean whose content does not
        // match its type (for example a String under type 7) fails here with ClassCastException.
        // Type -1 has no case, so the empty layout is shown as inflated.
        switch (helper.getItemViewType()) {
            case 0:
                helper.setText(R.id.tv_text, (String) item.getItemContent());
                break;
            case 1:
                recommendConvert(helper, (RecommendBean) item.getItemContent(), item.getSlogenBean());
                break;
            case 2:
                // Types 2 and 4 use the same binder. Only the interfaceType differs (1 for type 2,
                // 2 for type 4), and it is passed on to the reaction and share requests for this
                // card.
                trendsConvert(helper, (TrendsBean) item.getItemContent(), 1);
                break;
            case 3:
                recommendTempletConvert(helper, (List<RecmdTempletBean>) item.getItemContent(), item.getSlogenBean());
                break;
            case 4:
                trendsConvert(helper, (TrendsBean) item.getItemContent(), 2);
                break;
            case 5:
                articleConvert(helper, (ArticlesBean) item.getItemContent());
                break;
            case 6:
                posterConvert(helper, (List<PosterBean>) item.getItemContent(), item.getSlogenBean());
                break;
            case 7:
                houseConvert(helper, (HouseBean) item.getItemContent());
                break;
            case 8:
                advertsConvert(helper, (List<AdvertsBean>) item.getItemContent(), item.getSlogenBean());
                break;
            case 10:
                // Type 10 reuses the plain title layout but restyles it as a centered blue text,
                // and tapping it opens HouseManageActivity. Type 0 sets only the text, so a
                // recycled holder can keep type 10's color and gravity when reused for type 0 only
                // if the view types are pooled together, which they are not here.
                TextView tvText = helper.getView(R.id.tv_text);
                tvText.setTextColor(Color.parseColor("#3998FF"));
                tvText.setGravity(Gravity.CENTER);
                helper.setText(R.id.tv_text, (String) item.getItemContent()).setOnClickListener(R.id.tv_text, new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        context.startActivity(new Intent(context, HouseManageActivity.class));
                        ((Activity) context).overridePendingTransition(R.anim.in_from_right,
                                R.anim.out_of_left);
                    }
                });
                break;
            case 11:
                visitorConvert(helper, (HomeVisitorResponse.DataBean) item.getItemContent());
                break;
        }
    }

    /**
     * 关注访问者
     *
     * @param helper
     * @param item
     */
    private void visitorConvert(BaseViewHolder helper, HomeVisitorResponse.DataBean item) {
        // Builds a horizontal visitor strip with a fresh HomeVisitAdpter on every bind. Tapping a
        // visitor opens CustomerDetailActivity with that visitor's agentCustomerId, looked up by
        // the clicked position in item.getVisitors().
        RecyclerView recyclerView = helper.getView(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
        recyclerView.setNestedScrollingEnabled(false);
        HomeVisitAdpter footerAdapter = new HomeVisitAdpter(context, item.getVisitors());
        footerAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                Intent intent = new Intent(context, CustomerDetailActivity.class);
                intent.putExtra("CustomerId", item.getVisitors().get(position).getAgentCustomerId());
                context.startActivity(intent);
                ((Activity) context).overridePendingTransition(R.anim.in_from_right,
                        R.anim.out_of_left);
            }
        });
        recyclerView.setAdapter(footerAdapter);
        //查看更多
        helper.setOnClickListener(R.id.tv_more, new NoDoubleClickListener() {
            @Override
            protected void onNoDoubleClick(View v) {
                Intent intent = new Intent(context, ListActivity.class);
                intent.putExtra("action", "customer_visit");
                intent.putExtra("action_type", "HOME_ALL_VISIT");
                intent.putExtra("visitorCount", item.getVisitors().size());
                context.startActivity(intent);
                ((Activity) context).overridePendingTransition(R.anim.in_from_right,
                        R.anim.out_of_left);
            }
        });
        // tv_count shows the server-side visitor total from getVisitorCount(), which can be larger
        // than the number of avatars in the strip.
        helper.setGone(R.id.tv_count, true).setText(R.id.tv_count, "" + item.getVisitorCount());
        //添加FooterView
        View footerView = LayoutInflater.from(context).inflate(R.layout.item_home_visit_footer, recyclerView, false);
        footerAdapter.addFooterView(footerView);
        // Footer card size: one third of the screen width, 1.1 times as tall. On a 1080 px screen
        // that is 360 px wide and (int)(360 * 1.1) = 396 px tall, with 16 dp above and below.
        int width = DensityUtil.getScreenWidth((Activity) context) / 3;
        int height = (int) (width * 1.1);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(width, height);
        params.setMargins(0, DensityUtil.dip2px(context, 16), 0, DensityUtil.dip2px(context, 16));
        footerView.findViewById(R.id.cv_share).setLayoutParams(params);
        footerView.findViewById(R.id.cv_share).setLayoutParams(params);
        footerView.findViewById(R.id.tv_footer_more).setOnClickListener(new NoDoubleClickListener() {
            @Override
            protected void onNoDoubleClick(View v) {
                Intent intent = new Intent(context, ListActivity.class);
                intent.putExtra("action", "customer_visit");
                intent.putExtra("action_type", "HOME_ALL_VISIT");
                intent.putExtra("visitorCount", item.getVisitors().size());
                context.startActivity(intent);
                ((Activity) context).overridePendingTransition(R.anim.in_from_right,
                        R.anim.out_of_left);
            }
        });
        LinearLayout.LayoutParams params1 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, height);
        // With zero or one visitor, the share card stays visible and the "more" button is disabled
        // and reads "没有更多" with 16 dp on every side. With two or more, the share card is removed
        // and the button is enabled and reads "查看更多" with no left margin, so it sits right after
        // the last avatar.
        if (item.getVisitors().size() <= 1) {
            footerView.findViewById(R.id.cv_share).setVisibility(View.VISIBLE);
            footerView.findViewById(R.id.tv_footer_more).setEnabled(false);
            ((TextView) footerView.findViewById(R.id.tv_footer_more)).setText("没有更多");
            params1.setMargins(DensityUtil.dip2px(context, 16), DensityUtil.dip2px(context, 16), DensityUtil.dip2px(context, 16), DensityUtil.dip2px(context, 16));
        } else {
            footerView.findViewById(R.id.cv_share).setVisibility(View.GONE);
            footerView.findViewById(R.id.tv_footer_more).setEnabled(true);
            ((TextView) footerView.findViewById(R.id.tv_footer_more)).setText("查看更多");
            params1.setMargins(0, DensityUtil.dip2px(context, 16), DensityUtil.dip2px(context, 16), DensityUtil.dip2px(context, 16));
        }
        footerView.findViewById(R.id.cv_more).setLayoutParams(params1);
    }


    /**
     * 经纪人动态
     *
     * @param helper
     * @param trendsBean
     * @param interfaceType
     */
    private void trendsConvert(BaseViewHolder helper, TrendsBean trendsBean, int interfaceType) {
        // Fills the header and text of a trend card. The three optional blocks (image grid, small
        // link, large link) are all reset to false first, so a recycled holder does not keep the
        // previous card's block, and the category branch below turns on only the one it fills.
        // tv_phone is enabled only when an estate manager phone exists, and tapping it opens the
        // dialer with that number.
        helper.setUrlRoundImageView(context, R.id.user_avatar, trendsBean.getAvatarPath(), R.mipmap.bg_pic_default1)
                .setText(R.id.tv_agent_name, "" + trendsBean.getName())
                .setText(R.id.tv_company, "" + trendsBean.getDes())
                .setText(R.id.tv_desc, "" + trendsBean.getContent())
                .setText(R.id.tv_date, "" + trendsBean.getDateStr())
                .setGone(R.id.tv_phone, !StringUtils.isEmpty(trendsBean.getEstateManagerPhone()))
                .setGone(R.id.recyclerView, false)
                .setGone(R.id.vg_small_link, false)
                .setGone(R.id.vg_large_link, false)
                .setOnClickListener(R.id.tv_phone, new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        TDevice.openDial(context, trendsBean.getEstateManagerPhone());
                    }
                })
                .setOnLongClickListener(R.id.tv_desc, new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View v) {
                        // Long-pressing the trend text copies the full content to the clipboard
                        // and shows a toast. Returning false leaves the long-click unconsumed.
                        ClipboardUtils.copyText(trendsBean.getContent());
                        ToastUtil.showTextToast("已复制到剪贴板");
                        return false;
                    }
                });

        // Category 1 with at least one file gets the image grid. Category 2 gets the link block
        // whatever its files are. Anything else, including category 1 with no files, gets neither,
        // and the share button's listener is cleared so a recycled holder does not share the
        // previous card.
        if (trendsBean.getCategory() == 1 && trendsBean.getFiles() != null && trendsBean.getFiles().size() > 0) {
            helper.setGone(R.id.recyclerView, true);
            trendsImageConvert(helper, trendsBean, interfaceType);
        } else if (trendsBean.getCategory() == 2) {
            trendsLinkConvert(helper, trendsBean, interfaceType);
        } else {
            helper.setGone(R.id.recyclerView, false);
            helper.getView(R.id.tv_share).setOnClickListener(null);
        }
        // The interaction row is redrawn last, whatever the category, with interfaceType converted
        // to the String form the reaction request takes.
        initTrendInteract(helper, trendsBean, String.valueOf(interfaceType));
    }

    /**
     * Redraws the reaction area from the bean alone, so it is also the refresh step after
     * updateTrendInteract. The count label reads "赞" at zero and the number otherwise, and the
     * like button opens the three-choice popup anchored on itself.
     */
    private void initTrendInteract(final BaseViewHolder helper, final TrendsBean trendsBean, final String interfaceType) {
        helper.setText(R.id.tv_like, trendsBean.getLikeNum() == 0 ? "赞" : String.valueOf(trendsBean.getLikeNum()))
                .setOnClickListener(R.id.ll_like, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        showTrendPopWindow(helper, trendsBean, helper.getView(R.id.ll_like), interfaceType);
                    }
                });
        // A null interact becomes "", which falls to the default icon. Only "0", "1" and "2"
        // select a reaction icon, and these match the type codes 0, 1 and 2 used for each avatar
        // below.
        String interact = trendsBean.getInteract() != null ? trendsBean.getInteract() : "";
        switch (interact) {
            case "0":
                helper.setImageResource(R.id.iv_like, R.mipmap.icon_zan1);
                break;
            case "1":
                helper.setImageResource(R.id.iv_like, R.mipmap.icon_hezuo);
                break;
            case "2":
                helper.setImageResource(R.id.iv_like, R.mipmap.icon_jingya);
                break;
            default:
                helper.setImageResource(R.id.iv_like, R.mipmap.icon_anniu);
                break;
        }
        final RecyclerView recyclerView = helper.getView(R.id.recyclerView_interaction);
        if (trendsBean.getInteractionList() != null && trendsBean.getInteractionList().size() > 0) {
            recyclerView.setVisibility(View.VISIBLE);
            // Reacting users are shown as avatars in an 8-column grid that never scrolls
            // vertically, so a long list grows the card in height instead of scrolling inside it.
            // Each avatar carries a small icon for its reaction type, and any other type leaves
            // whatever icon the recycled view had.
            recyclerView.setLayoutManager(new GridLayoutManager(context, 8) {
                @Override
                public boolean canScrollVertically() {
                    return false;
                }
            });
            recyclerView.setNestedScrollingEnabled(false);
            recyclerView.setHasFixedSize(true);
            recyclerView.setFocusable(false);
            recyclerView.setAdapter(new BaseRecyclerAdapter(recyclerView, trendsBean.getInteractionList(),
                    R.layout.item_home_interact) {
                @Override
                public void convert(RecyclerHolder viewHolder, Object item, int position) {
                    InteractionBean interactionBean = (InteractionBean) item;
                    viewHolder.setUrlRoundImageView(context, R.id.user_avatar, interactionBean.getAvatarPath(), R.mipmap.bg_pic_default1);
                    // 0 赞，1 合作，2 惊讶
                    switch (interactionBean.getType()) {
                        case 0:
                            viewHolder.setImageResource(R.id.iv_type, R.mipmap.icon_zan1);
                            break;
                        case 1:
                            viewHolder.setImageResource(R.id.iv_type, R.mipmap.icon_hezuo);
                            break;
                        case 2:
                            viewHolder.setImageResource(R.id.iv_type, R.mipmap.icon_jingya);
                            break;
                    }
                }
            });
        } else {
            recyclerView.setVisibility(View.GONE);
        }

    }

    /**
     * Builds a popup with three reaction buttons. Each one dismisses the popup, sends the reaction
     * code to the server (iv_like 0, iv_cooperate 1, iv_confound 2), and then updates the bean
     * locally. The UI change does not wait for the response.
     */
    private void showTrendPopWindow(final BaseViewHolder helper, final TrendsBean trendsBean, View view, final String interfaceType) {
        final EasyPopup mOperatePop = EasyPopup.create()
                .setContentView(context, R.layout.pop_interact_like,
                        WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT)
                .setFocusAndOutsideEnable(true)
                .setFocusAndOutsideEnable(true)
                .apply();
        mOperatePop.findViewById(R.id.iv_like).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mOperatePop.dismiss();
                homeInteract(trendsBean.getTrendsId(), 0, interfaceType);
                updateTrendInteract(helper, trendsBean, "0", interfaceType);
            }
        });
        mOperatePop.findViewById(R.id.iv_confound).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mOperatePop.dismiss();
                homeInteract(trendsBean.getTrendsId(), 2, interfaceType);
                updateTrendInteract(helper, trendsBean, "2", interfaceType);
            }
        });
        mOperatePop.findViewById(R.id.iv_cooperate).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mOperatePop.dismiss();
                homeInteract(trendsBean.getTrendsId(), 1, interfaceType);
                updateTrendInteract(helper, trendsBean, "1", interfaceType);
            }
        });
        mOperatePop.showAtAnchorView(view,
                1,
                4,
                0,
                0);
    }

    /**
     * Finds the current user's entry in the interaction list by matching its avatar path against
     * the cached user's avatar path. A null or empty list is replaced with a new ArrayList first,
     * so the add below always has a list to insert into.
     */
    private void updateTrendInteract(BaseViewHolder helper, TrendsBean trendsBean, String interact, String interfaceType) {
        InteractionBean interactionBean = null;
        if (trendsBean.getInteractionList() != null && trendsBean.getInteractionList().size() > 0) {
            for (InteractionBean item : trendsBean.getInteractionList()) {
                if (item.getAvatarPath().equals(UserCacheUtil.getUserInfo().getAvatarImagePath())) {
                    interactionBean = item;
                    break;
                }
            }
        } else {
            trendsBean.setInteractionList(new ArrayList<InteractionBean>());
        }
        // Picking a reaction different from the current one sets it. If the user has no entry yet,
        // one is inserted at the front and likeNum goes up; otherwise only the entry's type
        // changes. Example: likeNum 3, interact null, tap like ("0"): no entry, so the user's
        // avatar is added at index 0 and likeNum becomes 4. Tap cooperate ("1") next: the entry's
        // type becomes 1 and likeNum stays 4.
        if (!interact.equals(trendsBean.getInteract())) {
            //赞 :  增加数量添加到互动头像列表中
            trendsBean.setInteract(interact);
            //如果当前头像用户和存储用户头像一致，则直接更新即可
            if (interactionBean == null || !interactionBean.getAvatarPath().equals(UserCacheUtil.getUserInfo().getAvatarImagePath())) {
                trendsBean.getInteractionList().add(0, new InteractionBean(UserCacheUtil.getUserInfo().getAvatarImagePath(),
                        Integer.valueOf(interact)));
                trendsBean.setLikeNum(trendsBean.getLikeNum() + 1);
            } else {
                if (interactionBean != null) {
                    interactionBean.setType(Integer.parseInt(interact));
                }
            }

        } else {
            // Picking the same reaction again clears it. The user's entry is removed and likeNum
            // goes down by one but never below 0. Example: likeNum 4 with interact "1", tap
            // cooperate again: interact becomes null, the entry is removed and likeNum returns to
            // 3.
            trendsBean.setInteract(null);
            if (interactionBean != null && interactionBean.getAvatarPath().equals(UserCacheUtil.getUserInfo().getAvatarImagePath())) {
                trendsBean.getInteractionList().remove(interactionBean);
                int num = trendsBean.getLikeNum() - 1;
                trendsBean.setLikeNum(num < 0 ? 0 : num);
            }
        }
        // Redraws from the changed bean so the label, icon and avatar grid update without
        // notifying the outer adapter.
        initTrendInteract(helper, trendsBean, interfaceType);
    }

    /**
     * 经纪人动态图片
     *
     * @param viewHolder
     * @param trendsBean
     */
    private void trendsImageConvert(BaseViewHolder viewHolder, final TrendsBean trendsBean, int interfaceType) {
        // Lays out the trend's images as a grid. Its available width is the screen width minus 32
        // dp: on a 1080 px screen at density 3 that is 1080 - 96 = 984 px.
        final RecyclerView recyclerView = viewHolder.getView(R.id.recyclerView);
        final int width = DensityUtil.getScreenWidth((Activity) context) - DensityUtil.dip2px(context, 32);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(-1, LinearLayout.LayoutParams.WRAP_CONTENT);
        // Column count follows the file count: 1 file uses one column, exactly 4 files use a 2 by
        // 2 grid narrowed to two thirds of the width (656 px in the example), and any other count
        // uses three columns at full width.
        int count = 3;
        if (trendsBean.getFiles().size() == 1) {
            count = 1;
        } else if (trendsBean.getFiles().size() == 4) {
            count = 2;
            params = new RelativeLayout.LayoutParams(width * 2 / 3, LinearLayout.LayoutParams.WRAP_CONTENT);
        }
        params.setMargins(DensityUtil.dip2px(context, 16), DensityUtil.dip2px(context, 16), DensityUtil.dip2px(context, 4), DensityUtil.dip2px(context, 4));
        recyclerView.setLayoutParams(params);
        recyclerView.setLayoutManager(new GridLayoutManager(context, count) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        });
        recyclerView.setNestedScrollingEnabled(false);
        recyclerView.setHasFixedSize(true);
        recyclerView.setFocusable(false);
        BaseRecyclerAdapter adapter = new BaseRecyclerAdapter<String>(recyclerView, trendsBean.getFiles(),
                R.layout.item_image) {
            @Override
            public void convert(RecyclerHolder holder, final String item, int position) {
                final ImageView imageView = holder.getView(R.id.iv_image);
                // Cell size base is the grid width minus 24 dp. With 984 px that is 984 - 72 = 912
                // px, so with several files each cell is 912 / 3 = 304 px square with 12 dp right
                // and bottom gaps.
                final int imageWidth = width - DensityUtil.dip2px(context, 24);
                if (trendsBean.getFiles().size() > 1) {
                    RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(imageWidth / 3, imageWidth / 3);
                    params.setMargins(0, 0, DensityUtil.dip2px(context, 12), DensityUtil.dip2px(context, 12));
                    holder.setUrlImageView(context, R.id.iv_image, item, R.mipmap.bg_pic_default1)
                            .setLayoutParams(R.id.iv_image, params);
                } else {
                    // A single image shows the placeholder first, then Glide loads the bitmap only
                    // to read its pixel size before the view is sized and loaded through
                    // setUrlImageView.
                    imageView.setImageResource(R.mipmap.bg_pic_default1);
                    //单图处理微信样式 :
                    Glide.with(context).asBitmap().load(item).into(new SimpleTarget<Bitmap>() {
                        @Override
                        public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                            int resourceWidth = resource.getWidth();
                            int resourceHeight = resource.getHeight();
                            int imgWidth;
                            int imgHeight;
                            //依次计算图片宽高，等比缩放
                            if (resourceWidth >= resourceHeight) {
                                if (resourceWidth >= imageWidth * 2 / 3) {
                                    resourceWidth = imageWidth * 2 / 3;
                                }
                                imgWidth = resourceWidth;
                                imgHeight = resourceHeight * resourceWidth / resource.getWidth();
                            } else {
                                if (resourceHeight >= imageWidth * 2 / 3) {
                                    resourceHeight = imageWidth * 2 / 3;
                                }
                                imgWidth = resourceWidth * resourceHeight / resource.getHeight();
                                imgHeight = resourceHeight;
                            }
                            TLog.d(imgWidth + " :: " + imgHeight);
                            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(imgWidth, imgHeight);
                            params.setMargins(0, 0, 0, DensityUtil.dip2px(context, 12));
                            imageView.setLayoutParams(params);
                            holder.setUrlImageView(context, R.id.iv_image, item, R.mipmap.bg_pic_default1);
                        }

                        // If the size lookup fails, the single image falls back to the same
                        // 1/3-width square used for multi-image cells and still attempts the
                        // normal URL load with the placeholder.
                        @Override
                        public void onLoadFailed(@Nullable Drawable errorDrawable) {
                            super.onLoadFailed(errorDrawable);
                            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(imageWidth / 3, imageWidth / 3);
                            params.setMargins(0, 0, DensityUtil.dip2px(context, 12), DensityUtil.dip2px(context, 12));
                            holder.setUrlImageView(context, R.id.iv_image, item, R.mipmap.bg_pic_default1)
                                    .setLayoutParams(R.id.iv_image, params);
                        }
                    });
                }
            }
        };
        recyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View v, Object item, final int position) {
                // Tapping a thumbnail opens the full-screen viewer at that index. The grid's
                // layout manager is passed so the viewer can start from each thumbnail's on-screen
                // position.
                imageBrower((GridLayoutManager) recyclerView.getLayoutManager(), trendsBean, position);
            }
        });
        //生成截图操作
        final int item = interfaceType;
        // Sharing an image trend opens the poster screen with the whole TrendsBean as an extra
        // and, at the same moment, reports the share to the server with this card's interfaceType.
        // The report does not depend on what happens in the opened screen.
        viewHolder.setOnClickListener(R.id.tv_share, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(context, PosterMakeTrendShareActivity.class);
                intent.putExtra("TrendsBean", trendsBean);
                context.startActivity(intent);
                ((Activity) context).overridePendingTransition(R.anim.in_from_right,
                        R.anim.out_of_left);
                trendShare(trendsBean.getTrendsId(), item);
            }
        });
    }

    /**
     * 生成微信分享的Bitmap
     * 截图
     */
    private void generateShareBitmap(TrendsBean trendsBean) {
        // Builds an off-screen share card for the trend, sized to the full screen, filled with the
        // cached user's avatar, shop QR code, name, phone, company and store, and the trend text.
        // The trend must have at least one file, because getFiles().get(0) is read for the blurred
        // background and the single-image case.
        View view = LayoutInflater.from(context).inflate(R.layout.layout_home_trend_share, null);
        view.setLayoutParams(new ViewGroup.LayoutParams(DensityUtil.getScreenWidth((Activity) context), DensityUtil.getScreenHeight((Activity) context)));
        ImageLoader.getInstance().displayCircleImage(context, UserCacheUtil.getUserInfo().getAvatarImagePath(),
                (ImageView) view.findViewById(R.id.user_avatar), R.mipmap.icon_defaultavatar);
        ImageLoader.getInstance().displayCircleImage(context, UserCacheUtil.getUserShopQrCode(),
                (ImageView) view.findViewById(R.id.tv_total_house), R.mipmap.bg_erweima);
        ((TextView) view.findViewById(R.id.tv_desc)).setText("" + trendsBean.getContent());
        ((TextView) view.findViewById(R.id.tv_agent_name)).setText(UserCacheUtil.getUserInfo().getAgentName());
        ((TextView) view.findViewById(R.id.tv_agent_name)).setText(UserCacheUtil.getUserInfo().getAgentName());
        ((TextView) view.findViewById(R.id.tv_phone)).setText(UserCacheUtil.getUserInfo().getPhone());
        ((TextView) view.findViewById(R.id.tv_source)).setText(UserCacheUtil.getUserInfo().getCompanyName());
        ((TextView) view.findViewById(R.id.tv_source_store)).setText(UserCacheUtil.getUserInfo().getStoreName());
        ImageView iv_mask = view.findViewById(R.id.iv_mask);
        ImageLoader.getInstance().displayBlurImage(context, trendsBean.getFiles().get(0), iv_mask, R.mipmap.bg_pic_default1, 10);
        // With two or more files the card shows a grid using the same column rule and 1/3-width
        // cell size as trendsImageConvert. With one file it shows only the single image view.
        if (trendsBean.getFiles().size() > 1) {
            final int width = DensityUtil.getScreenWidth((Activity) context) - DensityUtil.dip2px(context, 32);
            final RecyclerView recyclerView = view.findViewById(R.id.recyclerView);
            recyclerView.setVisibility(View.VISIBLE);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(-1, LinearLayout.LayoutParams.WRAP_CONTENT);
            int count = 3;
            if (trendsBean.getFiles().size() == 4) {
                count = 2;
                params = new LinearLayout.LayoutParams(width * 2 / 3, LinearLayout.LayoutParams.WRAP_CONTENT);
            }
            params.setMargins(DensityUtil.dip2px(context, 16), 0, DensityUtil.dip2px(context, 4), DensityUtil.dip2px(context, 4));
            recyclerView.setLayoutParams(params);
            recyclerView.setLayoutManager(new GridLayoutManager(context, count) {
                @Override
                public boolean canScrollVertically() {
                    return false;
                }
            });
            recyclerView.setNestedScrollingEnabled(false);
            recyclerView.setHasFixedSize(true);
            recyclerView.setFocusable(false);
            recyclerView.setAdapter(new BaseRecyclerAdapter<String>(recyclerView, trendsBean.getFiles(),
                    R.layout.item_image) {
                @Override
                public void convert(RecyclerHolder holder, String item, int position) {
                    int imageWidth = width - DensityUtil.dip2px(context, 24);
                    if (trendsBean.getFiles().size() > 1) {
                        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(imageWidth / 3, imageWidth / 3);
                        params.setMargins(0, 0, DensityUtil.dip2px(context, 12), DensityUtil.dip2px(context, 12));
                        holder.setUrlImageView(context, R.id.iv_image, item, R.mipmap.bg_pic_default1)
                                .setLayoutParams(R.id.iv_image, params);
                    }
                }
            });
        } else {
            ImageView imageView = view.findViewById(R.id.iv_single);
            imageView.setVisibility(View.VISIBLE);
            ImageLoader.getInstance().displayImage(context, trendsBean.getFiles().get(0), imageView, R.mipmap.bg_pic_default1);
        }
        // The share card is attached inside a full-screen dialog, which gives it a parent so it is
        // measured and laid out before it is turned into a bitmap. The progress bar is tinted with
        // main_blue while it waits.
        new CommonDialog(mContext, R.layout.dialog_share_progress) {
            @Override
            public void convert(DialogViewHolder holder) {
                ((ContentLoadingProgressBar) holder.getView(R.id.progress)).getIndeterminateDrawable().setColorFilter(
                        ContextCompat.getColor(context, R.color.main_blue), PorterDuff.Mode.MULTIPLY);
                ((LinearLayout) holder.getView(R.id.ll_content)).addView(view);
                // After 3000 ms the dialog is dismissed, and the view is then converted to a
                // bitmap and handed to WxShareAndLoginUtils.WxBitmapShare. The Handler is created
                // on the thread running convert, so the delayed step runs on that thread.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        dismiss();
                        //在dismiss之后生成`Bitmap`并分享
                        WxShareAndLoginUtils.WxBitmapShare(context, BitmapUtil.convertViewToBitmap(view));
                    }
                }, 3000);

            }
        }.fullScreen().backgroundLight(0).setCanceledOnTouchOutside(true).showDialog();
    }

    /**
     * 经纪人动态链接
     *
     * @param helper
     * @param trendsBean
     * @param interfaceType
     */
    private void trendsLinkConvert(BaseViewHolder helper, final TrendsBean trendsBean, int interfaceType) {
        // Sharing a link trend sends linkUrl, linkTitle and the content text, with the first file
        // as the thumbnail or "" when there are no files, and reports the share with
        // interfaceType.
        helper.setOnClickListener(R.id.tv_share, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                WxShareAndLoginUtils.WxUrlShare(context, trendsBean.getLinkUrl(), trendsBean.getLinkTitle(), trendsBean.getContent(),
                        trendsBean.getFiles() != null && trendsBean.getFiles().size() > 0 ? trendsBean.getFiles().get(0) : "");
                trendShare(trendsBean.getTrendsId(), interfaceType);
            }
        });
        // linkType 20 fills the large link block and 21 the small one. Type 0 also uses the small
        // block, but only when both title and URL are non-empty. Any other type shows no link
        // block, because trendsConvert already reset both to false. In every shown case the image
        // is the first file, if any, and tapping the block opens ToWebView.
        if (trendsBean.getLinkType() == 20) {
            //大图链接
            helper.setGone(R.id.vg_large_link, true).setText(R.id.tv_large_linkUrl, "" + trendsBean.getLinkTitle())
                    .setOnClickListener(R.id.vg_large_link, new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            ToWebView(trendsBean);
                        }
                    });
            if (trendsBean.getFiles() != null && trendsBean.getFiles().size() > 0) {
                helper.setUrlImageView(context, R.id.iv_large_img, trendsBean.getFiles().get(0));
            }
        } else if (trendsBean.getLinkType() == 21) {
            //小图链接
            helper.setGone(R.id.vg_small_link, true).setText(R.id.tv_small_linkUrl, "" + trendsBean.getLinkTitle())
                    .setOnClickListener(R.id.vg_small_link, new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            ToWebView(trendsBean);
                        }
                    });
            if (trendsBean.getFiles() != null && trendsBean.getFiles().size() > 0) {
                helper.setUrlImageView(context, R.id.iv_small_img, trendsBean.getFiles().get(0));
            }
        } else if (trendsBean.getLinkType() == 0 && !StringUtils.isEmpty(trendsBean.getLinkTitle())
                && !StringUtils.isEmpty(trendsBean.getLinkUrl())) {
            //小图链接
            helper.setGone(R.id.vg_small_link, true).setText(R.id.tv_small_linkUrl, "" + trendsBean.getLinkTitle())
                    .setOnClickListener(R.id.vg_small_link, new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            ToWebView(trendsBean);
                        }
                    });
            if (trendsBean.getFiles() != null && trendsBean.getFiles().size() > 0) {
                helper.setUrlImageView(context, R.id.iv_small_img, trendsBean.getFiles().get(0));
            }
        }
    }

    /**
     * Opens WebViewActivity with the action extra set to "EXTRA_FEED_TRANDE" and the whole bean
     * stored under the same key, so the web screen reads both from one key name.
     */
    private void ToWebView(TrendsBean bean) {
        Intent intent = new Intent(context, WebViewActivity.class);
        intent.putExtra("action", "EXTRA_FEED_TRANDE");
        intent.putExtra("EXTRA_FEED_TRANDE", bean);
        context.startActivity(intent);
        ((Activity) context).overridePendingTransition(R.anim.in_from_right,
                R.anim.out_of_left);
    }

    /**
     * 经纪人动态图片查看
     *
     * @param manager
     * @param currentIndex
     */
    private void imageBrower(GridLayoutManager manager, TrendsBean trendsBean, int currentIndex) {
        // Null or empty file lists return with nothing opened.
        if (trendsBean.getFiles() == null || trendsBean.getFiles().size() <= 0) {
            return;
        }
        ArrayList<ImagePreviewBean> previewBeans = new ArrayList<>();
        for (int i = 0; i < trendsBean.getFiles().size(); i++) {
            previewBeans.add(new ImagePreviewBean(trendsBean.getFiles().get(i)));
        }
        // Records each thumbnail's global on-screen rectangle for the preview transition.
        // Positions from the first visible one onward get their view's rect, or an empty Rect when
        // findViewByPosition returns null. Positions before the first visible one keep no bounds.
        for (int i = manager.findFirstVisibleItemPosition(); i < previewBeans.size(); i++) {
            View view = manager.findViewByPosition(i);
            Rect bounds = new Rect();
            if (view != null) {
                ImageView thumImg = view.findViewById(R.id.iv_image);
                thumImg.getGlobalVisibleRect(bounds);
            }
            previewBeans.get(i).setBounds(bounds);
        }
        // Opens PreviewImageTrendActivity with the trend bean, all preview entries, the tapped
        // index, single-tap fling and a dot indicator.
        GPreviewBuilder.from((Activity) mContext).to(PreviewImageTrendActivity.class).putExtra("EXTRA_TREND", trendsBean).setData(previewBeans)
                .setCurrentIndex(currentIndex).setSingleFling(true).setType(GPreviewBuilder.IndicatorType.Dot).start();
    }

    /**
     * 热传播
     *
     * @param helper
     * @param recommendBeans
     */
    private void recommendTempletConvert(BaseViewHolder helper, final List<RecmdTempletBean> recommendBeans, SlogenBean bean) {
        // Header and description come from the SlogenBean when it holds non-empty strings, and
        // fall back to built-in text when the bean is null or the field is empty. The "more" link
        // opens ListActivity with action "recommend_elect_templet".
        if (bean != null && !StringUtils.isEmpty(bean.getRecommendTemp())) {
            helper.setText(R.id.tv_theme, bean.getRecommendTemp());
        } else {
            helper.setText(R.id.tv_theme, "拓客神器丨帮选模板");
        }
        if (bean != null && !StringUtils.isEmpty(bean.getRecommendTempDes())) {
            helper.setText(R.id.tv_desc, bean.getRecommendTempDes());
        } else {
            helper.setText(R.id.tv_desc, "购房前，买房客户决策周期约为90天，通过「帮选」去影响和服务你的客户决策过程，是成单的不二法宝!");
        }
        helper.setOnClickListener(R.id.tv_more, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(context, ListActivity.class);
                intent.putExtra("action", "recommend_elect_templet");
                context.startActivity(intent);
                ((Activity) context).overridePendingTransition(R.anim.in_from_right,
                        R.anim.out_of_left);
            }
        });
        RecyclerView recyclerView = helper.getView(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        });
        recyclerView.setNestedScrollingEnabled(false);
        recyclerView.setHasFixedSize(true);
        recyclerView.setFocusable(false);
        BaseRecyclerAdapter adapter = new BaseRecyclerAdapter<RecmdTempletBean>(recyclerView, recommendBeans,
                R.layout.item_home_recmd_templet) {
            @Override
            public void convert(final RecyclerHolder holder, RecmdTempletBean item, final int position) {
                final RecmdTempletBean bean = item;
                // Card width is 80% of the screen, or the full width minus 32 dp when there is
                // only one template. The image height keeps a 325:217 ratio of the inner width.
                // Example at 1080 px, density 3: width 864, inner width 864 - 96 = 768, image
                // height 768*217/325 = 512.
                int width = DensityUtil.getScreenWidth((Activity) context) * 8 / 10;
                if (recommendBeans.size() == 1) {
                    width = DensityUtil.getScreenWidth((Activity) context) - DensityUtil.dip2px(context, 32);
                }
                RelativeLayout.LayoutParams iv_params = new RelativeLayout.LayoutParams(-1,
                        (width - DensityUtil.dip2px(context, 32)) * 217 / 325);
                RecyclerView.LayoutParams content_params = new RecyclerView.LayoutParams(width, RecyclerView.LayoutParams.WRAP_CONTENT);
                // Every card gets a 16 dp left margin, and only the last card gets a 16 dp right
                // margin, so cards are spaced by their left margins and the row ends 16 dp from
                // the edge.
                if (position == recommendBeans.size() - 1) {
                    content_params.setMargins(DensityUtil.dip2px(context, 16), DensityUtil.dip2px(context, 16),
                            DensityUtil.dip2px(context, 16), DensityUtil.dip2px(context, 16));
                } else {
                    content_params.setMargins(DensityUtil.dip2px(context, 16), DensityUtil.dip2px(context, 16),
                            DensityUtil.dip2px(context, 0), DensityUtil.dip2px(context, 16));
                }
                // tv_plus appears only for membershipType 1. The three avatar slots are hidden
                // first so a recycled card never shows a previous template's avatars.
                holder.setUrlImageView(context, R.id.iv_image, bean.getThumbnailPath(), R.mipmap.bg_pic_default1)
                        .setLayoutParams(R.id.view_content, content_params)
                        .setLayoutParams(R.id.iv_image, iv_params)
                        .setVisible(R.id.tv_plus, bean.getMembershipType() == 1)
                        .setText(R.id.tv_title, "" + bean.getTitle())
                        .setText(R.id.tv_desc, "" + bean.getContent())
                        .setText(R.id.tv_used_count, bean.getUsedNum() + "人创作")
                        .setVisible(R.id.iv_avatar1, false).setVisible(R.id.iv_avatar2, false)
                        .setVisible(R.id.iv_avatar3, false);
                // Up to three avatars fill iv_avatar1 to iv_avatar3 in list order. Entries past
                // the third stop the loop.
                if (bean.getAvatarList() != null && bean.getAvatarList().size() > 0) {
                    for (int i = 0; i < bean.getAvatarList().size(); i++) {
                        if (i == 0) {
                            holder.setUrlCircleImageView(context, R.id.iv_avatar1, bean.getAvatarList().get(i), R.mipmap.icon_defaultavatar)
                                    .setVisible(R.id.iv_avatar1, true);
                        } else if (i == 1) {
                            holder.setUrlCircleImageView(context, R.id.iv_avatar2, bean.getAvatarList().get(i), R.mipmap.icon_defaultavatar)
                                    .setVisible(R.id.iv_avatar2, true);
                        } else if (i == 2) {
                            holder.setUrlCircleImageView(context, R.id.iv_avatar3, bean.getAvatarList().get(i), R.mipmap.icon_defaultavatar)
                                    .setVisible(R.id.iv_avatar3, true);
                        } else {
                            break;
                        }
                    }
                }
            }

        };
        recyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View v, Object item, int position) {
                // Templets with membershipType 1 need a plus member. Other users get the
                // PlusDialogFactory dialog instead of RecmdMakeActivity. Everyone else opens the
                // maker with the template's recommendId.
                if (recommendBeans.get(position).getMembershipType() == 1 && !UserCacheUtil.isPlus()) {
                    new PlusDialogFactory().createDialog().showDialog(context, null);
                } else {
                    Intent intent = new Intent(context, RecmdMakeActivity.class);
                    intent.putExtra("recommend_templet_id", recommendBeans.get(position).getRecommendId());
                    context.startActivity(intent);
                    ((Activity) context).overridePendingTransition(R.anim.in_from_right,
                            R.anim.out_of_left);
                }
            }
        });
    }

    /**
     * 热推荐
     *
     * @param helper
     * @param recommendBean
     */
    private void recommendConvert(BaseViewHolder helper, final RecommendBean recommendBean, SlogenBean bean) {
        // The SlogenBean must be non-null for this card type, because bean.getRecommend() is read
        // without a null check. The date line appends a fixed source label. "tv_create" opens
        // RecmdMakeActivity with recommendTempId, not recommendId.
        helper.setUrlRoundImageView(context, R.id.user_avatar, recommendBean.getAgentAvatar(), R.mipmap.bg_pic_default1)
                .setText(R.id.tv_agent_name, "" + recommendBean.getAgentName())
                .setText(R.id.tv_company, "" + recommendBean.getAgentCompany())
                .setText(R.id.tv_title, "" + recommendBean.getTitle())
                .setText(R.id.tv_desc, "" + recommendBean.getContent())
                .setText(R.id.tv_date, recommendBean.getDateStr() + " · 来自 帮选热传播")
                .setText(R.id.tv_current_recmd, StringUtils.isEmpty(bean.getRecommend()) ? "" : bean.getRecommend())
                .setOnClickListener(R.id.tv_create, new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Intent intent = new Intent(context, RecmdMakeActivity.class);
                        intent.putExtra("recommend_templet_id", recommendBean.getRecommendTempId());
                        context.startActivity(intent);
                        ((Activity) context).overridePendingTransition(R.anim.in_from_right,
                                R.anim.out_of_left);
                    }
                });
        RecyclerView recyclerView = helper.getView(R.id.recyclerView);
        // Avatars of users tied to this recommendation are shown in a horizontal row. Each entry
        // hides the reaction-type icon and gets a 12 dp left gap. With no avatars the row is
        // hidden.
        if (recommendBean.getAvatarList() != null && recommendBean.getAvatarList().size() > 0) {
            recyclerView.setVisibility(View.VISIBLE);
            recyclerView.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false) {
                @Override
                public boolean canScrollVertically() {
                    return false;
                }
            });
            recyclerView.setNestedScrollingEnabled(false);
            recyclerView.setHasFixedSize(true);
            recyclerView.setFocusable(false);
            recyclerView.setAdapter(new BaseRecyclerAdapter<String>(recyclerView, recommendBean.getAvatarList(),
                    R.layout.item_home_interact) {
                @Override
                public void convert(RecyclerHolder holder, String item, int position) {
                    holder.setUrlRoundImageView(context, R.id.user_avatar, item, R.mipmap.bg_pic_default1);
                    RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                            LinearLayout.LayoutParams.WRAP_CONTENT);
                    params.setMargins(DensityUtil.dip2px(context, 12), 0, 0, 0);
                    holder.setVisible(R.id.iv_type, false).setLayoutParams(R.id.item_content, params);
                }
            });
        } else {
            recyclerView.setVisibility(View.GONE);
        }
        initRecommendInteract(helper, recommendBean);
    }

    /**
     * 热传播互动
     *
     * @param helper
     * @param recommendBean
     */
    private void initRecommendInteract(final BaseViewHolder helper, final RecommendBean recommendBean) {
        // Recommendation reactions always send interfaceType "3", unlike trend cards, which send
        // the 1 or 2 chosen in convert.
        final String interfaceType = "3";
        helper.setText(R.id.tv_like, recommendBean.getLikeNum() == 0 ? "赞" : String.valueOf(recommendBean.getLikeNum()))
                .setOnClickListener(R.id.ll_like, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        showRecommendPopWindow(helper, recommendBean, helper.getView(R.id.ll_like), interfaceType);
                    }
                });
        // Same icon rule as trends: "0", "1" and "2" pick a reaction icon, and null or anything
        // else shows the default button.
        String interact = recommendBean.getInteract() != null ? recommendBean.getInteract() : "";
        switch (interact) {
            case "0":
                helper.setImageResource(R.id.iv_like, R.mipmap.icon_zan1);
                break;
            case "1":
                helper.setImageResource(R.id.iv_like, R.mipmap.icon_hezuo);
                break;
            case "2":
                helper.setImageResource(R.id.iv_like, R.mipmap.icon_jingya);
                break;
            default:
                helper.setImageResource(R.id.iv_like, R.mipmap.icon_anniu);
                break;
        }
        RecyclerView recyclerView = helper.getView(R.id.recyclerView_interaction);
        if (recommendBean.getInteractionList() != null && recommendBean.getInteractionList().size() > 0) {
            recyclerView.setVisibility(View.VISIBLE);
            recyclerView.setLayoutManager(new GridLayoutManager(context, 8) {
                @Override
                public boolean canScrollVertically() {
                    return false;
                }
            });
            recyclerView.setNestedScrollingEnabled(false);
            recyclerView.setHasFixedSize(true);
            recyclerView.setFocusable(false);
            recyclerView.setAdapter(new BaseRecyclerAdapter<InteractionBean>(recyclerView, recommendBean.getInteractionList(),
                    R.layout.item_home_interact) {
                @Override
                public void convert(RecyclerHolder viewHolder, InteractionBean item, int position) {
                    InteractionBean interactionBean = item;
                    viewHolder.setUrlRoundImageView(context, R.id.user_avatar, interactionBean.getAvatarPath(), R.mipmap.bg_pic_default1);
                    // 0 赞，1 合作，2 惊讶
                    switch (interactionBean.getType()) {
                        case 0:
                            viewHolder.setImageResource(R.id.iv_type, R.mipmap.icon_zan1);
                            break;
                        case 1:
                            viewHolder.setImageResource(R.id.iv_type, R.mipmap.icon_hezuo);
                            break;
                        case 2:
                            viewHolder.setImageResource(R.id.iv_type, R.mipmap.icon_jingya);
                            break;
                    }
                }
            });
        } else {
            recyclerView.setVisibility(View.GONE);
        }
    }

    /**
     * Same popup as showTrendPopWindow, but it reports getRecommendId() and updates through
     * updateRecommendInteract.
     */
    private void showRecommendPopWindow(final BaseViewHolder helper, final RecommendBean recommendBean, View view, final String interfaceType) {
        final EasyPopup mOperatePop = EasyPopup.create()
                .setContentView(context, R.layout.pop_interact_like,
                        WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT)
                .setFocusAndOutsideEnable(true)
                .setFocusAndOutsideEnable(true)
                .apply();
        mOperatePop.findViewById(R.id.iv_like).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mOperatePop.dismiss();
                homeInteract(recommendBean.getRecommendId(), 0, interfaceType);
                updateRecommendInteract(helper, recommendBean, "0");
            }
        });
        mOperatePop.findViewById(R.id.iv_confound).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mOperatePop.dismiss();
                homeInteract(recommendBean.getRecommendId(), 2, interfaceType);
                updateRecommendInteract(helper, recommendBean, "2");
            }
        });
        mOperatePop.findViewById(R.id.iv_cooperate).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mOperatePop.dismiss();
                homeInteract(recommendBean.getRecommendId(), 1, interfaceType);
                updateRecommendInteract(helper, recommendBean, "1");
            }
        });
        mOperatePop.showAtAnchorView(view,
                1,
                4,
                0,
                0);
    }

    /**
     * Mirrors updateTrendInteract for a RecommendBean: it finds the user's entry by avatar path
     * and replaces a null or empty list with a new one before changing it.
     */
    private void updateRecommendInteract(BaseViewHolder helper, RecommendBean recommendBean, String interact) {
        InteractionBean interactionBean = null;
        if (recommendBean.getInteractionList() != null && recommendBean.getInteractionList().size() > 0) {
            for (InteractionBean item : recommendBean.getInteractionList()) {
                if (item.getAvatarPath().equals(UserCacheUtil.getUserInfo().getAvatarImagePath())) {
                    interactionBean = item;
                    break;
                }
            }
        } else {
            recommendBean.setInteractionList(new ArrayList<InteractionBean>());
        }
        // A new reaction inserts or retypes the user's entry, adding 1 to likeNum only when
        // inserting. Repeating the current reaction removes it and takes 1 off likeNum, stopping
        // at 0. The card is then redrawn by initRecommendInteract.
        if (!interact.equals(recommendBean.getInteract())) {
            //赞 :  增加数量添加到互动头像列表中
            recommendBean.setInteract(interact);
            //如果当前头像用户和存储用户头像一致，则直接更新即可
            if (interactionBean == null || !interactionBean.getAvatarPath().equals(UserCacheUtil.getUserInfo().getAvatarImagePath())) {
                recommendBean.getInteractionList().add(0, new InteractionBean(UserCacheUtil.getUserInfo().getAvatarImagePath(),
                        Integer.valueOf(interact)));
                recommendBean.setLikeNum(recommendBean.getLikeNum() + 1);
            } else {
                if (interactionBean != null) {
                    interactionBean.setType(Integer.parseInt(interact));
                }
            }

        } else {
            recommendBean.setInteract(null);
            if (interactionBean != null && interactionBean.getAvatarPath().equals(UserCacheUtil.getUserInfo().getAvatarImagePath())) {
                recommendBean.getInteractionList().remove(interactionBean);
                int num = recommendBean.getLikeNum() - 1;
                recommendBean.setLikeNum(num < 0 ? 0 : num);
            }
        }
        initRecommendInteract(helper, recommendBean);
    }

    /**
     * 主页广告模块
     * 列表
     *
     * @param helper
     * @param advertsBeans
     * @param bean
     */
    private void advertsConvert(BaseViewHolder helper, final List<AdvertsBean> advertsBeans, SlogenBean bean) {
        // The header comes from the SlogenBean's estateAdvert or falls back to built-in text. The
        // description view is turned off for this card, which is the main difference from the
        // other cards that share item_home_recmd.
        if (bean != null && !StringUtils.isEmpty(bean.getEstateAdvert())) {
            helper.setText(R.id.tv_theme, bean.getEstateAdvert());
        } else {
            helper.setText(R.id.tv_theme, "新房分销，赚高佣金");
        }
        helper.setGone(R.id.tv_desc, false);
        helper.setOnClickListener(R.id.tv_more, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(context, ListActivity.class);
                intent.putExtra("action", "new_estate_house");
                context.startActivity(intent);
                ((Activity) context).overridePendingTransition(R.anim.in_from_right,
                        R.anim.out_of_left);
            }
        });
        RecyclerView recyclerView = helper.getView(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        });
        recyclerView.setNestedScrollingEnabled(false);
        recyclerView.setHasFixedSize(true);
        recyclerView.setFocusable(false);
        BaseRecyclerAdapter adapter = new BaseRecyclerAdapter<AdvertsBean>(recyclerView, advertsBeans,
                R.layout.item_home_adverts) {
            @Override
            public void convert(RecyclerHolder holder, AdvertsBean item, final int position) {
                AdvertsBean advertsBean = item;
                // Card sizing follows recommendTempletConvert but with a 325:240 image ratio. At
                // 1080 px and density 3: width 864, inner width 768, image height 768*240/325 =
                // 567.
                int width = DensityUtil.getScreenWidth((Activity) context) * 8 / 10;
                if (advertsBeans.size() == 1) {
                    width = DensityUtil.getScreenWidth((Activity) context) - DensityUtil.dip2px(context, 32);
                }
                RelativeLayout.LayoutParams iv_params = new RelativeLayout.LayoutParams(-1,
                        (width - DensityUtil.dip2px(context, 32)) * 240 / 325);
                RecyclerView.LayoutParams content_params = new RecyclerView.LayoutParams(width, RecyclerView.LayoutParams.WRAP_CONTENT);
                if (position == advertsBeans.size() - 1) {
                    content_params.setMargins(DensityUtil.dip2px(context, 16), DensityUtil.dip2px(context, 16),
                            DensityUtil.dip2px(context, 16), DensityUtil.dip2px(context, 16));
                } else {
                    content_params.setMargins(DensityUtil.dip2px(context, 16), DensityUtil.dip2px(context, 16),
                            DensityUtil.dip2px(context, 0), DensityUtil.dip2px(context, 16));
                }
                holder.setUrlImageView(context, R.id.iv_image, advertsBean.getImagePath(), R.mipmap.bg_pic_default1)
                        .setLayoutParams(R.id.view_content, content_params)
                        .setLayoutParams(R.id.iv_image, iv_params)
                        .setText(R.id.tv_title, "" + advertsBean.getTitle())
                        .setText(R.id.tv_reward, "" + advertsBean.getEstateName())
                        .setText(R.id.tv_desc, "" + advertsBean.getDes());
            }

        };
        recyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View v, Object item, int position) {
                // Tapping an advert opens the estate project list screen with the estate's id and
                // name taken from advertsBeans at the clicked position.
                Intent intent = new Intent(context, ListActivity.class);
                intent.putExtra("action", "estate_project_detail");
                intent.putExtra("EXTRA_ESTATE_ID", advertsBeans.get(position).getEstateId());
                intent.putExtra("EXTRA_ESTATE_NAME", advertsBeans.get(position).getEstateName());
                context.startActivity(intent);
                ((Activity) context).overridePendingTransition(R.anim.in_from_right,
                        R.anim.out_of_left);
            }
        });
    }

    /**
     * 文章
     *
     * @param helper
     * @param articlesBean
     */
    private void articleConvert(BaseViewHolder helper, final ArticlesBean articlesBean) {
        // Both article layouts are reset to false first so exactly one of them is turned back on
        // below, even when the holder was last used for another article.
        helper.setGone(R.id.rl_single, false);
        helper.setGone(R.id.ll_multiple, false);
        // Exactly one image uses the single layout, with that image as both thumbnail and share
        // picture. Two or more use the three-image row. A null or empty list falls back to the
        // single layout with an empty URL, so only the placeholder shows, and it shares with no
        // picture.
        if (articlesBean.getImages() != null && articlesBean.getImages().size() == 1) {
            //单张
            helper.setGone(R.id.rl_single, true);
            helper.setUrlImageView(context, R.id.iv_article, articlesBean.getImages().get(0), R.mipmap.bg_pic_default);
            helper.setText(R.id.tv_article_title, "" + articlesBean.getTitle())
                    .setText(R.id.tv_article_time, "" + articlesBean.getDateStr())
                    .setText(R.id.tv_article_source, "" + articlesBean.getSource())
                    .setOnClickListener(R.id.tv_share, new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // The share description is the article's date string, not its content.
                            // The share is reported through articleShare.
                            WxShareAndLoginUtils.WxUrlShare(context, articlesBean.getUrl(), articlesBean.getTitle(), articlesBean.getDateStr(),
                                    articlesBean.getImages().get(0));
                            articleShare(articlesBean.getArticleId(), false);
                        }
                    });
        } else if (articlesBean.getImages() != null && articlesBean.getImages().size() >= 2) {
            //多张
            helper.setGone(R.id.ll_multiple, true);
            // With two images the third slot is made INVISIBLE, so it keeps its space and the
            // first two images keep their width. With three or more it is shown again, so a
            // recycled holder that hid it recovers.
            if (articlesBean.getImages().size() == 2) {
                helper.getView(R.id.iv_article3).setVisibility(View.INVISIBLE);
            }
            // Only the first three images are used. Later entries stop the loop.
            for (int i = 0; i < articlesBean.getImages().size(); i++) {
                if (i == 0) {
                    helper.setUrlImageView(context, R.id.iv_article1, articlesBean.getImages().get(0), R.drawable.sample_placeholder_small);
                } else if (i == 1) {
                    helper.setUrlImageView(context, R.id.iv_article2, articlesBean.getImages().get(1), R.drawable.sample_placeholder_small);
                } else if (i == 2) {
                    helper.setUrlImageView(context, R.id.iv_article3, articlesBean.getImages().get(2), R.drawable.sample_placeholder_small);
                    helper.setGone(R.id.iv_article3, true);
                    helper.getView(R.id.iv_article3).setVisibility(View.VISIBLE);
                } else {
                    break;
                }
            }
            helper.setText(R.id.tv_article_title2, "" + articlesBean.getTitle())
                    .setText(R.id.tv_article_time2, "" + articlesBean.getDateStr())
                    .setText(R.id.tv_article_source2, "" + articlesBean.getSource())
                    .setOnClickListener(R.id.tv_share2, new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            WxShareAndLoginUtils.WxUrlShare(context, articlesBean.getUrl(), articlesBean.getTitle(), articlesBean.getDateStr(),
                                    articlesBean.getImages().get(0));
                            articleShare(articlesBean.getArticleId(), false);
                        }
                    });
        } else {
            helper.setGone(R.id.rl_single, true);
            helper.setUrlImageView(context, R.id.iv_article, "", R.mipmap.bg_pic_default)
            ;
            helper.setText(R.id.tv_article_title, "" + articlesBean.getTitle())
                    .setText(R.id.tv_article_time, "" + articlesBean.getDateStr())
                    .setText(R.id.tv_article_source, "" + articlesBean.getSource())
                    .setOnClickListener(R.id.tv_share, new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            WxShareAndLoginUtils.WxUrlShare(context, articlesBean.getUrl(), articlesBean.getTitle(), articlesBean.getDateStr(),
                                    "");
                            articleShare(articlesBean.getArticleId(), false);
                        }
                    });
        }
        // Tapping anywhere on the row opens ArticleDetailActivity with the whole ArticlesBean.
        // Only the share buttons have their own listeners.
        helper.getConvertView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(context, ArticleDetailActivity.class);
                intent.putExtra("ArticlesBean", articlesBean);
                context.startActivity(intent);
                ((Activity) context).overridePendingTransition(R.anim.in_from_right,
                        R.anim.out_of_left);
            }
        });
    }

    /**
     * 营销海报
     *
     * @param helper
     * @param posterBeans
     */
    private void posterConvert(BaseViewHolder helper, final List<PosterBean> posterBeans, SlogenBean bean) {
        // Title and description fall back to built-in text when the SlogenBean is null or its
        // poster fields are empty. The "more" link opens PosterMaterialActivity with
        // EXTRA_POSTER_TYPE 2.
        if (bean != null && !StringUtils.isEmpty(bean.getPoster())) {
            helper.setText(R.id.tv_theme, bean.getPoster());
        } else {
            helper.setText(R.id.tv_theme, "拓客海报丨更直观的传播");
        }
        if (bean != null && !StringUtils.isEmpty(bean.getPosterDes())) {
            helper.setText(R.id.tv_desc, bean.getPosterDes());
        } else {
            helper.setText(R.id.tv_desc, "经营朋友圈的关键在于专家形象的塑造，每天分享一张有价值的图片，既塑造个人形象，又能实现传播!");
        }
        helper.setOnClickListener(R.id.tv_more, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(context, PosterMaterialActivity.class);
                intent.putExtra("EXTRA_POSTER_TYPE", 2);
                context.startActivity(intent);
                ((Activity) context).overridePendingTransition(R.anim.in_from_right,
                        R.anim.out_of_left);
            }
        });
        RecyclerView recyclerView = helper.getView(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        });
        recyclerView.setNestedScrollingEnabled(false);
        recyclerView.setHasFixedSize(true);
        recyclerView.setFocusable(false);
        BaseRecyclerAdapter adapter = new BaseRecyclerAdapter<PosterBean>(recyclerView, posterBeans,
                R.layout.item_home_poster) {
            @Override
            public void convert(RecyclerHolder holder, PosterBean item, final int position) {
                PosterBean bean = item;
                // Both branches set tv_plus visibility, so a recycled poster never keeps the
                // previous poster's badge.
                if (bean.getMembershipType() == 1) {
                    holder.getView(R.id.tv_plus).setVisibility(View.VISIBLE);
                } else {
                    holder.getView(R.id.tv_plus).setVisibility(View.GONE);
                }
                // Only the last poster gets 16 dp of right padding, which ends the row with a gap.
                // All others have zero padding set again for recycling.
                if (position == posterBeans.size() - 1) {
                    holder.itemView.setPadding(0, 0, DensityUtil.dip2px(context, 16), 0);
                } else {
                    holder.itemView.setPadding(0, 0, 0, 0);
                }
                holder.setUrlRoundImageView(context, R.id.iv_image, bean.getThumbnailPath(), R.drawable.sample_placeholder_small, 1);
            }

        };
        recyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View v, Object item, int position) {
                // Plus-only posters show the PlusDialogFactory dialog to users who are not plus
                // members. Everyone else continues by poster type.
                if (posterBeans.get(position).getMembershipType() == 1 && !UserCacheUtil.isPlus()) {
                    new PlusDialogFactory().createDialog().showDialog(context, null);
                } else {
                    // Type 0 opens the theme maker with the thumbnail URL and poster id. Type 1
                    // opens a house picker in ListActivity with the whole PosterBean and
                    // select_house_number 1. Other types do nothing.
                    switch (posterBeans.get(position).getType()) {
                        case 0:
                            //主题海报
                            Intent intent = new Intent(context, PosterMakeThemeActivity.class);
                            intent.putExtra("theme_url", posterBeans.get(position).getThumbnailPath());
                            intent.putExtra("poster_id", posterBeans.get(position).getPosterId());
                            context.startActivity(intent);
                            ((Activity) context).overridePendingTransition(R.anim.in_from_right,
                                    R.anim.out_of_left);
                            break;
                        case 1:
                            Intent intent1 = new Intent(context, ListActivity.class);
                            intent1.putExtra("action", "poster_choice_house");
                            intent1.putExtra("PosterBean", posterBeans.get(position));
                            intent1.putExtra("select_house_number", 1);
                            context.startActivity(intent1);
                            ((Activity) context).overridePendingTransition(R.anim.in_from_right,
                                    R.anim.out_of_left);
                            break;
                        default:
                            break;
                    }
                }
            }
        });
    }

    private void houseConvert(BaseViewHolder helper, final HouseBean item) {
        // The description joins house type, area with ㎡ and community name with " | ", for example
        // "2-1 | 90㎡ | Park". Price gets the 万 suffix and average price gets 元/㎡, with the values
        // written as the getters return them.
        helper.setUrlImageView(context, R.id.iv_shop_img, item.getImagePath(), R.drawable.sample_placeholder_small)
                .setText(R.id.tv_desc, item.getHouseTypeStr() + " | " + item.getArea() + "㎡ | " + item.getCommunityName())
                .setText(R.id.tv_title, "" + item.getTitle())
                .setText(R.id.tv_price, item.getPrice() + "万")
                .setText(R.id.tv_avg_cost, item.getAveragePrice() + "元/㎡");
        final TagFlowLayout flowLayout = helper.getView(R.id.id_flowlayout);
        // A new TagAdapter is set on every bind, so the flow layout is rebuilt from the current
        // house's tag list, with one flow_text view per tag.
        flowLayout.setAdapter(new TagAdapter<String>(item.getTagList()) {
            @Override
            public View getView(FlowLayout parent, int position, String t) {
                TextView tv = (TextView) LayoutInflater.from(mContext).inflate(R.layout.flow_text, flowLayout, false);
                tv.setText(t);
                return tv;
            }
        });
        helper.getConvertView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(context, HouseRepoDetailActivity.class);
                intent.putExtra("id", item.getId());
                context.startActivity(intent);
                ((Activity) context).overridePendingTransition(R.anim.in_from_right,
                        R.anim.out_of_left);
            }
        });
    }

    /**
     * Posts the reaction (target id, reaction code 0/1/2, interfaceType) to the server. The
     * callback only logs when the response code is 0, and nothing rolls back the local change made
     * by the caller on failure.
     */
    private void homeInteract(int recommendId, final int interactType, String interfaceType) {
        AppContext.getApi().homeInteract(recommendId, interactType, interfaceType, new JsonCallback<BaseEntity>(BaseEntity.class) {
            @Override
            public void onSuccess(BaseEntity baseEntity, Call call, Response response) {
                if (baseEntity != null && baseEntity.getCode() == 0) {
                    TLog.d("更新互动成功");
                }
            }
        });
    }

    /**
     * 分享
     *
     * @param interfaceType
     */
    void trendShare(int id, int interfaceType) {
        // Reports a trend share with the trend id and the card's interfaceType. It is called right
        // after the share action starts, and the response only logs on code 0.
        AppContext.getApi().homeTrendsShare(id, interfaceType, new JsonCallback<BaseEntity>(BaseEntity.class) {
            @Override
            public void onSuccess(BaseEntity baseEntity, Call call, Response response) {
                if (baseEntity != null && baseEntity.getCode() == 0) {
                    TLog.d("动态分享成功");
                }
            }
        });
    }

    /**
     * 文章分享
     */
    void articleShare(int articleId, boolean isStore) {
        // Reports an article share for the cached user. UserCacheUtil.getUserId() must be a
        // numeric string, or Integer.parseInt throws NumberFormatException before the request is
        // sent. The store flag sent is always false.
        AppContext.getApi().articleShare(Integer.parseInt(UserCacheUtil.getUserId()), articleId, false, new JsonCallback<BaseEntity>(BaseEntity.class) {
            @Override
            public void onSuccess(BaseEntity baseEntity, Call call, Response response) {
                if (baseEntity != null && baseEntity.getCode() == 0) {
                    TLog.d("文章分享成功");
                }
            }
        });
    }
}
