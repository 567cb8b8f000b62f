package com.telvetro.agency.estate;

import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.PopupWindow;

import com.telvetro.agency.MainActivity;
import com.telvetro.agency.R;
import com.telvetro.agency.activity.EstateGuideRuleActivity;
import com.telvetro.agency.activity.EstatePosterActivity;
import com.telvetro.agency.activity.HouseManageActivity;
import com.telvetro.agency.activity.ListActivity;
import com.telvetro.agency.activity.PosterMakeEstateShareActivity;
import com.telvetro.agency.activity.PosterMakeThemeActivity;
import com.telvetro.agency.activity.PosterMakeTrendShareActivity;
import com.telvetro.agency.fragment.EstateHouseListFragment;
import com.telvetro.agency.utils.UserCacheUtil;
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMiniProgramObject;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** F: estates the agent distributes. */
public class EstateTest extends EstateTestBase {

    private static final String TREND = "云栖玫瑰园5号楼今日加推，89平方米两房仅剩12套。";

    /** F1: Home → 新房分销 lists the estates; so does the 新房 tab of the house manager. */
    @Test
    public void browsesTheEstates() {
        MainActivity main = loginByPhone("13800000011");
        ListActivity list = openEstates(main);
        assertTrue(rowTexts(list(list)).toString(), rowTexts(list(list)).containsAll(Arrays.asList("云栖玫瑰园", "西湖区转塘街道云栖路88号", "32000元/㎡")));
        assertTrue(texts(list.getWindow().getDecorView()).contains("新房分销"));

        main.findViewById(R.id.ll_micro_shop).performClick();
        HouseManageActivity manage = next(main, HouseManageActivity.class);
        withText(manage.findViewById(R.id.tab_layout), "新房").performClick();
        await("the 新房 tab", () -> manage.getSupportFragmentManager().getFragments().stream().anyMatch(f -> f instanceof EstateHouseListFragment
                && f.isVisible() && rowTexts(f.getView().findViewById(R.id.recyclerView)).contains("滨江星汇府")));
    }

    /** F2: the project page shows the estate, its commission, rules, posters and trends; a trend is liked and shared; the manager is called. */
    @Test
    public void opensTheProjectPage() {
        ListActivity detail = openEstate(loginByPhone("13800000012"), "云栖玫瑰园");
        RecyclerView rv = list(detail);
        await("the trends", () -> rowTexts(rv).contains(TREND));
        List<String> shown = rowTexts(rv);
        assertTrue(shown.toString(), shown.containsAll(Arrays.asList("西湖区转塘街道云栖路88号", "32000", "1组",
                "成交佣金", "带看奖", "报备需提供客户完整手机号，报备后7天内带看有效", "云栖玫瑰园加推")));

        rowWith(rv, TREND).findViewById(R.id.ll_like).performClick();
        PopupWindow pop = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        pop.getContentView().findViewById(R.id.iv_like).performClick();
        String me = UserCacheUtil.getUserId();
        await("the like", () -> Integer.valueOf(0).equals(server.interaction(me, "2", 201)));
        rowWith(rv, TREND).findViewById(R.id.tv_share).performClick();
        assertEquals(PosterMakeTrendShareActivity.class.getName(), notNull(Shadows.shadowOf(detail).getNextStartedActivity()).getComponent().getClassName());
        await("the share log", () -> server.shares(me).equals(Arrays.asList("trend:201")));
        rowWith(rv, "云栖玫瑰园园林实景曝光。").findViewById(R.id.tv_share).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.ll_friend).performClick();
        await("the link share", () -> WXAPIFactory.sentRequests().size() == 1);
        assertTrue(((SendMessageToWX.Req) WXAPIFactory.sentRequests().get(0)).message.mediaObject instanceof WXWebpageObject);
        await("the link share log", () -> server.shares(me).equals(Arrays.asList("trend:201", "trend:203")));

