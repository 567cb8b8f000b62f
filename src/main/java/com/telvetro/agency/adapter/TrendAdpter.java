/*
 * Binds a feed of trend posts to rows of a RecyclerView and handles the reactions and sharing each
 * row offers. Each bind fills the author header, then shows one of three bodies by category: an
 * image grid for category 1 with files, a link card for category 2, or neither. It then draws the
 * reaction area: like count, the current user's reaction icon and a grid of reacting avatars.
 * Picking a reaction in the popup sends a request and, without waiting for the reply, edits the
 * row's bean in place and redraws that area. Share taps open the poster screen or a WeChat link
 * share, then report the share to the server.
 */
package com.telvetro.agency.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.ContentLoadingProgressBar;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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
import com.telvetro.agency.activity.PosterMakeTrendShareActivity;
import com.telvetro.agency.activity.PreviewImageTrendActivity;
import com.telvetro.agency.activity.WebViewActivity;
import com.telvetro.agency.entitys.ImagePreviewBean;
import com.telvetro.agency.entitys.InteractionBean;
import com.telvetro.agency.entitys.TrendsBean;
import com.telvetro.agency.utils.UserCacheUtil;
import com.telvetro.agency.utils.WxShareAndLoginUtils;
import com.telvetro.agency.utils.callback.JsonCallback;
import com.previewlibrary.GPreviewBuilder;
import com.dorvenor.sheep.adapter.BaseRecyclerAdapter;
import com.dorvenor.sheep.adapter.RecyclerHolder;
import com.dorvenor.sheep.common.base.BaseEntity;
import com.dorvenor.sheep.common.imageloder.ImageLoader;
import com.dorvenor.sheep.common.utils.BitmapUtil;
import com.dorvenor.sheep.common.utils.DensityUtil;
import com.dorvenor.sheep.common.utils.TDevice;
import com.dorvenor.sheep.common.utils.TLog;
import com.dorvenor.sheep.rvadapter.BaseQuickAdapter;
import com.dorvenor.sheep.rvadapter.BaseViewHolder;
import com.dorvenor.sheep.widget.dialog.CommonDialog;
import com.dorvenor.sheep.widget.dialog.DialogViewHolder;
import com.zyyoona7.popup.EasyPopup;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

public class TrendAdpter extends BaseQuickAdapter<TrendsBean, BaseViewHolder> {

    /**
     * Cast to Activity for screen size, preview launch and transition calls, so the adapter must
     * be built with an Activity context or those paths throw ClassCastException.
     */
    private Context context;

    /**
     * The list goes to the base adapter as its data; updateTrendInteract mutates these same bean
     * objects, so a reaction change also shows when a row is later rebound.
     */
    public TrendAdpter(Context context, List<TrendsBean> list) {
        super(R.layout.item_home_trend, list);
        this.context = context;
    }


    @Override
    protected void convert(BaseViewHolder helper, TrendsBean trendsBean) {
        // The 2 is carried unchanged to trendShare as its type argument whenever a share button in
        // this adapter is tapped.
        trendsConvert(helper, trendsBean, 2);
    }


