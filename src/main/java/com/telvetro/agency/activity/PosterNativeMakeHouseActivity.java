/*
 * Builds a shareable house poster on screen from one listing and the current agent's cached
 * profile, then renders it to an image. initDate picks the data source: a positive house id
 * triggers a network fetch through getHouseDetail, otherwise a bean passed in the intent is used,
 * and the screen closes if neither is present. fillDataToView writes the listing into the poster
 * views and the banner, while the agent's name, phone, company, store, avatar and QR code are
 * filled in every case. The preview and share buttons both snapshot the ll_group view into a
 * bitmap; sharing also saves it and hands that same bitmap to the WeChat share dialog.
 */
package com.telvetro.agency.activity;

import android.app.Activity;
import android.graphics.Bitmap;
import android.support.annotation.Nullable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.telvetro.agency.AppConfig;
import com.telvetro.agency.AppContext;
import com.telvetro.agency.R;
import com.telvetro.agency.entitys.HouseDetailBean;
import com.telvetro.agency.entitys.HouseImageBean;
import com.telvetro.agency.entitys.HouseShopDetailResponse;
import com.telvetro.agency.utils.DateTimeUtil;
import com.telvetro.agency.utils.UserCacheUtil;
import com.telvetro.agency.utils.WxShareAndLoginUtils;
import com.telvetro.agency.utils.callback.JsonCallback;
import com.telvetro.agency.widget.BannerLayout;
import com.dorvenor.sheep.common.imageloder.ImageLoader;
import com.dorvenor.sheep.common.utils.BitmapUtil;
import com.dorvenor.sheep.common.utils.DensityUtil;
import com.dorvenor.sheep.common.utils.StatusBarUtil;
import com.dorvenor.sheep.common.utils.ToastUtil;
import com.dorvenor.sheep.interf.NoDoubleClickListener;
import com.dorvenor.sheep.mvc.base.BaseBackMVCActivity;
import com.dorvenor.sheep.widget.dialog.CommonDialog;
import com.dorvenor.sheep.widget.dialog.DialogViewHolder;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

/**
 * 功能描述：本地生成海报(房源楼盘) <br/>
 */
public class PosterNativeMakeHouseActivity extends BaseBackMVCActivity {

    /**
     * Zero when the intent carries no id, which tells initDate to fall back to the serialized
     * bean.
     */
    private int mHouseId;  //房源Id

    /**
     * Written by the share click before showPosterDialog runs; the dialog's image view and both
     * share buttons read this field, so it must hold the snapshot by then.
     */
    private Bitmap mConvertBitmap;
    private BannerLayout mBannerLayout;
    private HouseDetailBean mHouseDetailBean;
    public static final String EXTRA_HOUSE_ID = "EXTRA_HOUSE_ID";
    public static final String EXTRA_HOUSE_DETAIL_BEAN = "EXTRA_HOUSE_DETAIL_BEAN";


    @Override
    protected int getLayoutID() {
        return R.layout.activity_poster_native_make_house;
    }

    @Override
    protected boolean isShowTitleBar() {
        return false;
    }

