/*
 * Turns a house poster web page into an image and shares it. bindEventListener reads the
 * PosterBean and the house_ids list from the intent, and finishes the screen if either is missing.
 * Otherwise it loads the poster page into the WebView with the query string built by loadWebView.
 * onPageFinished sets isLoadSucess, which gates the save/share button in onClick. That click
 * captures the WebView to a JPEG and keeps its path in mImageFilePath. showPosterDialog then
 * previews that file and shares it to a WeChat friend or moment.
 */
package com.telvetro.agency.activity;

import android.app.Activity;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.view.WindowManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;

import com.telvetro.agency.AppConfig;
import com.telvetro.agency.R;
import com.telvetro.agency.delegate.WebViewDelegate;
import com.telvetro.agency.entitys.PosterBean;
import com.telvetro.agency.utils.DateTimeUtil;
import com.telvetro.agency.utils.WxShareAndLoginUtils;
import com.dorvenor.sheep.common.utils.BitmapUtil;
import com.dorvenor.sheep.common.utils.DensityUtil;
import com.dorvenor.sheep.common.utils.ToastUtil;
import com.dorvenor.sheep.mvp.base.backactivity.BaseBackActivity;
import com.dorvenor.sheep.widget.dialog.CommonDialog;
import com.dorvenor.sheep.widget.dialog.DialogViewHolder;

import java.io.File;
import java.io.IOException;
import java.util.List;

/**
 * 房源的海报制作
 */

public class PosterMakeHouseActivity extends BaseBackActivity<WebViewDelegate> {
    private PosterBean mPosterBean;
    /**
     * Holds the first entry of the house_ids extra; only this one id is sent in the poster URL.
     */
    private int mHouseId;
    private WebView mWebView;
    /**
     * Set in onPageFinished; until then the save/share button only shows a toast.
     */
    private boolean isLoadSucess;
    /**
     * Created on the first showPosterDialog call and reused on later calls.
     */
    private CommonDialog mPosterDialog;
    /**
     * Path of the latest saved capture, read by the dialog's preview and both share handlers.
     */
    private String mImageFilePath;


    @Override
    protected void bindEventListener() {
        // The loading view is hidden in onPageFinished; on the failure paths below the screen
        // finishes instead.
        showLoadingView();
        getBaseTitleBar().setCenterTitle("制作海报");
        getBaseTitleBar().setLeftBackButton("", this);
        getBaseTitleBar().setRight2Button("保存/分享", this);

        //接收传递过来的海报bean
        mPosterBean = (PosterBean) getIntent().getSerializableExtra("PosterBean");
        // Stops before any WebView setup, because loadWebView reads the bean's file path and
        // poster id.
        if (mPosterBean == null) {
            ToastUtil.showTextToast("加载失败！");
            finishAnimationActivity();
            return;
        }
        List<Integer> houseIDs = (List<Integer>) getIntent().getSerializableExtra("house_ids");
        // An absent or empty list counts as a failed import; when there are several ids, only
        // index 0 is used.
        if (houseIDs != null && houseIDs.size() > 0) {
            mHouseId = houseIDs.get(0);
            //加载web
            mWebView = mViewDelegate.get(R.id.webview);
            WebSettings webSettings = mWebView.getSettings();
            webSettings.setJavaScriptEnabled(true);
            webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
            loadWebView();
            mWebView.setWebViewClient(new WebViewClient() {
                @Override
                public boolean shouldOverrideUrlLoading(WebView view, String url) {
                    return super.shouldOverrideUrlLoading(view, url);
                }

                @Override
                public void onPageFinished(WebView view, String url) {
                    super.onPageFinished(view, url);
                    hideLoadingView();
                    isLoadSucess = true;
                }
            });
        } else {
            ToastUtil.showTextToast("导入房源失败！");
            finishAnimationActivity();
        }

    }

    /**
     * 加载web
     */
    private void loadWebView() {
        // With file path p.html, token t, user id 5, house id 12 and poster id 3, this builds
        // p.html?token=t&userId=5&houseId=12&posterId=3.
        StringBuffer sb = new StringBuffer();
        sb.append(mPosterBean.getFilePath());
        sb.append("?token=");
        sb.append(AppConfig.getToken());
        sb.append("&userId=");
        sb.append(AppConfig.getUserID());
        sb.append("&houseId=");
        sb.append(mHouseId);
        sb.append("&posterId=");
        sb.append(mPosterBean.getPosterId());
        mWebView.loadUrl(sb.toString());
    }

