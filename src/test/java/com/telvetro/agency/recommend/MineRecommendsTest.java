package com.telvetro.agency.recommend;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import com.telvetro.agency.MainActivity;
import com.telvetro.agency.R;
import com.telvetro.agency.activity.ListActivity;
import com.telvetro.agency.activity.RecmdMakeActivity;
import com.telvetro.agency.activity.RecmdModifyThemeActivity;
import com.telvetro.agency.utils.UserCacheUtil;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMiniProgramObject;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import org.junit.Test;
import org.robolectric.Shadows;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** H4: my recommendations, with each row's preview, share and edit. */
public class MineRecommendsTest extends RecmdTestBase {

    @Test
    public void listsMineWithPreviewShareAndEdit() {
        MainActivity main = loginByPhone("13800001305");
        String uid = UserCacheUtil.getUserId();
        int id = saveRecommend("学区房推荐");
        server.recordVisit(uid, server.customerIds(uid).get(1), "朋友圈", 0, 0, id);
        openExpandTab(main);
        main.findViewById(R.id.tv_mine_recmd_elect).performClick();
        ListActivity mine = next(main, ListActivity.class);
        await("my recommendations", () -> shown(mine).contains("学区房推荐"));
        assertTrue(shown(mine).contains("1 访客"));
        View row = rowAt(list(mine), 0);

        row.findViewById(R.id.tv_preview).performClick();
        Intent detail = Shadows.shadowOf(mine).getNextStartedActivity();
        assertEquals("mine_recmd_detail", detail.getStringExtra("action"));
        assertEquals(id, detail.getIntExtra(RecmdMakeActivity.EXTRA_RECOMMEND_ID, 0));

        row.findViewById(R.id.tv_share).performClick();
        await("the mini-program card", () -> WXAPIFactory.sentRequests().size() == 1);
        SendMessageToWX.Req card = (SendMessageToWX.Req) WXAPIFactory.sentRequests().get(0);
        assertEquals("学区房推荐", card.message.title);
        assertTrue(((WXMiniProgramObject) card.message.mediaObject).path.endsWith("recommendId=" + id));

        row.findViewById(R.id.tv_edit).performClick();
        RecmdMakeActivity make = next(mine, RecmdMakeActivity.class);
        await("the article", () -> shown(make).contains("学区房推荐"));
        make.findViewById(R.id.view_modify_title).performClick();
        RecmdModifyThemeActivity theme = next(make, RecmdModifyThemeActivity.class);
        ((EditText) theme.findViewById(R.id.et_title)).setText("学区房推荐（新）");
        theme.findViewById(R.id.btn_right_2).performClick();
        returnResult(make, theme);
        make.findViewById(R.id.tv_save).performClick();
        await("the update", () -> peekNext(make) != null);
        assertEquals(1, server.recommends(uid).size());
        assertEquals(id, server.recommends(uid).get(0).get("recommendId").getAsInt());
        assertEquals("学区房推荐（新）", server.recommends(uid).get(0).get("title").getAsString());
    }
}
