/*
 * Builds a shareable poster for one estate and shares it to WeChat. initDate reads an EstateBean
 * from the intent and finishes at once if it is missing. It fills the estate fields and the cached
 * agent's avatar, shop QR code, name, phone, company and store. Preview renders the ll_group
 * poster view into a bitmap for a full-screen dialog. Share renders the same view into
 * mConvertBitmap and saves it as a time-named JPEG. It then opens a dialog whose two options pass
 * that bitmap to WxShareAndLoginUtils for a friend or for moments.
 */
package com.telvetro.agency.activity;

import android.app.Activity;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.telvetro.agency.AppConfig;
import com.telvetro.agency.R;
import com.telvetro.agency.entitys.EstateBean;
import com.telvetro.agency.utils.DateTimeUtil;
import com.telvetro.agency.utils.UserCacheUtil;
import com.telvetro.agency.utils.WxShareAndLoginUtils;
import com.dorvenor.sheep.common.imageloder.ImageLoader;
import com.dorvenor.sheep.common.utils.BitmapUtil;
import com.dorvenor.sheep.common.utils.DensityUtil;
import com.dorvenor.sheep.common.utils.StatusBarUtil;
import com.dorvenor.sheep.common.utils.StringUtils;
import com.dorvenor.sheep.common.utils.ToastUtil;
import com.dorvenor.sheep.interf.NoDoubleClickListener;
import com.dorvenor.sheep.mvc.base.BaseBackMVCActivity;
import com.dorvenor.sheep.widget.dialog.CommonDialog;
import com.dorvenor.sheep.widget.dialog.DialogViewHolder;

public class PosterMakeEstateShareActivity extends BaseBackMVCActivity {
    /**
     * The intent key under which the caller must put a Serializable EstateBean.
     */
    public static final String EXTRA_ESTATE_BEAN = "EXTRA_ESTATE_BEAN";


    private ImageView mImageView;
    private EstateBean mEstateBean;

    @Override
    protected boolean isShowTitleBar() {
        return false;
    }

    @Override
    protected int getLayoutID() {
        return R.layout.activity_poster_make_estate_share;
    }

