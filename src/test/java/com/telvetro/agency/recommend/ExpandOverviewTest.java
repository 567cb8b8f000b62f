package com.telvetro.agency.recommend;

import android.support.v4.app.Fragment;
import android.widget.TextView;

import com.telvetro.agency.MainActivity;
import com.telvetro.agency.R;
import com.telvetro.agency.utils.UserCacheUtil;
import com.dorvenor.sheep.okgo.OkGo;

import org.junit.Test;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** H1: the expand tab's overview of recommendations, templates and poster rows. */
public class ExpandOverviewTest extends RecmdTestBase {

    @Test
    public void showsCountsTemplatesAndPosterRows() {
        MainActivity main = loginByPhone("13800001301");
        String uid = UserCacheUtil.getUserId();
        int id = saveRecommend("学区房推荐");
        server.recordVisit(uid, server.customerIds(uid).get(0), "朋友圈", 0, 0, id);
        openExpandTab(main);

        assertEquals("12861", text(main, R.id.tv_total_count));
        assertEquals("1", text(main, R.id.tv_platform_count));
        assertEquals("1", text(main, R.id.tv_source_recmd_count));
        List<String> templates = texts(main.findViewById(R.id.vg_recmd));
        assertTrue(templates.toString(), templates.contains("学区房帮选") && templates.contains("357次创作"));
        List<String> posters = texts(main.findViewById(R.id.vg_house));
        assertTrue(posters.toString(), posters.contains("房源海报") && posters.contains("简约房源海报"));
        assertTrue(texts(main.findViewById(R.id.vg_theme)).contains("自制海报"));
        assertTrue(texts(main.findViewById(R.id.vg_video)).contains("楼盘航拍视频"));
    }

    @Test
    public void anOverviewThatArrivesAfterTheTabIsGoneIsDropped() throws InterruptedException {
        MainActivity main = loginByPhone("13800001302");
        main.findViewById(R.id.ll_expand).performClick();
        main.getSupportFragmentManager().executePendingTransactions();
        Fragment expand = main.getSupportFragmentManager().findFragmentByTag("tab_expand");
        okhttp3.Dispatcher d = OkGo.getInstance().getOkHttpClient().dispatcher();
        while (d.runningCallsCount() + d.queuedCallsCount() > 0) {
            Thread.sleep(20); // the answer waits on the main looper
        }
        main.getSupportFragmentManager().beginTransaction().remove(expand).commitNow();
        settle();
        assertNull(expand.getActivity());
    }

    private static String text(MainActivity main, int id) {
        return ((TextView) main.findViewById(R.id.id_viewpager).findViewById(id)).getText().toString();
    }
}