    /**
     * 显示动态列表
     *
     * @param helper
     * @param trendsBean
     */
    private void trendsConvert(BaseViewHolder helper, TrendsBean trendsBean, int fromtype) {
        //1-内容图片 2-链接
        helper.setUrlRoundImageView(context, R.id.user_avatar, trendsBean.getAvatarPath(), R.mipmap.bg_pic_default1)
                .setText(R.id.tv_agent_name, trendsBean.getName() + "")
                .setText(R.id.tv_company, trendsBean.getDes() + "")
                .setText(R.id.tv_desc, trendsBean.getContent() + "")
                .setText(R.id.tv_date, trendsBean.getDateStr() + "")
                .setGone(R.id.tv_phone, !StringUtils.isEmpty(trendsBean.getEstateManagerPhone()))
                .setGone(R.id.recyclerView, false)
                .setGone(R.id.vg_small_link, false)
                .setGone(R.id.vg_large_link, false)
                .setOnClickListener(R.id.tv_phone, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The phone button is shown only when the manager phone is non-empty, so
                        // the dialer always gets a non-empty number from this click.
                        TDevice.openDial(context, trendsBean.getEstateManagerPhone());
                    }
                });


        // The grid and both link cards were hidden just above, so a recycled row that showed
        // another category carries no stale body; each branch then re-shows only the view it
        // fills. A category 1 post with null or empty files falls to the last branch.
        if (trendsBean.getCategory() == 1 && trendsBean.getFiles() != null && trendsBean.getFiles().size() > 0) {
            helper.setGone(R.id.recyclerView, true);
            trendsImageConvert(helper, trendsBean, fromtype);
        } else if (trendsBean.getCategory() == 2) {//链接
            // Link posts keep the image grid hidden; trendsLinkConvert picks the large or small
            // card and sets the share action.
            trendsLinkConvert(helper, trendsBean, fromtype);
        } else {
            // Clearing the share listener matters because holders are reused: without it a row
            // with no image or link body would keep the listener from an earlier bound trend and
            // share that trend instead.
            helper.setGone(R.id.recyclerView, false)
                    .setOnClickListener(R.id.tv_share, null);

        }

        // Runs for every category, after the body, so the reaction area is always redrawn from the
        // bean's current state.
        initTrendInteract(helper, trendsBean);


    }


    /**
     * Called both on bind and from updateTrendInteract, so it must fully rewrite the count, icon
     * and avatar grid from the bean, leaving nothing from the previous state.
     */
    private void initTrendInteract(BaseViewHolder helper, TrendsBean trendsBean) {

        // A zero count shows the text label instead of a number; for example likeNum 3 shows "3",
        // and 0 shows the label.
        helper.setText(R.id.tv_like, trendsBean.getLikeNum() == 0 ? "赞" : String.valueOf(trendsBean.getLikeNum()))
                .setOnClickListener(R.id.ll_like, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The category argument here is the fixed string "2", whatever the trend's
                        // own category is; it is forwarded to homeInteract.
                        showTrendPopWindow(helper, trendsBean, helper.getView(R.id.ll_like), "2");
                    }
                });

        //显示喜欢状态图标
        String interact = trendsBean.getInteract() != null ? trendsBean.getInteract()
                : "";
        // The string codes match the ones the popup writes back: "0" like, "1" cooperate, "2" the
        // confound reaction. Null or any other value means no reaction by the current user and
        // shows the neutral icon.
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
        }
        //显示喜欢列表
        RecyclerView recyclerView = helper.getView(R.id.recyclerView_interaction);
        // Shown only when there is at least one reaction; otherwise the grid is hidden so a
        // recycled row shows no avatars from another trend.
        if (trendsBean.getInteractionList() != null && trendsBean.getInteractionList().size() > 0) {
            recyclerView.setVisibility(View.VISIBLE);
            // A new 8-column layout manager and adapter are set on every bind. Vertical scrolling
            // is turned off so the grid lays out all its rows and the outer feed does the
            // scrolling.
            recyclerView.setLayoutManager(new GridLayoutManager(context, 8) {
                @Override
                public boolean canScrollVertically() {
                    return false;
                }
            });

            recyclerView.setNestedScrollingEnabled(false);
            recyclerView.setHasFixedSize(true);
            recyclerView.setFocusable(false);
            //喜欢列表头像
            recyclerView.setAdapter(new BaseRecyclerAdapter<InteractionBean>(recyclerView,
                    trendsBean.getInteractionList(), R.layout.item_home_interact) {
                @Override
                public void convert(RecyclerHolder holder, InteractionBean bean, int position) {
                    // Each cell shows the reacting user's avatar with a small badge for the
                    // reaction type.
                    holder.setUrlRoundImageView(context, R.id.user_avatar, bean.getAvatarPath(), R.mipmap.bg_pic_default1);

                    // The int types 0, 1 and 2 use the same icons as the string codes above; the
                    // missing break after case 2 only falls into an empty default.
                    switch (bean.getType()) {
                        case 0:
                            holder.setImageResource(R.id.iv_type, R.mipmap.icon_zan1);
                            break;
                        case 1:
                            holder.setImageResource(R.id.iv_type, R.mipmap.icon_hezuo);
                            break;
                        case 2:
                            holder.setImageResource(R.id.iv_type, R.mipmap.icon_jingya);
                        default:

                    }
                }
            });
        } else {
            // Hiding the grid on an empty list keeps it from showing the last adapter set on this
            // recycled view.
            recyclerView.setVisibility(View.GONE);
        }

    }


    /**
     * 互动功能弹窗
     *
     * @param helper
     * @param trendsBean
     * @param anchor
     */
    private void showTrendPopWindow(BaseViewHolder helper, TrendsBean trendsBean, View anchor, String category) {

        // The popup is built on each tap, and the focus-and-outside flag lets it close on a touch
        // outside it.
        EasyPopup mOperatePop = EasyPopup.create()
                .setContentView(context, R.layout.pop_interact_like, LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT)
                .setFocusAndOutsideEnable(true)
                .setFocusAndOutsideEnable(true)
                .apply();
        // Each of the three buttons follows the same order: close the popup, send the reaction,
        // then update the bean locally. The local update does not wait for the reply, so a failed
        // request leaves the screen showing the new state.
        mOperatePop.findViewById(R.id.iv_like).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mOperatePop.dismiss();
                //喜欢
                homeInteract(trendsBean.getTrendsId(), 0, category);
                //刷新列表

                updateTrendInteract(helper, trendsBean, "0");
            }
        });

        mOperatePop.findViewById(R.id.iv_confound).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mOperatePop.dismiss();
                //惊吓
                homeInteract(trendsBean.getTrendsId(), 2, category);

                updateTrendInteract(helper, trendsBean, "2");
            }
        });

        mOperatePop.findViewById(R.id.iv_cooperate).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mOperatePop.dismiss();
                //合作
                homeInteract(trendsBean.getTrendsId(), 1, category);

                updateTrendInteract(helper, trendsBean, "1");
            }
        });

        // Placed relative to the like button that opened it.
        mOperatePop.showAtAnchorView(anchor, 1, 4, 0, 0);

    }

    /**
     * 刷新动态列表
     */
    private void updateTrendInteract(BaseViewHolder helper, TrendsBean trendsBean, String operationLabel) {
        // The current user's entry is found by matching the entry's avatar path against the cached
        // user's avatar path; the first match wins and null means the user has no entry yet.
        InteractionBean bean = null;
        if (trendsBean.getInteractionList() != null && trendsBean.getInteractionList().size() > 0) {
            for (InteractionBean item : trendsBean.getInteractionList()) {
                if (item.getAvatarPath().equals(UserCacheUtil.getUserInfo().getAvatarImagePath())) {
                    bean = item;
                    break;
                }
            }
        } else {
            // A null list is replaced with an empty one so the add further down has a list to
            // insert into.
            trendsBean.setInteractionList(new ArrayList<>());
        }

        // Acts as a toggle. Example: interact is "0" and the user picks "2", so interact becomes
        // "2", and an existing entry gets type 2 with the count unchanged; with no entry, a new
        // one is added and the count goes up by one. Picking "0" again while interact is "0" goes
        // to the else branch and clears it.
        if (!operationLabel.equals(trendsBean.getInteract())) {
            //如果内容有更新，就刷新
            trendsBean.setInteract(operationLabel);

            if (bean != null && bean.getAvatarPath().equals(UserCacheUtil.getUserInfo().getAvatarImagePath())) {
                //刷新图标
                if (bean != null) {
                    bean.setType(Integer.parseInt(operationLabel));
                }
            } else {
                // Inserted at index 0 so the user's own avatar appears first in the grid.
                InteractionBean newBean = new InteractionBean(UserCacheUtil.getUserInfo().getAvatarImagePath(), Integer.valueOf(operationLabel));
                trendsBean.getInteractionList().add(0, newBean);
                trendsBean.setLikeNum(trendsBean.getLikeNum() + 1);
            }
        } else {
            // Clearing the reaction removes the user's entry and lowers the count, floored at 0.
            // If no entry matched, only interact is cleared and the count stays.
            trendsBean.setInteract(null);
            if (bean != null && bean.getAvatarPath().equals(UserCacheUtil.getUserInfo().getAvatarImagePath())) {
                trendsBean.getInteractionList().remove(bean);
                int likeNum = trendsBean.getLikeNum() - 1;
                trendsBean.setLikeNum(likeNum < 0 ? 0 : likeNum);
            }

        }

        // Redraws only the reaction area of this holder rather than notifying the adapter, so the
        // header and images are not rebound.
        initTrendInteract(helper, trendsBean);
    }


    /**
     * 显示动态图片类型
     *
     * @param helper
     * @param trendsBean
     */
    private void trendsImageConvert(BaseViewHolder helper, TrendsBean trendsBean, final int type) {


        RecyclerView recyclerView = helper.getView(R.id.recyclerView);

        // Usable width is the screen width less 32dp. For example, 1080px at density 3 gives 1080
        // - 96 = 984px.
        int width = DensityUtil.getScreenWidth((Activity) context) - DensityUtil.dip2px(context, 32);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        int spanCount = 0;

        // One file uses a single column, four use a 2x2 grid in a container 2/3 as wide (656px in
        // the example), and any other count uses three columns.
        if (trendsBean.getFiles().size() == 1) {
            spanCount = 1;
        } else if (trendsBean.getFiles().size() == 4) {
            params = new RelativeLayout.LayoutParams(width * 2 / 3, RelativeLayout.LayoutParams.WRAP_CONTENT);
            spanCount = 2;
        } else {
            spanCount = 3;
        }
        // Left and top margins are 16dp, right and bottom 4dp; they are set on whichever params
        // the size branch chose.
        params.setMargins(DensityUtil.dip2px(context, 16), DensityUtil.dip2px(context, 16), DensityUtil.dip2px(context, 4), DensityUtil.dip2px(context, 4));
        recyclerView.setLayoutParams(params);

        // Vertical scrolling is off so the grid shows all images in full height inside the feed
        // row.
        recyclerView.setLayoutManager(new GridLayoutManager(context, spanCount) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        });

        recyclerView.setNestedScrollingEnabled(false);
        recyclerView.setHasFixedSize(true);
        recyclerView.setFocusable(false);

        BaseRecyclerAdapter adapter = new BaseRecyclerAdapter<String>(recyclerView,
                trendsBean.getFiles(), R.layout.item_image) {
            @Override
            public void convert(RecyclerHolder holder, String o, int position) {
                ImageView imageView = holder.getView(R.id.iv_image);
                // Cells are sized from the width less another 24dp; in the example 984 - 72 =
                // 912px, so multi-image cells are 304px squares with a 12dp right and bottom gap.
                int imageWidth = width - DensityUtil.dip2px(context, 24);
                if (trendsBean.getFiles().size() > 1) {
                    RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(imageWidth / 3, imageWidth / 3);
                    params.setMargins(0, 0, DensityUtil.dip2px(context, 12), DensityUtil.dip2px(context, 12));
                    holder.setUrlImageView(context, R.id.iv_image, o, R.mipmap.bg_pic_default1)
                            .setLayoutParams(R.id.iv_image, params);
                } else {
                    // A single image is loaded as a bitmap first so its real size is known before
                    // the view is sized. Its longer side is capped at 2/3 of imageWidth, the
                    // aspect ratio is kept, and smaller images keep their own size.
                    Glide.with(context).asBitmap().load(o).into(new SimpleTarget<Bitmap>() {
                        @Override
                        public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                            int realWidth = resource.getWidth();
                            int realHeight = resource.getHeight();
                            int imgWidth;
                            int imgHeight;
                            // With imageWidth 912 the cap is 608: a 1200x800 image becomes 608x405
                            // (608*800/1200 with integer division); a 500x900 one takes the other
                            // branch and becomes 337x608; a 300x200 one stays 300x200.
                            if (realWidth >= realHeight) {
                                if (realWidth < imageWidth * 2 / 3) {
                                    imgWidth = realWidth;
                                } else {
                                    imgWidth = imageWidth * 2 / 3;
                                }

                                imgHeight = imgWidth * realHeight / realWidth;
                            } else {

                                if (realHeight < imageWidth * 2 / 3) {
                                    imgHeight = realHeight;
                                } else {
                                    imgHeight = imageWidth * 2 / 3;
                                }
                                imgWidth = imgHeight * realWidth / realHeight;
                            }


                            TLog.d(imgWidth + " :: " + imgHeight);

                            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(imgWidth, imgHeight);
                            params.setMargins(0, 0, 0, DensityUtil.dip2px(context, 12));
                            imageView.setLayoutParams(params);
                            // After the view is resized, the URL is loaded into it through the
                            // holder, so the first bitmap is used only for its size.
                            holder.setUrlImageView(context, R.id.iv_image, o, R.mipmap.bg_pic_default1);

                        }

                        // On a failed load the cell falls back to the same square size and gap as
                        // a multi-image cell, with the default picture as placeholder.
                        @Override
                        public void onLoadFailed(@Nullable Drawable errorDrawable) {
                            super.onLoadFailed(errorDrawable);
                            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(imageWidth / 3, imageWidth / 3);
                            params.setMargins(0, 0, DensityUtil.dip2px(context, 12), DensityUtil.dip2px(context, 12));
                            holder.setUrlImageView(context, R.id.iv_image, o, R.mipmap.bg_pic_default1)
                                    .setLayoutParams(R.id.iv_image, params);
                        }
                    });
                }


            }


        };

        recyclerView.setAdapter(adapter);

        // The cast is valid because a GridLayoutManager was set on this view just above; the
        // tapped position becomes the preview's start index.
        adapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, Object o, int position) {
                imageBrower((GridLayoutManager) recyclerView.getLayoutManager(), trendsBean, position);
            }
        });

        // The bean goes into the intent as an extra, so it must be Parcelable or Serializable for
        // putExtra to accept it. The share is reported right after the poster screen is started,
        // not after the user actually shares.
        helper.setOnClickListener(R.id.tv_share, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, PosterMakeTrendShareActivity.class);
                intent.putExtra("TrendsBean", trendsBean);
                context.startActivity(intent);
                ((Activity) context).overridePendingTransition(R.anim.in_from_right, R.anim.out_of_left);

                trendShare(trendsBean.getTrendsId(), type);
            }
        });
    }

    private void generateShareBitmap(TrendsBean trendsBean) {
        //分享内容：经纪人头像、二维码、名字、电话、公司、门店、图片和内容
        final View rootView = LayoutInflater.from(context).inflate(R.layout.layout_home_trend_share, null);
        rootView.setLayoutParams(new ViewGroup.LayoutParams(DensityUtil.getScreenWidth((Activity) context), DensityUtil.getScreenHeight((Activity) context)));
        ImageLoader.getInstance().displayCircleImage(context, UserCacheUtil.getUserInfo().getAvatarImagePath(), rootView.findViewById(R.id.user_avatar), R.mipmap.icon_defaultavatar);
        // user_qr_code
        ImageLoader.getInstance().displayCircleImage(context, UserCacheUtil.getUserShopQrCode(), rootView.findViewById(R.id.tv_total_house), R.mipmap.bg_erweima);
        ((TextView) rootView.findViewById(R.id.tv_desc)).setText(trendsBean.getContent() + "");
        ((TextView) rootView.findViewById(R.id.tv_agent_name)).setText(UserCacheUtil.getUserInfo().getAgentName());
        ((TextView) rootView.findViewById(R.id.tv_agent_name)).setText(UserCacheUtil.getUserInfo().getAgentName());
        ((TextView) rootView.findViewById(R.id.tv_phone)).setText(UserCacheUtil.getUserInfo().getPhone());
        ((TextView) rootView.findViewById(R.id.tv_source)).setText(UserCacheUtil.getUserInfo().getCompanyName());
        ((TextView) rootView.findViewById(R.id.tv_source_store)).setText(UserCacheUtil.getUserInfo().getStoreName());//获取当前门店

        ImageView imageView = rootView.findViewById(R.id.iv_mask);
        ImageLoader.getInstance().displayBlurImage(context, trendsBean.getFiles().get(0), imageView, R.mipmap.bg_pic_default1, 10);

        if (trendsBean.getFiles().size() > 1) {

            int width = DensityUtil.getScreenWidth((Activity) context) - DensityUtil.dip2px(context, 32);
            RecyclerView recyclerView = rootView.findViewById(R.id.recyclerView);

            recyclerView.setVisibility(View.VISIBLE);

            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            int spanCount = 0;

            if (trendsBean.getFiles().size() == 4) {
                params = new LinearLayout.LayoutParams(width * 2 / 3, RelativeLayout.LayoutParams.WRAP_CONTENT);
                spanCount = 2;
            } else {
                spanCount = 3;
            }
            params.setMargins(DensityUtil.dip2px(context, 16), 0, DensityUtil.dip2px(context, 4), DensityUtil.dip2px(context, 4));
            recyclerView.setLayoutParams(params);

            recyclerView.setLayoutManager(new GridLayoutManager(context, spanCount) {
                @Override
                public boolean canScrollVertically() {
                    return false;
                }
            });

            recyclerView.setNestedScrollingEnabled(false);
            recyclerView.setHasFixedSize(true);
            recyclerView.setFocusable(false);

            BaseRecyclerAdapter adapter1 = new BaseRecyclerAdapter<String>(recyclerView,
                    trendsBean.getFiles(), R.layout.item_image) {
                @Override
                public void convert(RecyclerHolder holder, String o, int position) {
                    int imageWidth = width - DensityUtil.dip2px(context, 24);
                    if (trendsBean.getFiles().size() > 1) {
                        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(imageWidth / 3, imageWidth / 3);
                        params.setMargins(0, 0, DensityUtil.dip2px(context, 12), DensityUtil.dip2px(context, 12));
                        holder.setUrlImageView(context, R.id.iv_image, o, R.mipmap.bg_pic_default1)
                                .setLayoutParams(R.id.iv_image, params);
                    }


                }
            };


            recyclerView.setAdapter(adapter1);
        } else {
            ImageView imageView1 = rootView.findViewById(R.id.iv_single);
            imageView1.setVisibility(View.VISIBLE);
            ImageLoader.getInstance().displayImage(context, trendsBean.getFiles().get(0), imageView1, R.mipmap.bg_pic_default1);
        }


        new CommonDialog(mContext, R.layout.dialog_share_progress) {
            @Override
            public void convert(DialogViewHolder holder) {
                ContentLoadingProgressBar mProgressBar = holder.getView(R.id.progress);
                mProgressBar.getIndeterminateDrawable().setColorFilter(ContextCompat.getColor(context, R.color.main_blue), PorterDuff.Mode.MULTIPLY);

                LinearLayout linearLayout = holder.getView(R.id.ll_content);
                linearLayout.addView(rootView);

                Handler handler = new Handler();
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        dismiss();
                        //分享
                        WxShareAndLoginUtils.WxBitmapShare(context, BitmapUtil.convertViewToBitmap(rootView));

                    }
                }, 3000);

            }
        }.fullScreen().backgroundLight(0.0).setCanceledOnTouchOutside(true)
                .showDialog();


    }

    /**
     * The share action is set for every link post, even when none of the card branches below shows
     * a card.
     */
    private void trendsLinkConvert(BaseViewHolder helper, TrendsBean trendsBean, final int fromtype) {

        helper.setOnClickListener(R.id.tv_share, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The first file, when present, is the thumbnail for the WeChat link share;
                // otherwise an empty string is passed.
                WxShareAndLoginUtils.WxUrlShare(context, trendsBean.getLinkUrl(), trendsBean.getLinkTitle(), trendsBean.getContent(),
                        trendsBean.getFiles() != null && trendsBean.getFiles().size() > 0 ? (String) trendsBean.getFiles().get(0) : "");
                trendShare(trendsBean.getTrendsId(), fromtype);
            }
        });

        // Link type 20 shows the large card with the first file as its image, and 21 the small
        // card.
        if (trendsBean.getLinkType() == 20) {
            helper.setGone(R.id.vg_large_link, true)
                    .setText(R.id.tv_large_linkUrl, trendsBean.getLinkTitle() + "")
                    .setOnClickListener(R.id.vg_large_link, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            ToWebView(trendsBean);
                        }
                    });
            if (trendsBean.getFiles() != null && trendsBean.getFiles().size() > 0) {
                helper.setUrlImageView(context, R.id.iv_large_img, trendsBean.getFiles().get(0));
            }

        } else if (trendsBean.getLinkType() == 21) {
            helper.setGone(R.id.vg_small_link, true)
                    .setText(R.id.tv_small_linkUrl, trendsBean.getLinkTitle() + "")
                    .setOnClickListener(R.id.vg_small_link, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            ToWebView(trendsBean);
                        }
                    });
            if (trendsBean.getFiles() != null && trendsBean.getFiles().size() > 0) {
                helper.setUrlImageView(context, R.id.iv_small_img, trendsBean.getFiles().get(0));
            }
        } else if (trendsBean.getLinkType() == 0) {
            // Type 0 shows the small card only when both title and URL are non-empty. Other types
            // show no card, since trendsConvert already hid both.
            if (!StringUtils.isEmpty(trendsBean.getLinkTitle()) && !StringUtils.isEmpty(trendsBean.getLinkUrl())) {
                helper.setGone(R.id.vg_small_link, true)
                        .setText(R.id.tv_small_linkUrl, trendsBean.getLinkTitle() + "")
                        .setOnClickListener(R.id.vg_small_link, new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                ToWebView(trendsBean);
                            }
                        });
                if (trendsBean.getFiles() != null && trendsBean.getFiles().size() > 0) {
                    helper.setUrlImageView(context, R.id.iv_small_img, trendsBean.getFiles().get(0));
                }
            }
        }
    }

    /**
     * Opens the web view screen with the whole bean as an extra, keyed by the same string given as
     * the action value.
     */
    private void ToWebView(TrendsBean trendsBean) {
        Intent intent = new Intent(context, WebViewActivity.class);
        intent.putExtra("action", "EXTRA_FEED_TRANDE");
        intent.putExtra("EXTRA_FEED_TRANDE", trendsBean);
        context.startActivity(intent);
        ((Activity) context).overridePendingTransition(R.anim.in_from_right, R.anim.out_of_left);
    }


    /**
     * 图片预览
     *
     * @param trendsBean
     * @param index
     */
    private void imageBrower(GridLayoutManager linearLayoutManager, TrendsBean trendsBean, int index) {

        // With no files there is nothing to preview, so it returns without starting the preview
        // screen.
        if (trendsBean.getFiles() == null || trendsBean.getFiles().size() <= 0)
            return;


        // One preview entry is built per file, in file order, so grid positions and preview
        // indexes line up.
        List<ImagePreviewBean> imageBeans = new ArrayList<>();

        for (int i = 0; i < trendsBean.getFiles().size(); i++) {
            imageBeans.add(new ImagePreviewBean(trendsBean.getFiles().get(i)));
        }


        // For each position from the first visible one to the end, the thumbnail's on-screen
        // rectangle is stored so the preview can animate from it. Positions with no laid-out view
        // get an empty Rect.
        for (int i = linearLayoutManager.findFirstVisibleItemPosition(); i < imageBeans.size(); i++) {
            View view = linearLayoutManager.findViewByPosition(i);
            Rect bounds = new Rect();
            if (view != null) {
                ImageView itemImageView = view.findViewById(R.id.iv_image);
                itemImageView.getGlobalVisibleRect(bounds);
            }

            imageBeans.get(i).setBounds(bounds);
        }

        // Starts the trend preview screen at the tapped image, with the bean as an extra, a dot
        // indicator and single fling enabled.
        GPreviewBuilder.from((Activity) mContext)
                .to(PreviewImageTrendActivity.class)
                .putExtra("EXTRA_TREND", trendsBean)
                .setData(imageBeans)
                .setSingleFling(true)
                .setCurrentIndex(index)
                .setType(GPreviewBuilder.IndicatorType.Dot)
                .start();


    }


    //动态分享
    void trendShare(int feedId, int type) {
        // Sends the share report without waiting on it. Only a reply with code 0 is logged;
        // nothing on screen changes either way.
        AppContext.getApi().homeTrendsShare(feedId, type, new JsonCallback<BaseEntity>(BaseEntity.class) {
            @Override
            public void onSuccess(BaseEntity model, Call call, Response response) {
                if (model != null && model.getCode() == 0) {
                    TLog.d("动态分享成功");
                }
            }
        });
    }

    //动态互动
    private void homeInteract(int feedId, int type, String category) {
        // The type is the reaction code 0, 1 or 2 chosen in the popup, and the category is the
        // string the popup was opened with. As with trendShare, only a code 0 reply is logged and
        // the local state already shown is never rolled back.
        AppContext.getApi().homeInteract(feedId, type, category, new JsonCallback<BaseEntity>(BaseEntity.class) {
            @Override
            public void onSuccess(BaseEntity model, Call call, Response response) {
                if (model != null && model.getCode() == 0) {
                    TLog.d("更新互动成功");
                }
            }
        });
    }
}
