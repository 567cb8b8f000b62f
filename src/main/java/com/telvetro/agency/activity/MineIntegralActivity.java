package com.telvetro.agency.activity;

import android.content.Intent;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.telvetro.agency.R;
import com.telvetro.agency.delegate.WebViewDelegate;
import com.telvetro.agency.utils.UserCacheUtil;
import com.dorvenor.sheep.common.utils.TLog;
import com.dorvenor.sheep.mvp.base.backactivity.BaseBackActivity;

public class MineIntegralActivity extends BaseBackActivity<WebViewDelegate> {

	private WebView mWebView;
	/**
	 * Set when a native screen is opened from the page and cleared in onResume after the reload,
	 * so each jump triggers exactly one refresh.
	 */
	private boolean isReLoadData;

	@Override
	protected void initData() {

	}

	@Override
	protected void bindEventListener() {
		showLoadingView();
		getBaseTitleBar().setLeftBackButton("", this);
		getBaseTitleBar().setCenterTitle("我的积分");
		mWebView = mViewDelegate.get(R.id.webview);
		WebSettings webSettings = mWebView.getSettings();
		webSettings.setJavaScriptEnabled(true);  //支持js

		// 支持通过JS打开新窗口
		webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
		// 不使用缓存
		mWebView.getSettings().setAppCacheEnabled(false);

		TLog.d(UserCacheUtil.getUserInfo().getIntegralHtmlPath());
		mWebView.loadUrl(UserCacheUtil.getUserInfo().getIntegralHtmlPath());
		mWebView.setWebViewClient(new WebViewClient() {

			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// Matching is by prefix, so anything after the keyword is ignored; returning true
				// stops the WebView from loading the custom scheme itself.
				if (url.startsWith("jstoapp://invitation")) {
					startAnimationActivity(new Intent(mContext, MineInviteActivity.class));
					isReLoadData = true;
					return true;
				}

				if (url.startsWith("jstoapp://create")) {
					Intent intent = new Intent(mContext, ListActivity.class);
					intent.putExtra("action", "recommend_elect_templet");
					startAnimationActivity(intent);
					isReLoadData = true;
					return true;
				}

				if (url.startsWith("jstoapp://addhouse")) {
					startAnimationActivity(new Intent(mContext, HouseManageActivity.class));
					isReLoadData = true;
					return true;
				}

				if (url.startsWith("jstoapp://certification")) {
					startAnimationActivity(new Intent(mContext, MineCardAttestActivity.class));
					isReLoadData = true;
					return true;
				}

				if (url.startsWith("jstoapp://binding")) {
					startAnimationActivity(new Intent(mContext, MineBindCompanyActivity.class));
					isReLoadData = true;
					return true;
				}

				// Other URLs go to the default handling, which lets the WebView load them.
				return super.shouldOverrideUrlLoading(view, url);
			}

			@Override
			public void onPageFinished(WebView view, String url) {
				super.onPageFinished(view, url);
				hideLoadingView();
			}
		});
	}

	@Override
	protected void onResume() {
		super.onResume();
		// 重新加载web数据
		if(isReLoadData) {
			isReLoadData = false;
			showLoadingView();
			mWebView.loadUrl(UserCacheUtil.getUserInfo().getIntegralHtmlPath());
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onStop() {
		super.onStop();
	}

	@Override
	protected boolean isShowTitleBar() {
		return super.isShowTitleBar();
	}

	@Override
	protected Class<WebViewDelegate> getDelegateClass() {
		return WebViewDelegate.class;
	}

	@Override
	public void onClick(View v) {
		// The back button and any other view both close the screen.
		switch (v.getId()) {
			case R.id.btn_left :
				finishAnimationActivity();
				break;
			default:
				finishAnimationActivity();
			break;
		}
	}

	@Override public void onDestroy() {
		super.onDestroy();
	}
}
