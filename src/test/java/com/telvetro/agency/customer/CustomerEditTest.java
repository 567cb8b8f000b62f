package com.telvetro.agency.customer;

import android.app.Dialog;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.RadioButton;

import com.contrarywind.view.WheelView;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.telvetro.agency.R;
import com.telvetro.agency.activity.CustomerDetailActivity;
import com.telvetro.agency.activity.CustomerEditDemandActivity;
import com.telvetro.agency.activity.CustomerEditInfoActivity;
import com.telvetro.agency.activity.CustomerEditTagActivity;
import com.telvetro.agency.widget.RangeSeekBar;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

/** C5–C7: editing a customer's base data, tags and demand from the file. */
public class CustomerEditTest extends CustomerTestBase {

    @Test
    public void baseDataIsSavedAndShownAgainOnTheFile() {
        CustomerEditInfoActivity edit = openInfoEditor("孙磊");
        assertEquals("A类", text(edit, R.id.tv_level));
        ((EditText) edit.findViewById(R.id.tv_name)).setText("孙磊磊");
        ((EditText) edit.findViewById(R.id.tv_wechat)).setText("sunlei_new");
        ((RadioButton) edit.findViewById(R.id.rb_2)).setChecked(true);
        edit.findViewById(R.id.tv_level).performClick();
        Dialog levels = ShadowDialog.getLatestDialog();
        ((WheelView) levels.findViewById(R.id.wheelview)).setCurrentItem(2);
        levels.findViewById(R.id.tv_sure).performClick();
        assertEquals("C类", text(edit, R.id.tv_level));
        shown(edit, R.id.btn_right_2).performClick();
        await("saved", () -> "保存成功".equals(lastToast()));

        JsonObject c = server.customer(userId(), "孙磊磊");
        assertEquals("C", c.get("customerLevel").getAsString());
        assertEquals("sunlei_new", c.get("customerWechat").getAsString());
        assertEquals(2, c.get("gender").getAsInt());
        CustomerDetailActivity file = backToFile();
        await("the file again", () -> "孙磊磊".equals(text(file, R.id.tv_name)));
        assertEquals("C类客户", text(file, R.id.tv_customer_level));
    }

    @Test
    public void anEmptyNameIsRefusedAndABadPhoneIsNotSaved() {
        CustomerEditInfoActivity edit = openInfoEditor("孙磊");
        ((EditText) edit.findViewById(R.id.tv_name)).setText("  ");
        shown(edit, R.id.btn_right_2).performClick();
        assertEquals("客户姓名不能为空!", lastToast());

        ((EditText) edit.findViewById(R.id.tv_name)).setText("孙磊");
        ((EditText) edit.findViewById(R.id.tv_phone)).setText("12345");
        shown(edit, R.id.btn_right_2).performClick();
        await("the refusal", () -> "保存失败".equals(lastToast()));
        assertEquals("13644445555", server.customer(userId(), "孙磊").get("customerPhone").getAsString());
        assertFalse(edit.isFinishing());
    }

    @Test
    public void tagsArePickedDroppedAddedAndShownOnTheFile() {
        CustomerEditTagActivity edit = openTagEditor("张伟");
        RecyclerView selected = edit.findViewById(R.id.select_recyclerView);
        assertEquals(Arrays.asList("靠谱", "改善", "本地人", "+ 标签"), texts(selected));
        tap(edit.findViewById(R.id.purpose_recyclerView), "投资");
        tap(selected, "本地人");
        tap(selected, "+ 标签");
        Dialog add = ShadowDialog.getLatestDialog();
        ((EditText) add.findViewById(R.id.et_company)).setText("爱喝茶");
        add.findViewById(R.id.tv_sure).performClick();
        idle();
        assertEquals(Arrays.asList("靠谱", "改善", "投资", "爱喝茶", "+ 标签"), texts(selected));
        assertEquals(Arrays.asList("靠谱", "爱喝茶"), texts(edit.findViewById(R.id.mine_recyclerView)));
        shown(edit, R.id.btn_right_2).performClick();
        await("saved", () -> "保存成功".equals(lastToast()));

        assertEquals(Arrays.asList("靠谱", "改善", "投资", "爱喝茶"), tagNames(server.customer(userId(), "张伟")));
        CustomerDetailActivity file = backToFile();
        await("the file again", () -> texts(file.findViewById(R.id.id_flowlayout)).contains("爱喝茶"));
        assertFalse(texts(file.findViewById(R.id.id_flowlayout)).contains("本地人"));
    }

