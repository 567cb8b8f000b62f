package com.telvetro.agency.recommend;

import android.app.Dialog;
import android.widget.EditText;

import com.telvetro.agency.MainActivity;
import com.telvetro.agency.R;
import com.telvetro.agency.activity.ListActivity;
import com.telvetro.agency.activity.RecmdMakeActivity;
import com.telvetro.agency.activity.RecmdModifyTagActivity;
import com.telvetro.agency.activity.RecmdModifyThemeActivity;
import com.telvetro.agency.utils.UserCacheUtil;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** The rules the recommendation jobs rest on. */
public class RecommendRulesTest extends RecmdTestBase {

    @Test
    public void plusTemplatesOpenOnlyForPlusMembers() {
        MainActivity main = loginByPhone("13800001308");
        ListActivity templates = openTemplates(main);
        assertTrue(texts(rowAt(list(templates), 4)).contains("PLUS"));
        rowAt(list(templates), 4).performClick();
        Dialog gate = ShadowDialog.getLatestDialog();
        assertTrue(texts(gate.getWindow().getDecorView()).contains("PLUS会员专享"));
        assertNull(peekNext(templates));

        gate.dismiss();
        server.makePlus(UserCacheUtil.getUserId());
        main.findViewById(R.id.ll_my).performClick();
        await("the renewed profile", UserCacheUtil::isPlus);
        rowAt(list(templates), 4).performClick();
        RecmdMakeActivity make = next(templates, RecmdMakeActivity.class);
        await("the PLUS template", () -> shown(make).contains("#豪宅#"));
    }

    @Test
    public void titleAndHousesAreRequired() {
        RecmdMakeActivity make = openTemplate("13800001309", 0, "#学区房#");
        make.findViewById(R.id.view_modify_title).performClick();
        RecmdModifyThemeActivity theme = next(make, RecmdModifyThemeActivity.class);
        ((EditText) theme.findViewById(R.id.et_title)).setText("");
        theme.findViewById(R.id.btn_right_2).performClick();
        assertEquals("标题或描述不能为空!", lastToast());
        assertFalse(theme.isFinishing());

        make.findViewById(R.id.tv_delete_estate).performClick();
        make.findViewById(R.id.tv_save).performClick();
        assertEquals("您还没有添加房源数据...", lastToast());
        assertNull(peekNext(make));
        assertTrue(server.recommends(UserCacheUtil.getUserId()).isEmpty());
    }

    @Test
    public void atMostFiveTags() {
        RecmdMakeActivity make = openTemplate("13800001310", 0, "#学区房#");
        make.findViewById(R.id.view_modify_tag).performClick();
        RecmdModifyTagActivity tag = next(make, RecmdModifyTagActivity.class);
        await("the tags", () -> shown(tag).contains("低总价"));
        for (int i = 2; i <= 5; i++) {
            rowAt(tag.findViewById(R.id.rv_house_tag), i).performClick();
        }
        assertEquals("最多选择5个标签", lastToast());
        tag.findViewById(R.id.btn_right_2).performClick();
        assertTrue(shown(make).contains("南北通透"));
        assertFalse(shown(make).contains("精装修"));
    }
}
