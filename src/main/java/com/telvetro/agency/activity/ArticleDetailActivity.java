/*
 * Displays an article's web page and links it to native screens and WeChat sharing.
 * bindEventListener reads the ArticlesBean extra, enables JavaScript, shows a loading view and
 * loads the article URL. Its WebViewClient hides that view when a page finishes and sends any link
 * carrying a recommendId to RecmdMakeActivity instead. onResume reloads the page once, when
 * isReLoadData is set and an article is present. Both share controls send the article URL to a
 * WeChat friend, and any other click routed to onClick closes the screen.
 */
package com.telvetro.agency.activity;

import android.content.Intent;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.telvetro.agency.R;
import com.telvetro.agency.delegate.ArticleDetaiDelegate;
import com.telvetro.agency.entitys.ArticlesBean;
import com.telvetro.agency.utils.WxShareAndLoginUtils;
import com.dorvenor.sheep.mvp.base.backactivity.BaseBackActivity;

/**
 * 文章详情
 */

public class ArticleDetailActivity extends BaseBackActivity<ArticleDetaiDelegate> {

    private ArticlesBean mArticlesBean;

    /**
     * One-shot reload flag. onResume clears it before reloading, so a later resume does not load
     * the page again.
     */
    private boolean isReLoadData;
    private WebView mWebView;

    @Override protected void onResume() {
        super.onResume();

        if(isReLoadData && mArticlesBean != null){
            isReLoadData = false;
            showLoadingView();
            mWebView.loadUrl(mArticlesBean.getUrl());
        }
    }


    @Override public void onPause() {
        super.onPause();
    }

    @Override protected boolean isShowTitleBar() {
        return super.isShowTitleBar();
    }

    @Override protected void bindEventListener() {
        getBaseTitleBar().setCenterTitle("阅读内容");
        getBaseTitleBar().setLeftBackButton("", this);
        getBaseTitleBar().setRightIcon2Button(R.mipmap.icon_zhuanfa2,this);

        mViewDelegate.setOnClickListener(this,R.id.tv_share);

        mArticlesBean = (ArticlesBean) getIntent().getSerializableExtra("ArticlesBean");

        mWebView = (WebView) mViewDelegate.get(R.id.webview);

        WebSettings webSetting = mWebView.getSettings();

        webSetting.setJavaScriptEnabled(true);

        webSetting.setJavaScriptCanOpenWindowsAutomatically(true);

        // The loading view stays up until onPageFinished hides it.
        showLoadingView();

        mWebView.loadUrl(mArticlesBean.getUrl());

        mWebView.setWebViewClient(new WebViewClient(){

            @Override public boolean shouldOverrideUrlLoading(WebView view, String url) {
                //重定向----h5页面嵌套原生页面
                if(url.indexOf("recommendId=") != -1){

                    // Example: for ...?recommendId=12&page=2 the text after the key is
                    // "12&page=2", and splitting on & or # leaves "12", so 12 is passed as
                    // recommend_templet_id. A non-numeric value makes Integer.parseInt throw.
                    String recommendId = url.substring(url.indexOf("recommendId=") + "recommendId=".length());
                    recommendId = recommendId.split("[&#]")[0];

                    Intent intent = new Intent(mContext, RecmdMakeActivity.class);

                    intent.putExtra("recommend_templet_id",Integer.parseInt(recommendId));

                    startAnimationActivity(intent);

                    // Returning true stops the WebView from loading the link itself, because the
                    // native screen opens in its place.
                    return true;
                }
                return super.shouldOverrideUrlLoading(view, url);
            }

            @Override public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                hideLoadingView();
            }
        });

    }

    @Override protected Class<ArticleDetaiDelegate> getDelegateClass() {
        return ArticleDetaiDelegate.class;
    }

    @Override protected void initData() {

    }

    @Override public void onClick(View v) {
        switch (v.getId()){
            case R.id.btn_img_right_2: //右侧分享按钮
                // The suffix starts with &, so the article URL must already contain a query
                // string. The first image is used as the share thumbnail, so the image list must
                // not be empty.
                WxShareAndLoginUtils.WxUrlShare(mContext, mArticlesBean.getUrl()+"&isShare=true"
                        ,mArticlesBean.getTitle(),mArticlesBean.getDateStr(),mArticlesBean.getImages().get(0),WxShareAndLoginUtils.WECHAT_FRIEND);
                break;
            case R.id.tv_share: //点击分享
                WxShareAndLoginUtils.WxUrlShare(mContext, mArticlesBean.getUrl()+"&isShare=true"
                        ,mArticlesBean.getTitle(),mArticlesBean.getDateStr(),mArticlesBean.getImages().get(0),WxShareAndLoginUtils.WECHAT_FRIEND);
                break;
            // The left back button was registered with this listener too, so its clicks end up
            // here.
            default:
                finishAnimationActivity();
                break;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