    @Test
    public void atMostTenTagsCanBeChosen() {
        CustomerEditTagActivity edit = openTagEditor("张伟");
        RecyclerView selected = edit.findViewById(R.id.select_recyclerView);
        for (String tag : new String[]{"刚需", "投资", "学区", "养老"}) {
            tap(edit.findViewById(R.id.purpose_recyclerView), tag);
        }
        tap(edit.findViewById(R.id.identity_recyclerView), "新杭州人");
        tap(edit.findViewById(R.id.identity_recyclerView), "企业主");
        idle();
        // the tenth, added by hand, takes the place of the + 标签 button
        tap(selected, "+ 标签");
        Dialog add = ShadowDialog.getLatestDialog();
        ((EditText) add.findViewById(R.id.et_company)).setText("爱喝茶");
        add.findViewById(R.id.tv_sure).performClick();
        idle();
        assertEquals(10, texts(selected).size());
        assertFalse(texts(selected).contains("+ 标签"));

        tap(edit.findViewById(R.id.identity_recyclerView), "公务员");
        assertEquals("最多选择10个标签!", lastToast());
        shown(edit, R.id.btn_right_2).performClick();
        await("saved", () -> "保存成功".equals(lastToast()));
        List<String> stored = tagNames(server.customer(userId(), "张伟"));
        assertEquals(10, stored.size());
        assertFalse(stored.contains("公务员"));
    }

    @Test
    public void theDemandIsEditedOnTheRangeBarsAndShownOnTheFile() {
        CustomerDetailActivity file = openCustomer("孙磊");
        file.findViewById(R.id.tv_edit_demand).performClick();
        CustomerEditDemandActivity edit = next(file, CustomerEditDemandActivity.class);
        await("the demand", () -> ((RecyclerView) edit.findViewById(R.id.rv_house_type)).getChildCount() == 5);
        assertEquals("200", text(edit, R.id.tv_price_left_range));
        assertEquals("300", text(edit, R.id.tv_price_right_range));

        RangeSeekBar price = edit.findViewById(R.id.id_price_seekbar);
        touch(price, MotionEvent.ACTION_DOWN, price.getWidth() - 1);
        touch(price, MotionEvent.ACTION_UP, price.getWidth() - 1);
        assertEquals("500", text(edit, R.id.tv_price_right_range));
        row(edit.findViewById(R.id.rv_property_type), "公寓").performClick();
        row(edit.findViewById(R.id.rv_house_type), "三室").performClick();
        shown(edit, R.id.btn_right_2).performClick();
        await("saved", () -> "保存成功".equals(lastToast()));

        JsonObject demand = server.customer(userId(), "孙磊").getAsJsonObject("demand");
        assertEquals(500, demand.get("budgetMax").getAsInt());
        assertEquals(200, demand.get("budgetMin").getAsInt());
        assertEquals("[\"住宅\",\"公寓\"]", demand.get("propertyType").toString());
        backToFile();
        await("the file again", () -> "200-500万".equals(text(file, R.id.tv_budget)));
        assertEquals("住宅/公寓", text(file, R.id.tv_property_type));
        assertEquals("二室/三室", text(file, R.id.tv_house_type));
    }

    private CustomerEditInfoActivity openInfoEditor(String name) {
        CustomerDetailActivity file = openCustomer(name);
        file.findViewById(R.id.iv_edit_base_info).performClick();
        return next(file, CustomerEditInfoActivity.class);
    }

    private CustomerEditTagActivity openTagEditor(String name) {
        CustomerDetailActivity file = openCustomer(name);
        ViewGroup flow = file.findViewById(R.id.id_flowlayout);
        flow.getChildAt(flow.getChildCount() - 1).performClick();
        CustomerEditTagActivity edit = next(file, CustomerEditTagActivity.class);
        await("the tags", () -> ((RecyclerView) edit.findViewById(R.id.select_recyclerView)).getChildCount() > 0);
        return edit;
    }

    /** A tap a moment after the last one (the tag screen ignores taps closer than half a second). */
    private static void tap(RecyclerView rv, String label) {
        idle();
        try {
            Thread.sleep(510);
        } catch (InterruptedException e) {
            throw new RuntimeException(e);
        }
        row(rv, label).performClick();
    }

    private static void idle() {
        ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
    }

    private static void touch(View v, int action, float x) {
        long now = SystemClock.uptimeMillis();
        v.dispatchTouchEvent(MotionEvent.obtain(now, now, action, x, v.getHeight() / 2f, 0));
    }

    private static List<String> tagNames(JsonObject customer) {
        List<String> names = new ArrayList<>();
        for (JsonElement t : customer.getAsJsonArray("tags")) {
            names.add(t.getAsJsonObject().get("tagName").getAsString());
        }
        return names;
    }
}
