package com.telvetro.agency.recommend;

import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

import com.google.gson.JsonObject;
import com.telvetro.agency.MainActivity;
import com.telvetro.agency.R;
import com.telvetro.agency.activity.ListActivity;
import com.telvetro.agency.activity.RecmdEstateReasonActivity;
import com.telvetro.agency.activity.RecmdMakeActivity;
import com.telvetro.agency.activity.RecmdModifyTagActivity;
import com.telvetro.agency.activity.RecmdModifyThemeActivity;
import com.telvetro.agency.utils.UserCacheUtil;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** H2 and H3: choose a template and make the article; H3-b: start one from the shop's houses. */
public class MakeRecommendTest extends RecmdTestBase {

    @Test
    public void makesAnArticleFromATemplate() {
        RecmdMakeActivity make = openTemplate("13800001302", 0, "#学区房#");
        assertTrue(shown(make).contains("滨江星汇府"));

        // 标题
        make.findViewById(R.id.view_modify_title).performClick();
        RecmdModifyThemeActivity theme = next(make, RecmdModifyThemeActivity.class);
        ((EditText) theme.findViewById(R.id.et_title)).setText("给张先生的学区房");
        theme.findViewById(R.id.btn_right_2).performClick();
        returnResult(make, theme);

        // 预算与标签：右滑块拖到最后一格（500 万），再选一个标签
        make.findViewById(R.id.view_modify_tag).performClick();
        RecmdModifyTagActivity tag = next(make, RecmdModifyTagActivity.class);
        View seek = tag.findViewById(R.id.id_seekbar);
        seek.layout(0, 0, 600, 60);
        seek.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 545, 30, 0));
        seek.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, 590, 30, 0));
        seek.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 590, 30, 0));
        await("the tags", () -> shown(tag).contains("低总价"));
        rowAt(tag.findViewById(R.id.rv_house_tag), 2).performClick();
        tag.findViewById(R.id.btn_right_2).performClick();
        assertTrue(shown(make).containsAll(Arrays.asList("给张先生的学区房", "200 - 500万", "低总价")));

        // 添加新房：选楼盘，勾一个户型，写推荐理由
        make.findViewById(R.id.tv_select_house).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_new_estate).performClick();
        ListActivity estates = next(make, ListActivity.class);
        await("the estates", () -> shown(estates).contains("云栖玫瑰园"));
        assertFalse(shown(estates).contains("滨江星汇府"));
        rowAt(list(estates), 0).performClick();
        RecmdEstateReasonActivity reason = next(estates, RecmdEstateReasonActivity.class);
        await("the house types", () -> list(reason).getAdapter().getItemCount() == 3);
        rowAt(list(reason), 1).findViewById(R.id.checkBox).performClick();
        ((EditText) reason.findViewById(R.id.et_desc)).setText("地铁口");
        reason.findViewById(R.id.btn_right_2).performClick();
        assertTrue(shown(make).contains(" /2"));

        make.findViewById(R.id.tv_save).performClick();
        await("the saved article", () -> peekNext(make) != null);
        ListActivity detail = next(make, ListActivity.class);
        await("its details", () -> shown(detail).contains("给张先生的学区房"));
        JsonObject saved = server.recommends(UserCacheUtil.getUserId()).get(0);
        assertEquals(500, saved.get("budgetMax").getAsInt());
        assertEquals("[\"名校学区\",\"近地铁\",\"低总价\"]", saved.get("tags").toString());
        assertEquals("{\"estateId\":1,\"houseTypeIds\":[101],\"reason\":\"地铁口\"}",
                saved.getAsJsonArray("estates").get(1).toString());
    }

    @Test
    public void startsFromChosenHouses() {
        MainActivity main = loginByPhone("13800001306");
        importHouses(1, 3);
        main.findViewById(R.id.ll_main_add).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.ll_recommend_house).performClick();
        ListActivity houses = next(main, ListActivity.class);
        await("the shop's houses", () -> list(houses).getAdapter().getItemCount() >= 2);
        rowAt(list(houses), 1).findViewById(R.id.cb_check).performClick();
        houses.findViewById(R.id.btn_sure).performClick();

        ListActivity templates = next(houses, ListActivity.class);
        await("the templates", () -> list(templates).getAdapter().getItemCount() >= 5);
        rowAt(list(templates), 1).performClick();
        RecmdMakeActivity make = next(templates, RecmdMakeActivity.class);
        await("the article", () -> shown(make).contains("#改善置业#"));
        assertTrue(shown(make).contains("二手房推荐"));
        make.findViewById(R.id.tv_save).performClick();
        await("the saved article", () -> peekNext(make) != null);
        List<JsonObject> saved = server.recommends(UserCacheUtil.getUserId());
        assertEquals(1, saved.get(0).getAsJsonArray("houseIds").size());
        assertEquals(2, saved.get(0).get("recommendTemplateId").getAsInt());
    }
}