    @Override
    protected void initView() {
        StatusBarUtil.setRootViewFitsSystemWindows(this, false);
        //设置状态栏透明
        if (!StatusBarUtil.setStatusBarDarkTheme(this, false)) {
            //如果不支持设置深色风格 为了兼容总不能让状态栏白白的看不清, 于是设置一个状态栏颜色为半透明,
            //这样半透明+白=灰, 状态栏的文字能看得清
            StatusBarUtil.setStatusBarColor(this, 0x55000000);
        }
        mBannerLayout = get(R.id.banner);
        // Keeps the banner at a 29:23 width-to-height ratio of the screen width minus 100dp, e.g.
        // 1080px wide at density 3 gives (1080 - 300) * 23 / 29 = 618px after integer division.
        int bannerHeight = (DensityUtil.getScreenWidth(this) - DensityUtil.dip2px(this, 100)) * 23 / 29;
        mBannerLayout.setLayoutParams(new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, bannerHeight));
        setOnClickListener(this, R.id.tv_left_back, R.id.tv_preview, R.id.tv_share);
    }

    @Override
    protected void initViewDate() {
    }

    @Override
    protected void initDate() {
        // A missing extra yields 0, which sends control to the serialized-bean branch below.
        mHouseId = getIntent().getIntExtra(EXTRA_HOUSE_ID, 0);
        if (mHouseId > 0) {
            getHouseDetail();
        } else {
            mHouseDetailBean = (HouseDetailBean) getIntent().getSerializableExtra(EXTRA_HOUSE_DETAIL_BEAN);
            if (mHouseDetailBean != null) {
                fillDataToView();
            } else {
                // Neither a positive id nor a bean was supplied, so there is nothing to show on
                // the poster.
                finishAnimationActivity();
            }
        }
        // The agent section comes from UserCacheUtil and is filled whichever listing source is
        // used, even while the network fetch is still pending.
        ImageLoader.getInstance().displayCircleImage(mContext, UserCacheUtil.getUserInfo().getAvatarImagePath(),
                (ImageView) get(R.id.user_avatar), R.mipmap.icon_defaultavatar);
        // The shop QR code is loaded into the view whose id is tv_total_house.
        ImageLoader.getInstance().displayImage(mContext, UserCacheUtil.getUserShopQrCode(),
                (ImageView) get(R.id.tv_total_house), R.mipmap.bg_erweima);
        ((TextView) get(R.id.tv_agent_name)).setText(UserCacheUtil.getUserInfo().getAgentName());
        ((TextView) get(R.id.tv_phone)).setText(UserCacheUtil.getUserInfo().getPhone());
        ((TextView) get(R.id.tv_source)).setText(UserCacheUtil.getUserInfo().getCompanyName());
        ((TextView) get(R.id.tv_source_store)).setText(UserCacheUtil.getUserInfo().getStoreName());
    }

    private void getHouseDetail() {
        // Asynchronous; fillDataToView runs only when a non-null house arrives in the response.
        AppContext.getApi().getHouseManageDetail(mHouseId, new JsonCallback<HouseShopDetailResponse>(HouseShopDetailResponse.class) {
            @Override
            public void onSuccess(HouseShopDetailResponse response, Call call, Response response2) {
                // A missing response or data block counts as a failure: a toast is shown and the
                // screen closes.
                if (response != null && response.getData() != null) {
                    mHouseDetailBean = response.getData().getHouse();
                    if (mHouseDetailBean != null) {
                        fillDataToView();
                    }
                } else {
                    ToastUtil.showTextToast("获取数据失败");
                    finishAnimationActivity();
                }
            }

            @Override
            public void onAfter(@Nullable HouseShopDetailResponse houseShopDetailResponse, @Nullable Exception e) {
                // onAfter runs after success and failure alike, so the loading view is hidden on
                // either outcome.
                super.onAfter(houseShopDetailResponse, e);
                hideLoadingView();
            }
        });
    }

    /**
     * Copies only the image paths, in list order, because the banner takes URL strings.
     */
    private void addBanner(List<HouseImageBean> images) {
        List<String> imgPaths = new ArrayList<>();
        for (int i = 0; i < images.size(); i++) {
            imgPaths.add(images.get(i).getImagePath());
        }
        mBannerLayout.setViewUrls(imgPaths);
    }

    private void fillDataToView() {
        // A null or empty image list leaves the banner without images, while the text fields are
        // still filled.
        if (mHouseDetailBean.getImages() != null && mHouseDetailBean.getImages().size() > 0) {
            addBanner(mHouseDetailBean.getImages());
        }
        ((TextView) get(R.id.tv_house_title)).setText("" + mHouseDetailBean.getTitle());
        ((TextView) get(R.id.tv_house_address)).setText("" + mHouseDetailBean.getAddress());
        ((TextView) get(R.id.tv_price)).setText(mHouseDetailBean.getPrice() + "万");
        ((TextView) get(R.id.tv_apartment)).setText("" + mHouseDetailBean.getHouseTypeStr());
        ((TextView) get(R.id.tv_area)).setText(mHouseDetailBean.getBuildingArea() + "m²");
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_preview:
                showPreviewDialog();
                break;
            case R.id.tv_share:
                try {
                    // Both actions snapshot whatever ll_group currently shows, so the poster must
                    // already be filled before preview or share is tapped.
                    mConvertBitmap = BitmapUtil.convertViewToBitmap(get(R.id.ll_group));
                    // The file is named after DateTimeUtil.getNowTime() plus ".jpg"; any exception
                    // from the snapshot or the save skips the dialog and shows "保存失败" instead.
                    BitmapUtil.saveToLocal(mContext, mConvertBitmap, AppConfig.SAVE_IMAGE_PATH,
                            DateTimeUtil.getNowTime() + ".jpg");
                    showPosterDialog();
                } catch (Exception e) {
                    e.printStackTrace();
                    ToastUtil.showTextToast("保存失败");
                }
                break;
            // The back button tv_left_back falls through to here and closes the screen.
            default:
                finishAnimationActivity();
                break;
        }
    }

    private void showPosterDialog() {
        new CommonDialog(mContext, R.layout.dialog_poster_share) {

            @Override
            public void convert(DialogViewHolder holder) {
                ImageView imageView = holder.getView(R.id.iv_image);
                imageView.setImageBitmap(mConvertBitmap);
                // Friend and Moments share the same bitmap and differ only in the WeChat target
                // constant; each closes the dialog after handing off.
                holder.setOnClick(R.id.ll_wx, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        WxShareAndLoginUtils.WxBitmapShare(PosterNativeMakeHouseActivity.this.mContext, mConvertBitmap,
                                WxShareAndLoginUtils.WECHAT_FRIEND);
                        dismiss();
                    }
                }).setOnClick(R.id.ll_friend, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        WxShareAndLoginUtils.WxBitmapShare(PosterNativeMakeHouseActivity.this.mContext, mConvertBitmap,
                                WxShareAndLoginUtils.WECHAT_MOMENT);
                        dismiss();
                    }
                });
            }
        }.setWidthAndHeight(DensityUtil.getScreenWidth((Activity) mContext) * 8 / 10,
                ViewGroup.LayoutParams.WRAP_CONTENT)
                .setCanceledOnTouchOutside(true).fromTopToMiddleBottomOut().showDialog();
    }

    private void showPreviewDialog() {
        new CommonDialog(mContext, R.layout.dialog_image_preview) {

            @Override
            public void convert(DialogViewHolder holder) {
                ImageView imageView = holder.getView(R.id.iv_aligned_image);
                // Renders a fresh snapshot each time the preview opens; unlike sharing, nothing is
                // saved or kept in mConvertBitmap.
                imageView.setImageBitmap(BitmapUtil.convertViewToBitmap(
                        PosterNativeMakeHouseActivity.this.get(R.id.ll_group)));
                // Tapping the image closes the preview; NoDoubleClickListener filters repeated
                // taps.
                imageView.setOnClickListener(new NoDoubleClickListener() {
                    @Override
                    protected void onNoDoubleClick(View v) {
                        dismiss();
                    }
                });
            }
        }.fullScreen().setCanceledOnTouchOutside(true).fromFadeInFadeOutSlow().showDialog();
    }
}
