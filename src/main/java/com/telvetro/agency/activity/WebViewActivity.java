/*
 * The app's plain web page screen: opens the link of a feed trend (an invitation page and the like).
 */
package com.telvetro.agency.activity;

import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.dorvenor.sheep.mvp.base.backactivity.BaseBackActivity;
import com.telvetro.agency.R;
import com.telvetro.agency.delegate.WebViewDelegate;
import com.telvetro.agency.entitys.TrendsBean;

public class WebViewActivity extends BaseBackActivity<WebViewDelegate> {

    private WebView mWebView;

    @Override
    protected void initData() {

    }

    @Override
    protected void bindEventListener() {
        getBaseTitleBar().setLeftBackButton("", this);
        mWebView = mViewDelegate.get(R.id.webview);
        WebSettings webSettings = mWebView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        mWebView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                hideLoadingView();
            }
        });

        if ("EXTRA_FEED_TRANDE".equals(getIntent().getStringExtra("action"))) {
            TrendsBean trendsBean = (TrendsBean) getIntent().getSerializableExtra("EXTRA_FEED_TRANDE");
            getBaseTitleBar().setCenterTitle(trendsBean.getLinkTitle());
            showLoadingView();
            mWebView.loadUrl(trendsBean.getLinkUrl());
        }
    }

    @Override
    protected Class<WebViewDelegate> getDelegateClass() {
        return WebViewDelegate.class;
    }

    @Override
    public void onClick(View v) {
        finishAnimationActivity();
    }
}
