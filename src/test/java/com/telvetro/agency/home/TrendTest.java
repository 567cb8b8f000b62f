package com.telvetro.agency.home;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.telvetro.agency.AppConfig;
import com.telvetro.agency.R;
import com.telvetro.agency.activity.ListActivity;
import com.telvetro.agency.activity.PosterMakeThemeActivity;
import com.telvetro.agency.activity.PosterMakeTrendShareActivity;
import com.telvetro.agency.activity.PreviewImageTrendActivity;
import com.telvetro.agency.activity.RecmdMakeActivity;
import com.telvetro.agency.activity.WebViewActivity;
import com.telvetro.agency.entitys.FeedMultipleItem;
import com.telvetro.agency.utils.UserCacheUtil;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXImageObject;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;

import org.junit.Test;

import java.io.File;
import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** B3–B5：对动态和热传播的互动、分享动态、看动态图片（保存、跟随链接） */
public class TrendTest extends HomeTestBase {

    @Test
    public void reactsToTrendsAndARecommendationAndTheFeedShowsTheCounts() {
        openHome();
        String me = UserCacheUtil.getUserId();
        react(row(trend(1)), R.id.iv_like);
        react(row(trend(201)), R.id.iv_confound);
        react(row(type(FeedMultipleItem.RECOMMEND)), R.id.iv_cooperate);
        assertEquals("1", text(row(trend(1)), R.id.tv_like));
        waitUntil("the reactions stored", () -> Integer.valueOf(0).equals(server.interaction(me, "1", 1))
                && Integer.valueOf(2).equals(server.interaction(me, "2", 201))
                && Integer.valueOf(1).equals(server.interaction(me, "3", 9001)));

        reopenHome();
        assertEquals("1", text(row(trend(1)), R.id.tv_like));
        assertEquals("1", text(row(trend(201)), R.id.tv_like));
        assertEquals("1", text(row(type(FeedMultipleItem.RECOMMEND)), R.id.tv_like));
        assertEquals("赞", text(row(trend(2)), R.id.tv_like));
    }

    @Test
    public void theSameReactionAgainTakesItBack() {
        openHome();
        String me = UserCacheUtil.getUserId();
        react(row(trend(1)), R.id.iv_like);
        waitUntil("the like stored", () -> server.interaction(me, "1", 1) != null);
        react(row(trend(1)), R.id.iv_like);
        assertEquals("赞", text(row(trend(1)), R.id.tv_like));
        waitUntil("the like taken back", () -> server.interaction(me, "1", 1) == null);
    }

    @Test
    public void sharesAnImageTrendAsAPosterAndALinkTrendAsAWebPage() {
        openHome();
        row(trend(1)).findViewById(R.id.tv_share).performClick();
        PosterMakeTrendShareActivity poster = next(mMain, PosterMakeTrendShareActivity.class);
        assertTrue(texts(poster.getWindow().getDecorView()).contains("学区房帮选模板上新，一键生成专属购房指南。"));
        poster.findViewById(R.id.tv_share).performClick();
        dialog().findViewById(R.id.ll_moment).performClick();
        assertTrue(lastShared(WXImageObject.class) != null);
        assertEquals(SendMessageToWX.Req.WXSceneTimeline, ((SendMessageToWX.Req) lastWxRequest()).scene);

        row(trend(2)).findViewById(R.id.tv_share).performClick();
        dialog().findViewById(R.id.ll_friend).performClick();
        waitUntil("the web page share", () -> lastShared(WXWebpageObject.class) != null);
        assertEquals(server.baseUrl() + "/h5/article?articleId=1", lastShared(WXWebpageObject.class).webpageUrl);
        waitUntil("the shares logged", () -> server.shares(UserCacheUtil.getUserId()).equals(Arrays.asList("trend:1", "trend:2")));
    }

    @Test
    public void looksAtATrendPictureSavesItAndFollowsItsLink() {
        openHome();
        PreviewImageTrendActivity preview = preview(1);
        File saved = new File(AppConfig.SAVE_IMAGE_PATH, "op-1.png");
        preview.findViewById(R.id.iv_download).performClick();
        waitUntil("the picture saved", saved::exists);
        assertTrue(texts(preview.getWindow().getDecorView()).contains("学区房帮选"));
        preview.findViewById(R.id.rl_link).performClick();
        RecmdMakeActivity make = next(preview, RecmdMakeActivity.class);
        assertEquals(1, make.getIntent().getIntExtra("recommend_templet_id", 0));
    }

    @Test
    public void eachLinkTypeOpensItsScreen() {
        openHome();
        loadMore();
        PreviewImageTrendActivity theme = preview(3);
        theme.findViewById(R.id.rl_link).performClick();
        next(theme, PosterMakeThemeActivity.class);
        PreviewImageTrendActivity house = preview(4);
        house.findViewById(R.id.rl_link).performClick();
        assertEquals("poster_choice_house", next(house, ListActivity.class).getIntent().getStringExtra("action"));
        PreviewImageTrendActivity invite = preview(5);
        invite.findViewById(R.id.rl_link).performClick();
        next(invite, WebViewActivity.class);
        PreviewImageTrendActivity video = preview(6);
        video.findViewById(R.id.rl_link).performClick();
        assertNull(peekNext(video));
        assertEquals("即将上线，敬请期待...", lastToast());
    }

    private static void react(View row, int reaction) {
        row.findViewById(R.id.ll_like).performClick();
        topWindow().findViewById(reaction).performClick();
    }

    private PreviewImageTrendActivity preview(int trendId) {
        RecyclerView images = row(trend(trendId)).findViewById(R.id.recyclerView);
        relayout(images);
        images.findViewHolderForAdapterPosition(0).itemView.performClick();
        return next(mMain, PreviewImageTrendActivity.class);
    }
}