    @Override
    protected void initData() {
    }

    @Override
    protected Class<WebViewDelegate> getDelegateClass() {
        return WebViewDelegate.class;
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_right_2:
                if (!isLoadSucess) {
                    ToastUtil.showTextToast("正在加载页面中...");
                    return;
                }
                // Calls the page's isHideBtn script, then waits 300 ms on the UI handler before
                // capturing the view.
                mWebView.loadUrl("javascript:isHideBtn()");
                getUiHandler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        //截取webview可视区域的截图
                        Bitmap bitmap = BitmapUtil.convertViewToBitmap(mWebView);
                        try {
                            // Names the file after the current time plus .jpg under
                            // AppConfig.SAVE_IMAGE_PATH, and keeps the returned path for the
                            // dialog.
                            mImageFilePath = BitmapUtil.saveToLocal(mContext, bitmap,
                                    AppConfig.SAVE_IMAGE_PATH, DateTimeUtil.getNowTime() + ".jpg");
                            //截取成功弹出窗口
                            ToastUtil.showTextToast(mImageFilePath);
                            // Reached only after a successful save, so the dialog always gets a
                            // path from saveToLocal.
                            showPosterDialog();//弹出海报合成dialog
                        } catch (IOException e) {
                            e.printStackTrace();
                            ToastUtil.showTextToast("保存失败");
                        } finally {
                            // Runs in finally, so isShowBtn is called whether saving succeeded or
                            // threw.
                            mWebView.loadUrl("javascript:isShowBtn()");
                        }
                    }
                }, 300);
                break;
            default:
                // Handles the left back button, which was registered with this listener in
                // bindEventListener.
                finishAnimationActivity();
                break;

        }
    }

    private void showPosterDialog() {
        if (mPosterDialog == null) {
            mPosterDialog = new CommonDialog(mContext, R.layout.dialog_poster_share) {
                @Override
                public void convert(DialogViewHolder holder) {
                    ((ImageView) holder.getView(R.id.iv_image)).setImageURI(Uri.fromFile(new File(mImageFilePath)));
                    holder.setOnClick(R.id.ll_wx, new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            try {
                                // Reloads the bitmap from the saved file; on IOException the
                                // dialog stays open and a toast is shown.
                                Bitmap bitmap = MediaStore.Images.Media.getBitmap(mContext.getContentResolver(), Uri.fromFile(new File(mImageFilePath)));
                                WxShareAndLoginUtils.WxBitmapShare(mContext, bitmap, WxShareAndLoginUtils.WECHAT_FRIEND);
                                dismiss();
                            } catch (IOException e) {
                                e.printStackTrace();
                                ToastUtil.showTextToast("生成图片出错啦...");
                            }
                        }
                    }).setOnClick(R.id.ll_friend, new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            try {
                                Bitmap bitmap = MediaStore.Images.Media.getBitmap(mContext.getContentResolver(), Uri.fromFile(new File(mImageFilePath)));
                                WxShareAndLoginUtils.WxBitmapShare(mContext, bitmap, WxShareAndLoginUtils.WECHAT_MOMENT);
                                dismiss();
                            } catch (IOException e) {
                                e.printStackTrace();
                                ToastUtil.showTextToast("生成图片出错啦...");
                            }
                        }
                    });
                }
            };
        }
        // The width is 8/10 of the screen width, so 1080 px gives 864 px, and the height wraps its
        // content. The cast requires mContext to be an Activity.
        mPosterDialog.setWidthAndHeight(DensityUtil.getScreenWidth((Activity) mContext) * 8 / 10, WindowManager.LayoutParams.WRAP_CONTENT).setCanceledOnTouchOutside(true).fromTopToMiddleBottomOut().showDialog();
    }

    @Override
    protected void onPause() {
        super.onPause();

    }

    @Override
    protected boolean isShowTitleBar() {
        return super.isShowTitleBar();
    }

    @Override
    protected void onStop() {
        super.onStop();

    }


}
