package com.telvetro.agency.mine;

import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;

import com.telvetro.agency.MainActivity;
import com.telvetro.agency.R;
import com.telvetro.agency.activity.FeedBackActivity;
import com.telvetro.agency.activity.HouseManageActivity;
import com.telvetro.agency.activity.ListActivity;
import com.telvetro.agency.activity.MineBindCompanyActivity;
import com.telvetro.agency.activity.MineCardAttestActivity;
import com.telvetro.agency.activity.MineIntegralActivity;
import com.telvetro.agency.activity.MineInviteActivity;

import org.junit.Test;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** I8 points and the PLUS exchange page, K the PLUS state on Mine, I9 feedback. */
public class PointsAndFeedbackTest extends MineTestBase {

    @Test
    public void thePointsPageLeadsToTheTasks() throws Exception {
        MainActivity main = openMine("13800001430");
        main.findViewById(R.id.ll_exchange_plus).performClick();
        MineIntegralActivity points = next(main, MineIntegralActivity.class);
        WebView web = points.findViewById(R.id.webview);
        String url = Shadows.shadowOf(web).getLastLoadedUrl();
        assertTrue(url, url.startsWith(server.baseUrl() + "/h5/integral?userId=" + userId()));

        String page = new String(fetch(url), StandardCharsets.UTF_8);
        List<String> opened = new ArrayList<>();
        Matcher link = Pattern.compile("href=\"(jstoapp://\\w+)\"").matcher(page);
        while (link.find()) {
            assertTrue(Shadows.shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, link.group(1)));
            Intent started = Shadows.shadowOf(points).getNextStartedActivity();
            opened.add(started.getComponent().getShortClassName().replace(".activity.", ""));
        }
        assertEquals(Arrays.asList(MineInviteActivity.class.getSimpleName(), ListActivity.class.getSimpleName(),
                HouseManageActivity.class.getSimpleName(), MineCardAttestActivity.class.getSimpleName(),
                MineBindCompanyActivity.class.getSimpleName()), opened);
    }

    @Test
    public void plusOnlyContentIsGatedUntilTheAgentIsPlus() {
        MainActivity main = openMine("13800001431");
        plusOnlyVideoPoster(main).performClick();
        AlertDialog gate = (AlertDialog) ShadowDialog.getLatestDialog();
        gate.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitUntil("the points page", () -> peekNext(main) != null);
        assertEquals(MineIntegralActivity.class.getName(), Shadows.shadowOf(main).getNextStartedActivity().getComponent().getClassName());

        server.makePlus(userId()); // PLUS 需付费开通，只有测试能这样设置
        main.findViewById(R.id.ll_my).performClick();
        waitUntil("the Mine tab reloaded", () -> text(main, R.id.tv_user_type).equals("PLUS会员"));
        assertEquals(server.agentInfo(userId()).get("expiredTime").getAsString(), text(main, R.id.tv_expiredTime));
        assertFalse(main.findViewById(R.id.ll_integral).isEnabled());
        plusOnlyVideoPoster(main).performClick();
        assertEquals("视频海报", lastToast());
    }

    @Test
    public void sendsFeedback() {
        FeedBackActivity screen = openFeedback("13800001432");
        ((EditText) screen.findViewById(R.id.et_content)).setText("希望增加房源批量导入");
        ((EditText) screen.findViewById(R.id.et_contact)).setText("13800001432");
        assertEquals("10/400", text(screen, R.id.tv_count));
        screen.findViewById(R.id.btn_right_2).performClick();
        waitUntil("the feedback sent", screen::isFinishing);
        assertEquals("提交成功，感谢您的反馈！", lastToast());
        assertEquals("希望增加房源批量导入", server.suggestsAndCooperations().get(0).get("suggestContent").getAsString());
    }

    @Test
    public void emptyFeedbackOrContactIsRefused() {
        FeedBackActivity screen = openFeedback("13800001433");
        screen.findViewById(R.id.btn_right_2).performClick();
        assertEquals("请填写反馈内容...", lastToast());
        ((EditText) screen.findViewById(R.id.et_content)).setText("   ");
        screen.findViewById(R.id.btn_right_2).performClick();
        assertEquals("请填写反馈内容...", lastToast());
        ((EditText) screen.findViewById(R.id.et_content)).setText("希望增加房源批量导入");
        screen.findViewById(R.id.btn_right_2).performClick();
        assertEquals("请留下您的联系方式...", lastToast());
        settle();
        assertFalse(screen.isFinishing());
        assertTrue(server.suggestsAndCooperations().isEmpty());
    }

    /** Expand tab → the video posters (the seed's only one is PLUS only). */
    private static View plusOnlyVideoPoster(MainActivity main) {
        main.findViewById(R.id.ll_expand).performClick();
        waitUntil("the video posters", () -> main.findViewById(R.id.vg_video) != null
                && ((RecyclerView) main.findViewById(R.id.vg_video).findViewById(R.id.recyclerView)).getChildCount() == 1);
        RecyclerView list = main.findViewById(R.id.vg_video).findViewById(R.id.recyclerView);
        assertEquals(View.VISIBLE, list.getChildAt(0).findViewById(R.id.tv_plus).getVisibility());
        return list.getChildAt(0);
    }

    private FeedBackActivity openFeedback(String phone) {
        MainActivity main = openMine(phone);
        main.findViewById(R.id.ll_feedback).performClick();
        return next(main, FeedBackActivity.class);
    }
}
