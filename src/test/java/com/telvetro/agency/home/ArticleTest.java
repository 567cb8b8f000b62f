package com.telvetro.agency.home;

import android.view.View;
import android.webkit.WebView;

import com.telvetro.agency.R;
import com.telvetro.agency.activity.ArticleDetailActivity;
import com.telvetro.agency.activity.RecmdMakeActivity;
import com.telvetro.agency.entitys.FeedMultipleItem;
import com.telvetro.agency.utils.UserCacheUtil;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;

import org.junit.Test;
import org.robolectric.Shadows;

import java.util.Arrays;

import static org.junit.Assert.assertEquals;

/** B6：读文章、从信息流分享文章 */
public class ArticleTest extends HomeTestBase {

    @Test
    public void readsAndSharesAnArticle() {
        openHome();
        String url = server.baseUrl() + "/h5/article?articleId=1";
        View row = row(type(FeedMultipleItem.ARTICLES));
        row.performClick();
        ArticleDetailActivity detail = next(mMain, ArticleDetailActivity.class);
        WebView web = detail.findViewById(R.id.webview);
        assertEquals(url, Shadows.shadowOf(web).getLastLoadedUrl());
        Shadows.shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, server.baseUrl() + "/h5/recommend?recommendId=2");
        assertEquals(2, next(detail, RecmdMakeActivity.class).getIntent().getIntExtra("recommend_templet_id", 0));

        row.findViewById(R.id.tv_share).performClick();
        dialog().findViewById(R.id.ll_friend).performClick();
        waitUntil("the web page share", () -> lastShared(WXWebpageObject.class) != null);
        assertEquals(url, lastShared(WXWebpageObject.class).webpageUrl);
        waitUntil("the share logged", () -> server.shares(UserCacheUtil.getUserId()).equals(Arrays.asList("article:1")));
    }
}