    @Override
    protected void initView() {
        StatusBarUtil.setRootViewFitsSystemWindows(this, false);
        // If the dark status-bar theme cannot be applied, the status bar is tinted with a
        // semi-transparent black instead.
        if (!StatusBarUtil.setStatusBarDarkTheme(this, false)) {
            StatusBarUtil.setStatusBarColor(this, 0x55000000);
        }
        mImageView = (ImageView) get(R.id.iv_image);
        // The height keeps a 29:23 width-to-height ratio against the screen width minus 100 dp.
        // For example, 1080 px at density 3 gives (1080 − 300) × 23 / 29 = 618 px with integer
        // division.
        mImageView.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (DensityUtil.getScreenWidth(this) - DensityUtil.dip2px(this, 100)) * 23 / 29));
        setOnClickListener(this, R.id.tv_left_back, R.id.tv_preview, R.id.tv_share);
    }

    @Override
    protected void initViewDate() {

    }

    @Override
    protected void initDate() {
        // A missing extra shows a "data error" toast and finishes the screen. The return keeps
        // fillDataToView and the agent fields from running without data.
        mEstateBean = (EstateBean) getIntent().getSerializableExtra(EXTRA_ESTATE_BEAN);
        if (mEstateBean == null) {
            ToastUtil.showTextToast("数据异常...");
            finishAnimationActivity();
            return;
        }
        fillDataToView();
        //填充基础数据
        ImageLoader.getInstance().displayCircleImage(mContext, UserCacheUtil.getUserInfo().getAvatarImagePath(), (ImageView) get(R.id.user_avatar), R.mipmap.icon_defaultavatar);
        ImageLoader.getInstance().displayImage(mContext, UserCacheUtil.getUserShopQrCode(), (ImageView) get(R.id.tv_total_house), R.mipmap.bg_erweima);
        ((TextView) get(R.id.tv_agent_name)).setText(UserCacheUtil.getUserInfo().getAgentName());
        ((TextView) get(R.id.tv_phone)).setText(UserCacheUtil.getUserInfo().getPhone());
        ((TextView) get(R.id.tv_source)).setText(UserCacheUtil.getUserInfo().getCompanyName());
        ((TextView) get(R.id.tv_source_store)).setText(UserCacheUtil.getUserInfo().getStoreName());
    }

    private void fillDataToView() {
        ImageLoader.getInstance().displayRoundImage(this, mEstateBean.getImagePath(), mImageView, R.mipmap.bg_pic_default1, 0);
        // When there is no average price, the unit label is hidden and the price text cleared, so
        // no bare unit is shown.
        if (StringUtils.isEmpty(mEstateBean.getAveragePrice())) {
            get(R.id.tv_unit).setVisibility(View.GONE);
            ((TextView) get(R.id.tv_average_price)).setText("");
        } else {
            ((TextView) get(R.id.tv_average_price)).setText(mEstateBean.getAveragePrice());
        }
        ((TextView) get(R.id.tv_estate_name)).setText(mEstateBean.getEstateName());
        ((TextView) get(R.id.tv_address)).setText(mEstateBean.getAddress());
        ((TextView) get(R.id.tv_title)).setText(mEstateBean.getTitle());
        ((TextView) get(R.id.tv_desc)).setText(mEstateBean.getDes());
    }

    /**
     * Set only by the share click. showPosterDialog runs after that assignment, so the dialog and
     * both share options read a bitmap of the current poster.
     */
    private Bitmap mConvertBitmap;

    private void showPosterDialog() {
        new CommonDialog(mContext, R.layout.dialog_poster_share) {
            @Override
            public void convert(DialogViewHolder holder) {
                ((ImageView) holder.getView(R.id.iv_image)).setImageBitmap(mConvertBitmap);
                holder.setOnClick(R.id.ll_wx, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        WxShareAndLoginUtils.WxBitmapShare(PosterMakeEstateShareActivity.this.mContext, mConvertBitmap, WxShareAndLoginUtils.WECHAT_FRIEND);
                        dismiss();
                    }
                }).setOnClick(R.id.ll_friend, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        WxShareAndLoginUtils.WxBitmapShare(PosterMakeEstateShareActivity.this.mContext, mConvertBitmap, WxShareAndLoginUtils.WECHAT_MOMENT);
                        dismiss();
                    }
                });
            }
        }.setWidthAndHeight(DensityUtil.getScreenWidth((Activity) mContext) * 8 / 10, ViewGroup.LayoutParams.WRAP_CONTENT)
                .setCanceledOnTouchOutside(true).fromTopToMiddleBottomOut().showDialog();
    }


    private void showPreviewDialog() {
        new CommonDialog(mContext, R.layout.dialog_image_preview) {
            @Override
            public void convert(DialogViewHolder holder) {
                ImageView iv_aligned_image = (ImageView) holder.getView(R.id.iv_aligned_image);
                // Renders ll_group afresh each time, so the preview reflects the current poster
                // without touching mConvertBitmap.
                iv_aligned_image.setImageBitmap(BitmapUtil.convertViewToBitmap(PosterMakeEstateShareActivity.this.get(R.id.ll_group)));
                iv_aligned_image.setOnClickListener(new NoDoubleClickListener() {
                    @Override
                    protected void onNoDoubleClick(View view) {
                        dismiss();
                    }
                });
            }
        }.fullScreen().setCanceledOnTouchOutside(true).fromFadeInFadeOutSlow().showDialog();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_preview:
                showPreviewDialog();
                break;
            case R.id.tv_share:
                // Rendering, saving and opening the dialog run in order inside one try block. Any
                // exception skips the dialog and shows a "save failed" toast.
                try {
                    mConvertBitmap = BitmapUtil.convertViewToBitmap(get(R.id.ll_group));
                    BitmapUtil.saveToLocal(mContext, mConvertBitmap, AppConfig.SAVE_IMAGE_PATH, DateTimeUtil.getNowTime() + ".jpg");
                    showPosterDialog();
                } catch (Exception e) {
                    e.printStackTrace();
                    ToastUtil.showTextToast("保存失败");
                }
                break;
            // Left unhandled, tv_left_back lands here and closes the screen.
            default:
                finishAnimationActivity();
                break;
        }
    }

}
