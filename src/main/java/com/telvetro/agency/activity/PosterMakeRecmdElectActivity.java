/*
 * Builds a recommendation picture card from intent extras and cached user info, and lets the user
 * preview it or share it to WeChat. bindEventListener registers the three click targets and reads
 * the background, title and theme extras. initData then styles the status bar, fills the card's
 * views through initViewData and sets RESULT_OK. Preview and share each render the ll_group view
 * to a new bitmap at click time, so both reflect what the card shows at that moment.
 */
package com.telvetro.agency.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.telvetro.agency.R;
import com.telvetro.agency.delegate.RecmdElectPicCardDelegate;
import com.telvetro.agency.utils.UserCacheUtil;
import com.telvetro.agency.utils.WxShareAndLoginUtils;
import com.telvetro.agency.widget.AlignedImageView;
import com.dorvenor.sheep.common.imageloder.ImageLoader;
import com.dorvenor.sheep.common.utils.BitmapUtil;
import com.dorvenor.sheep.common.utils.StatusBarUtil;
import com.dorvenor.sheep.interf.NoDoubleClickListener;
import com.dorvenor.sheep.mvp.base.backactivity.BaseBackActivity;
import com.dorvenor.sheep.widget.dialog.CommonDialog;
import com.dorvenor.sheep.widget.dialog.DialogViewHolder;

/**
 * 推荐电子牌的分享
 */

public class PosterMakeRecmdElectActivity extends BaseBackActivity<RecmdElectPicCardDelegate> {

    /**
     * 推荐图页面背景图片
     */
    public final static String EXTRA_RECMD_BG = "EXTRA_RECMD_BG";
    /**
     * 标题
     */
    public final static String EXTRA_RECMD_TITLE = "EXTRA_RECMD_TITLE";
    /**
     * 主题
     */
    public final static String EXTRA_RECMD_THEME = "EXTRA_RECMD_THEME";

    /**
     * These fields are read by initViewData, so bindEventListener must set them before initData
     * runs.
     */
    private String mRecmdBG;//推荐图页面背景图片
    private String mTitle;//标题
    private String mTheme;//主题

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    protected void bindEventListener() {
        // tv_left_back has no case of its own in onClick and falls to the default branch, which
        // finishes the screen.
        mViewDelegate.setOnClickListener(this, R.id.tv_left_back, R.id.tv_preview, R.id.tv_share);
        mRecmdBG = getIntent().getStringExtra(EXTRA_RECMD_BG);
        mTitle = getIntent().getStringExtra(EXTRA_RECMD_TITLE);
        mTheme = getIntent().getStringExtra(EXTRA_RECMD_THEME);
    }

    @Override
    protected Class<RecmdElectPicCardDelegate> getDelegateClass() {
        return RecmdElectPicCardDelegate.class;
    }

    @Override
    protected void initData() {
        // Falls back to setting a fixed status bar color when setStatusBarDarkTheme returns false.
        StatusBarUtil.setRootViewFitsSystemWindows(this, false);
        if (!StatusBarUtil.setStatusBarDarkTheme(this, false)) {
            StatusBarUtil.setStatusBarColor(this, 0x55000000);
        }

        initViewData();
        // Set right after the views are filled, so the caller gets RESULT_OK even if the user
        // never shares.
        setResult(Activity.RESULT_OK, new Intent());
    }

    private void initViewData() {
        AlignedImageView aligned = (AlignedImageView) this.findViewById(R.id.iv_aligned_image);
        // Each image call passes a mipmap placeholder along with its source.
        ImageLoader.getInstance().displayImage(mContext, mRecmdBG, aligned, R.mipmap.bg_pic_default);
        ImageLoader.getInstance().displayCircleImage(mContext, UserCacheUtil.getUserInfo().getAvatarImagePath(), mViewDelegate.get(R.id.user_avatar), R.mipmap.icon_defaultavatar);
        ImageLoader.getInstance().displayCircleImage(this, UserCacheUtil.getUserShopQrCode(), mViewDelegate.get(R.id.iv_qr), R.mipmap.bg_erweima);
        ((TextView) mViewDelegate.get(R.id.tv_theme)).setText("" + mTheme);
        ((TextView) mViewDelegate.get(R.id.tv_title)).setText("" + mTitle);
        ((TextView) mViewDelegate.get(R.id.tv_agent_name)).setText(UserCacheUtil.getUserInfo().getAgentName());
        ((TextView) mViewDelegate.get(R.id.tv_source)).setText(UserCacheUtil.getUserInfo().getCompanyName()
                + "/"
                + UserCacheUtil.getUserInfo().getStoreName());

    }


    /**
     * A new dialog is built on every call, and the snapshot is taken inside convert.
     */
    private void showPreviewDialog() {
        new CommonDialog(mContext, R.layout.dialog_image_preview) {
            @Override
            public void convert(DialogViewHolder holder) {
                ImageView iv_preview = holder.getView(R.id.iv_aligned_image);
                iv_preview.setImageBitmap(BitmapUtil.convertViewToBitmap(((RecmdElectPicCardDelegate) mViewDelegate).get(R.id.ll_group)));
                // Tapping the preview image closes the dialog; NoDoubleClickListener filters
                // repeated taps.
                iv_preview.setOnClickListener(new NoDoubleClickListener() {
                    @Override
                    protected void onNoDoubleClick(View v) {
                        dismiss();
                    }
                });
            }
        }.fullScreen().setCanceledOnTouchOutside(true).fromFadeInFadeOutSlow().showDialog();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_preview://预览
                showPreviewDialog();
                break;
            case R.id.tv_share://分享
                // Renders the same ll_group view the preview uses.
                Bitmap bitmap = BitmapUtil.convertViewToBitmap(((RecmdElectPicCardDelegate) mViewDelegate).get(R.id.ll_group));
                WxShareAndLoginUtils.WxBitmapShare(mContext, bitmap);
                ((RecmdElectPicCardDelegate) mViewDelegate).get(R.id.tv_share).setClickable(false);
                getUiHandler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        ((RecmdElectPicCardDelegate) mViewDelegate).get(R.id.tv_share).setClickable(true);
                    }
                }, 2000);
                break;
            default:
                finishAnimationActivity();
                break;
        }
    }


    @Override
    protected boolean isShowTitleBar() {
        // Hides the base title bar, so this layout's own tv_left_back serves as the back button.
        return false;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

}
