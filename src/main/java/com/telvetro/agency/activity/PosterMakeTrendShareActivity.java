/*
 * Builds a shareable poster from a TrendsBean passed in the starting Intent, filling in the
 * current user's avatar, shop QR code, contact details and the trend's text and images. initDate
 * picks the layout: a non-scrolling grid for several images, or one image scaled to its aspect
 * ratio. In both cases the first image is blurred into two mask views behind the content. Preview
 * and share both snapshot the rendered ll_group view as a bitmap, so what is shown or shared is
 * whatever has loaded by the time of the tap.
 */
package com.telvetro.agency.activity;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.telvetro.agency.R;
import com.telvetro.agency.entitys.TrendsBean;
import com.telvetro.agency.utils.BlurTransformation;
import com.telvetro.agency.utils.UserCacheUtil;
import com.telvetro.agency.utils.WxShareAndLoginUtils;
import com.dorvenor.sheep.adapter.BaseRecyclerAdapter;
import com.dorvenor.sheep.adapter.RecyclerHolder;
import com.dorvenor.sheep.common.imageloder.GlideApp;
import com.dorvenor.sheep.common.imageloder.ImageLoader;
import com.dorvenor.sheep.common.utils.BitmapUtil;
import com.dorvenor.sheep.common.utils.DensityUtil;
import com.dorvenor.sheep.common.utils.StatusBarUtil;
import com.dorvenor.sheep.common.utils.ToastUtil;
import com.dorvenor.sheep.interf.NoDoubleClickListener;
import com.dorvenor.sheep.mvc.base.BaseBackMVCActivity;
import com.dorvenor.sheep.widget.dialog.CommonDialog;
import com.dorvenor.sheep.widget.dialog.DialogViewHolder;

public class PosterMakeTrendShareActivity extends BaseBackMVCActivity {

    private TrendsBean mTrendsBean;

    /**
     * Lays out content under the status bar and registers the three click targets. tv_left_back
     * has no case of its own in onClick and reaches the default branch, which closes the screen.
     */
    @Override
    protected void initView() {
        //StatusBar
        StatusBarUtil.setRootViewFitsSystemWindows(this, false);
        // A fixed status bar colour is set only when the dark-theme call reports failure.
        if (!StatusBarUtil.setStatusBarDarkTheme(this, false)) {
            StatusBarUtil.setStatusBarColor(this, 0x55000000);
        }

        setOnClickListener(this, R.id.tv_left_back, R.id.tv_preview, R.id.tv_share);
    }

    @Override
    protected boolean isShowTitleBar() {
        return false;
    }

    @Override
    protected void initViewDate() {
    }

