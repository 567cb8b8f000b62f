package com.telvetro.agency.home;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.telvetro.agency.R;
import com.telvetro.agency.activity.PosterMakeThemeActivity;
import com.telvetro.agency.entitys.FeedBean;
import com.telvetro.agency.entitys.FeedMultipleItem;
import com.telvetro.agency.entitys.PosterBean;
import com.telvetro.agency.utils.UserCacheUtil;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** B1：首页信息流（各类卡片、下拉刷新、加载更多、PLUS 专享） */
public class HomeFeedTest extends HomeTestBase {

    @Test
    public void readsTheFeedAndLoadsOlderItems() {
        openHome();
        Set<Integer> types = new HashSet<>();
        for (FeedBean f : feed().getData()) {
            types.add(f.getItemType());
        }
        assertTrue(types.containsAll(Arrays.asList(FeedMultipleItem.OPERATION_TRENDS, FeedMultipleItem.RECMD_TEMPLET,
                FeedMultipleItem.RECOMMEND, FeedMultipleItem.ADVERTS, FeedMultipleItem.ESTATE_TRENDS, FeedMultipleItem.ARTICLES,
                FeedMultipleItem.POSTER, FeedMultipleItem.TITLE, FeedMultipleItem.HOUSE, FeedMultipleItem.HOUSE_MORE)));
        assertTrue(texts(row(trend(1))).contains("学区房帮选模板上新，一键生成专属购房指南。"));
        assertTrue(texts(row(type(FeedMultipleItem.RECOMMEND))).contains("预算300万，城西改善三房怎么选"));
        assertTrue(texts(row(type(FeedMultipleItem.ARTICLES))).contains("杭州二手房上半年成交回顾"));
        assertTrue(texts(row(type(FeedMultipleItem.TITLE))).contains("附近新增房源"));

        loadMore();
        assertTrue(texts(row(trend(4))).contains("房源海报新模板上线，选一套房源即可生成。"));

        pullToRefresh();
        waitUntil("the refresh answer", () -> lastToast().startsWith("已为您更新了"));
    }

    @Test
    public void anEmptyPageEndsLoadMore() {
        openHome();
        for (int i = 0; i < 10 && !loadMoreEnded(); i++) {
            loadMore();
        }
        assertTrue(loadMoreEnded());
        int size = feed().getData().size();
        pullToRefresh();
        waitUntil("the refresh answer", () -> "暂无更新内容...".equals(lastToast()));
        assertEquals(size, feed().getData().size());
    }

    @Test
    @SuppressWarnings("unchecked")
    public void aPlusPosterOpensThePlusDialogUntilTheAgentIsPlus() {
        openHome();
        loadMore();
        View row = row(f -> f.getItemType() == FeedMultipleItem.POSTER && ((List<PosterBean>) f.getItemContent()).get(0).getPosterId() == 6);
        RecyclerView posters = row.findViewById(R.id.recyclerView);
        relayout(posters);
        View plus = posters.findViewHolderForAdapterPosition(0).itemView;
        assertEquals(View.VISIBLE, plus.findViewById(R.id.tv_plus).getVisibility());
        plus.performClick();
        assertNull(peekNext(mMain));
        View dialog = ShadowAlertDialog.getLatestDialog().getWindow().getDecorView();
        assertTrue(texts(dialog).contains("PLUS会员专享"));

        server.makePlus(UserCacheUtil.getUserId());
        runPropertiesService();
        waitUntil("PLUS in the profile", UserCacheUtil::isPlus);
        plus.performClick();
        next(mMain, PosterMakeThemeActivity.class);
    }
}