        detail.findViewById(R.id.ll_phone).performClick();
        Intent dial = Shadows.shadowOf(detail).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:13700001111", dial.getDataString());
    }

    /** F3 and F4: set the estate as my main one, then unset it; report a customer through the report mini-program. */
    @Test
    public void setsTheMainEstateAndReportsACustomer() throws InterruptedException {
        ListActivity detail = openEstate(loginByPhone("13800000013"), "未来里");
        String me = UserCacheUtil.getUserId();
        detail.findViewById(R.id.ll_major).performClick();
        await("the main estate", () -> server.majorEstates(me).contains(3) && "取消主推".equals(text(detail, R.id.tv_major)));
        assertEquals("设置主推成功", lastToast());
        Thread.sleep(1100); // the button (NoDoubleClickListener, wall clock) takes one tap a second
        detail.findViewById(R.id.ll_major).performClick();
        await("unset", () -> server.majorEstates(me).isEmpty() && "设为主推".equals(text(detail, R.id.tv_major)));

        detail.findViewById(R.id.tv_tack_look).performClick();
        WXLaunchMiniProgram.Req req = (WXLaunchMiniProgram.Req) WXAPIFactory.sentRequests().get(0);
        assertEquals("YOUR_REPORT_MINI_PROGRAM_ID", req.userName);
        assertEquals("pages/report/report?agentId=" + me + "&estateId=3", req.path);
    }

    /** F5: the guide rules of an estate, by section. */
    @Test
    public void readsTheGuideRules() {
        ListActivity detail = openEstate(loginByPhone("13800000014"), "云栖玫瑰园");
        rowWith(list(detail), "查看指引 >").findViewById(R.id.btn_rule).performClick();
        EstateGuideRuleActivity rules = next(detail, EstateGuideRuleActivity.class);
        RecyclerView rv = rules.findViewById(R.id.recyclerView);
        await("the rules", () -> rv.getAdapter() != null && rowTexts(rv).contains("售盘指导"));
        List<String> shown = rowTexts(rv);
        assertEquals(Arrays.asList("佣金方案", "成交佣金", "1.5", "%", "带看奖", "500", "元/组",
                "报备规则", "同一客户30天内只认首次有效报备。", "带看规则", "带看前1小时联系案场经理，客户需本人到场并出示身份证。",
                "结佣规则", "网签后次月15日前结算佣金。", "售盘指导", "主推89平方米两房和118平方米三房，强调低密度和地铁。"), shown);
        assertEquals(5, ((TabLayout) rules.findViewById(R.id.tab_layout)).getTabCount());
    }

    /** F6: the customers who viewed the estate. */
    @Test
    public void seesTheEstateVisitors() {
        ListActivity detail = openEstate(loginByPhone("13800000015"), "滨江星汇府");
        rowWith(list(detail), "滨江星汇府").findViewById(R.id.rl_visit).performClick();
        ListActivity visitors = next(detail, ListActivity.class);
        await("the visitors", () -> rows(list(visitors)) > 0);
        assertTrue(rowTexts(list(visitors)).containsAll(Arrays.asList("张伟", "李娜")));
    }

    /** F7: share the estate as a mini-program card, then as a native poster saved and sent to WeChat. */
    @Test
    public void sharesTheEstate() throws InterruptedException {
        ListActivity detail = openEstate(loginByPhone("13800000016"), "云栖玫瑰园");
        View page = detail.getSupportFragmentManager().getFragments().get(0).getView();
        page.findViewById(R.id.btn_img_right_2).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.ll_wx).performClick();
        await("the card", () -> !WXAPIFactory.sentRequests().isEmpty());
        WXMiniProgramObject card = (WXMiniProgramObject) ((SendMessageToWX.Req) WXAPIFactory.sentRequests().get(0)).message.mediaObject;
        assertEquals("pages/estate/detail?agentId=" + UserCacheUtil.getUserId() + "&estateId=1", card.path);

        Thread.sleep(1100); // the title-bar button (NoDoubleClickListener, wall clock) takes one tap a second
        page.findViewById(R.id.btn_img_right_2).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.ll_poster).performClick();
        PosterMakeEstateShareActivity poster = next(detail, PosterMakeEstateShareActivity.class);
        assertTrue(texts(poster.findViewById(R.id.ll_group)).containsAll(Arrays.asList("云栖玫瑰园", "西湖区低密洋房，首付80万起", "13800000016")));
        assertSavedAndShared(poster, R.id.tv_share, R.id.ll_wx);
    }

    /** F8: an estate's posters and the recommended ones; a PLUS-only one stays behind the PLUS dialog for a non-PLUS agent. */
    @Test
    public void browsesTheEstatePostersBehindThePlusGate() {
        ListActivity detail = openEstate(loginByPhone("13800000017"), "滨江星汇府");
        rowWith(list(detail), "推广海报").findViewById(R.id.tv_more).performClick();
        EstatePosterActivity posters = next(detail, EstatePosterActivity.class);
        await("the posters", () -> rows(list(posters)) == 1);
        clickRowWith(list(posters), "星汇府样板间开放");
        assertTrue(texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("PLUS会员专享"));
        assertNull(peekNext(posters));

        View footer = rowWith(list(posters), "推荐主题海报");
        clickRowWith(footer.findViewById(R.id.recyclerView), "早安·杭州");
        Intent make = nextIntent(posters);
        assertEquals(PosterMakeThemeActivity.class.getName(), make.getComponent().getClassName());
        assertEquals(1, make.getIntExtra("poster_id", 0));
    }
}