    @Override
    protected void initDate() {

        // The trend arrives as a Serializable extra. Without it, nothing on the poster can be
        // filled in.
        mTrendsBean = (TrendsBean) getIntent().getSerializableExtra("TrendsBean");
        if (mTrendsBean == null) {
            ToastUtil.showTextToast("数据异常...");
            finishAnimationActivity();
            // Returning here matters because finishAnimationActivity does not stop this method,
            // and the lines below dereference mTrendsBean.
            return;
        }

        ImageLoader.getInstance().displayCircleImage(this, UserCacheUtil.getUserInfo().getAvatarImagePath(), get(R.id.user_avatar), R.mipmap.icon_defaultavatar);
        ImageLoader.getInstance().displayCircleImage(this, UserCacheUtil.getUserShopQrCode(), get(R.id.tv_total_house), R.mipmap.bg_erweima);

        ((TextView) get(R.id.tv_desc)).setText(mTrendsBean.getContent() + "");
        ((TextView) get(R.id.tv_agent_name)).setText(UserCacheUtil.getUserInfo().getAgentName());

        ((TextView) get(R.id.tv_agent_name)).setText(UserCacheUtil.getUserInfo().getAgentName());
        ((TextView) get(R.id.tv_phone)).setText(UserCacheUtil.getUserInfo().getPhone());
        ((TextView) get(R.id.tv_source)).setText(UserCacheUtil.getUserInfo().getCompanyName());
        ((TextView) get(R.id.tv_source_store)).setText(UserCacheUtil.getUserInfo().getStoreName());

        // A trend with no files keeps the poster as text only. The return also skips the blurred
        // backgrounds, so the mask views stay unset.
        if (mTrendsBean.getFiles() == null || mTrendsBean.getFiles().size() <= 0) {
            return;
        }

        final ImageView ivMask = get(R.id.iv_mask);
        final ImageView ivMask2 = get(R.id.iv_mask2);

        if (mTrendsBean.getFiles().size() > 1) {
            get(R.id.recyclerView).setVisibility(View.VISIBLE);

            // This is the width available to the grid, in pixels. For example, on a 1080px screen
            // at density 3 it is 1080 - 96 - 300 = 684.
            final int width = DensityUtil.getScreenWidth(this) - DensityUtil.dip2px(this, 32) - DensityUtil.dip2px(this, 100);

            RecyclerView recyclerView = get(R.id.recyclerView);
            LinearLayout.LayoutParams recyclerViewlp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            int spancount = 3;
            // With exactly four images the grid uses two columns at two thirds of the width (684 *
            // 2 / 3 = 456 in the example), giving a 2x2 block instead of a 3+1 layout.
            if (mTrendsBean.getFiles().size() == 4) {
                recyclerViewlp = new LinearLayout.LayoutParams((width * 2) / 3, LinearLayout.LayoutParams.WRAP_CONTENT);
                spancount = 2;
            }
            recyclerViewlp.setMargins(DensityUtil.dip2px(this, 16), 0, DensityUtil.dip2px(this, 4), DensityUtil.dip2px(this, 4));
            recyclerView.setLayoutParams(recyclerViewlp);
            // Turning off vertical scrolling, together with nested scrolling disabled below, makes
            // the grid lay out every cell at full height inside the poster. This lets the whole
            // grid appear in the snapshot.
            recyclerView.setLayoutManager(new GridLayoutManager(this, spancount) {
                @Override
                public boolean canScrollVertically() {
                    return false;
                }
            });
            recyclerView.setNestedScrollingEnabled(false);
            recyclerView.setHasFixedSize(true);
            recyclerView.setFocusable(false);
            recyclerView.setAdapter(new BaseRecyclerAdapter<String>(recyclerView, mTrendsBean.getFiles(), R.layout.item_image) {
                @Override
                public void convert(RecyclerHolder holder, String s, int position) {

                    // Every cell is sized from the same width. With width 684 at density 3, w =
                    // 612, so a cell is 204px wide and 204 - 30 = 174px tall, plus a 36px right
                    // and bottom margin.
                    int w = width - DensityUtil.dip2px(mContext, 24);

                    if (mTrendsBean.getFiles().size() > 1) {
                        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(w / 3, (int) ((w / 3) - DensityUtil.dip2px(mContext, 10)));
                        params.setMargins(0, 0, DensityUtil.dip2px(mContext, 12), DensityUtil.dip2px(mContext, 12));

                        holder.setUrlImageView(mContext, R.id.iv_image, s, R.mipmap.bg_pic_default1).setLayoutParams(R.id.iv_image, params);
                    }

                }
            });
        } else {
            final ImageView ivSingle = get(R.id.iv_single);
            ivSingle.setVisibility(View.VISIBLE);
            // The bitmap is loaded manually, rather than straight into the view, so its real
            // dimensions are known before the view is sized.
            GlideApp.with(PosterMakeTrendShareActivity.this).asBitmap().load(mTrendsBean.getFiles().get(0)).diskCacheStrategy(DiskCacheStrategy.ALL).into(new SimpleTarget<Bitmap>() {
                @Override
                public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                    int width = resource.getWidth();
                    int height = resource.getHeight();
                    // The target width is the screen width minus 132dp. The height keeps the
                    // image's aspect ratio. Multiplying before dividing avoids truncating the
                    // ratio to zero in integer math. For example, a 1000x750 image on a 1080px
                    // screen at density 3 gives width 684 and height 750 * 684 / 1000 = 513.
                    int screenwidth = DensityUtil.getScreenWidth((Activity) mContext) - DensityUtil.dip2px(mContext, 132);
                    int screenHeight = height * screenwidth / width;

                    LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(screenwidth, screenHeight);
                    layoutParams.setMargins(DensityUtil.dip2px(mContext, 10), 0, DensityUtil.dip2px(mContext, 10), DensityUtil.dip2px(mContext, 10));
                    layoutParams.gravity = Gravity.CENTER;
                    ivSingle.setLayoutParams(layoutParams);
                    ivSingle.setImageBitmap(resource);
                }
            });
        }

        // Runs for both the grid and the single-image case. The first image is loaded a second
        // time and blurred with radius 300 into both mask views.
        GlideApp.with(PosterMakeTrendShareActivity.this).asBitmap().load(mTrendsBean.getFiles().get(0)).diskCacheStrategy(DiskCacheStrategy.ALL).into(new SimpleTarget<Bitmap>() {
            @Override
            public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {

                Glide.with((Context) mContext).load(resource).apply(new RequestOptions().transform(new BlurTransformation(mContext, 300))).into(ivMask);
                Glide.with((Context) mContext).load(resource).apply(new RequestOptions().transform(new BlurTransformation(mContext, 300))).into(ivMask2);
            }
        });
    }

    @Override
    protected int getLayoutID() {
        return R.layout.activity_trend_share_pic;
    }

    /**
     * Shows a full-screen, fading dialog containing a bitmap snapshot of the poster taken at the
     * moment of opening. Tapping the image or outside the dialog closes it.
     */
    private void showPreviewDialog() {
        CommonDialog pd = new CommonDialog(mContext, R.layout.dialog_image_preview) {
            @Override
            public void convert(DialogViewHolder holder) {
                ImageView imageView = holder.getView(R.id.iv_aligned_image);
                imageView.setImageBitmap(BitmapUtil.convertViewToBitmap(get(R.id.ll_group)));
                imageView.setOnClickListener(new NoDoubleClickListener() {
                    @Override
                    protected void onNoDoubleClick(View v) {
                        dismiss();
                    }
                });
            }
        };
        pd.fullScreen().setCanceledOnTouchOutside(true).fromFadeInFadeOutSlow().showDialog();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_preview:
                showPreviewDialog();
                break;
            case R.id.tv_share:
                // The shared image is a snapshot of ll_group as it is currently drawn, so images
                // still loading are missing from it.
                WxShareAndLoginUtils.WxBitmapShare(mContext, BitmapUtil.convertViewToBitmap(get(R.id.ll_group)));
                get(R.id.tv_share).setClickable(false);
                // The share button is disabled for 2000 ms so repeated taps cannot launch several
                // shares. It is re-enabled through mUiHandler on the UI thread.
                mUiHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        get(R.id.tv_share).setClickable(true);
                    }
                }, 2000);
                break;
            default:
                finishAnimationActivity();
                break;
        }
    }
}
