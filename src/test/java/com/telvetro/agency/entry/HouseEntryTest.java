package com.telvetro.agency.entry;

import android.app.Dialog;
import android.support.v7.widget.RecyclerView;
import android.view.inputmethod.EditorInfo;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.contrarywind.view.WheelView;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.telvetro.agency.R;
import com.telvetro.agency.activity.EntryCommunityBaseInfoActivity;
import com.telvetro.agency.activity.EntryCreateCommunityActivity;
import com.telvetro.agency.activity.EntryHouseActivity;
import com.telvetro.agency.activity.EntryHouseBaseInfoActivity;
import com.telvetro.agency.activity.EntryHouseDescActivity;
import com.telvetro.agency.activity.EntryHouseOwnerActivity;
import com.telvetro.agency.activity.EntryHouseSupplementActivity;
import com.telvetro.agency.activity.EntrySelectCommunityActivity;
import com.telvetro.agency.activity.HouseAreaSnippetActivity;
import com.telvetro.agency.activity.HouseManageActivity;
import com.telvetro.agency.activity.PreviewImageEntryActivity;
import com.telvetro.agency.activity.SearchActivity;
import com.telvetro.agency.utils.UserCacheUtil;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** E1–E4: house entry, from 房源管理. */
public class HouseEntryTest extends EntryTestBase {

    /** E1: no fix comes here, so the list waits until the agent drags the map; then a row and 下一步. */
    @Test
    public void picksACommunityOnTheMap() {
        EntrySelectCommunityActivity picker = openPicker(openHouseManage("13800001001"));
        RecyclerView list = picker.findViewById(R.id.recyclerview);
        assertEquals(0, list.getAdapter().getItemCount());
        picker.findViewById(R.id.btn_right_2).performClick();
        assertEquals("请选择小区...", lastToast());

        dragMap(picker.findViewById(R.id.map));
        waitWithClock("communities near the map centre", () -> withText(list, "嘉绿苑") != null);
        clickRow(list, "嘉绿苑");
        picker.findViewById(R.id.btn_right_2).performClick();
        EntryHouseActivity entry = next(picker, EntryHouseActivity.class);
        assertEquals("嘉绿苑", ((TextView) entry.findViewById(R.id.tv_title)).getText().toString());
        assertEquals("西湖区文二西路与古墩路交叉口", ((TextView) entry.findViewById(R.id.tv_address)).getText().toString());
        assertTrue(picker.isFinishing());
    }

    /**
     * E2: 新建小区, the map moved once, 确定; the community's data, its point picked again, its area,
     * 下一步 saves it and opens the listing for it; the community search then finds it.
     */
    @Test
    public void createsACommunityOnTheMap() {
        EntrySelectCommunityActivity picker = openPicker(openHouseManage("13800001002"));
        picker.findViewById(R.id.tv_create_community).performClick();
        EntryCreateCommunityActivity create = next(picker, EntryCreateCommunityActivity.class);
        EntryCommunityBaseInfoActivity community = next(pickOnMap(create), EntryCommunityBaseInfoActivity.class);
        assertEquals("[当前选择位置]", text(community, R.id.tv_name));
        assertTrue(text(community, R.id.et_address).startsWith("北纬"));

        ((EditText) community.findViewById(R.id.et_address)).setText("");
        community.findViewById(R.id.view_cover).performClick();
        EntryCreateCommunityActivity again = next(community, EntryCreateCommunityActivity.class);
        String address = text(pickOnMap(again), R.id.tv_address);
        returnResult(community, again);
        assertEquals(address, text(community, R.id.et_address));

        ((EditText) community.findViewById(R.id.tv_name)).setText("良渚新苑");
        community.findViewById(R.id.tv_area_name).performClick();
        HouseAreaSnippetActivity areas = next(community, HouseAreaSnippetActivity.class);
        waitUntil("the area tree", () -> withText(areas.findViewById(R.id.rv_a), "余杭区") != null);
        clickRow(areas.findViewById(R.id.rv_a), "余杭区");
        clickRow(areas.findViewById(R.id.rv_b), "良渚");
        returnResult(community, areas);
        community.findViewById(R.id.btn_right_2).performClick();
        waitUntil("the save", () -> community.isFinishing());
        assertEquals("创建小区成功!", lastToast());
        EntryHouseActivity entry = next(community, EntryHouseActivity.class);
        assertEquals("良渚新苑", text(entry, R.id.tv_title));
        JsonObject saved = server.community("良渚新苑");
        assertEquals(address, saved.get("address").getAsString());
        assertEquals(33011002, saved.get("estateAreaId").getAsInt());

        picker.findViewById(R.id.et_search).performClick();
        SearchActivity search = next(picker, SearchActivity.class);
        ((EditText) search.findViewById(R.id.filter_edit)).setText("良渚");
        waitWithClock("the search result", () -> withText(search.findViewById(R.id.recyclerView), "良渚新苑") != null);
    }

    /** Moves the map of the drag-the-map screen once and taps 确定 when the centre's address shows. */
    private static EntryCreateCommunityActivity pickOnMap(EntryCreateCommunityActivity create) {
        dragMap(create.findViewById(R.id.map));
        waitWithClock("the address of the map centre", () -> create.findViewById(R.id.tv_sure).isEnabled());
        create.findViewById(R.id.tv_sure).performClick();
        return create;
    }

    /** E4: a new listing from a searched community, every section filled, two gallery images, 发布. */
    @Test
    public void entersANewHouseAndSeesItInMyShop() throws Exception {
        EntryHouseActivity entry = openNewEntry("13800001004");
        assertFalse(entry.findViewById(R.id.tv_publish).isEnabled());

        entry.findViewById(R.id.tv_base_info).performClick();
        EntryHouseBaseInfoActivity base = next(entry, EntryHouseBaseInfoActivity.class);
        base.findViewById(R.id.tv_floor).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.et_floor)).setText("5");
        ((EditText) dialog.findViewById(R.id.et_total_floor)).setText("18");
        ((EditText) dialog.findViewById(R.id.et_total_floor)).onEditorAction(EditorInfo.IME_ACTION_DONE);
        base.findViewById(R.id.tv_room_type).performClick();
        dialog = ShadowDialog.getLatestDialog();
        ((WheelView) dialog.findViewById(R.id.wheelview1)).setCurrentItem(3);
        ((WheelView) dialog.findViewById(R.id.wheelview2)).setCurrentItem(2);
        ((WheelView) dialog.findViewById(R.id.wheelview3)).setCurrentItem(1);
        dialog.findViewById(R.id.tv_sure).performClick();
        ((EditText) base.findViewById(R.id.et_area)).setText("89.5");
        ((EditText) base.findViewById(R.id.et_total_price)).setText("320");
        base.findViewById(R.id.btn_right_2).performClick();
        returnResult(entry, base);
        assertEquals("平层 3室2厅1卫 89.5㎡ 320.0万", text(entry, R.id.tv_base_info_summary));

        entry.findViewById(R.id.tv_desc).performClick();
        EntryHouseDescActivity desc = next(entry, EntryHouseDescActivity.class);
        ((EditText) desc.findViewById(R.id.et_title)).setText("古荡新村 南北三房 近地铁");
        ((EditText) desc.findViewById(R.id.et_desc)).setText("采光好，业主诚心出售。");
        desc.findViewById(R.id.btn_right_2).performClick();
        returnResult(entry, desc);
        assertEquals("古荡新村 南北三房 近地铁", UserCacheUtil.getEntryHouseInfo().getTitle());

        entry.findViewById(R.id.tv_supplement).performClick();
        EntryHouseSupplementActivity more = next(entry, EntryHouseSupplementActivity.class);
        waitUntil("the house tags", () -> withText(more.findViewById(R.id.rv_house_location), "近地铁") != null);
        clickRow(more.findViewById(R.id.rv_house_type), "住宅");
        clickRow(more.findViewById(R.id.rv_house_nature), "商品房");
        clickRow(more.findViewById(R.id.rv_house_year), "70年");
        clickRow(more.findViewById(R.id.rv_house_orientation), "南");
        clickRow(more.findViewById(R.id.rv_house_location), "近地铁");
        more.findViewById(R.id.btn_right_2).performClick();
        returnResult(entry, more);
        assertEquals("住宅\u3000南\u3000商品房\u300070年", text(entry, R.id.tv_supplement_summary));

        entry.findViewById(R.id.tv_phone).performClick();
        EntryHouseOwnerActivity owner = next(entry, EntryHouseOwnerActivity.class);
        ((EditText) owner.findViewById(R.id.tv_name)).setText("王先生");
        ((EditText) owner.findViewById(R.id.tv_phone)).setText("13912345678");
        owner.findViewById(R.id.btn_right_2).performClick();
        returnResult(entry, owner);

        List<byte[]> picked = pickImages(entry, "a.jpg", "b.jpg");
        RecyclerView strip = entry.findViewById(R.id.recyclerView);
        strip.getChildAt(1).performClick();
        PreviewImageEntryActivity preview = next(entry, PreviewImageEntryActivity.class);
        ((CheckBox) preview.findViewById(R.id.checkBox)).setChecked(true);
        preview.findViewById(R.id.tv_tag).performClick();
        clickRow(preview.findViewById(R.id.recyclerView), "客厅");
        preview.findViewById(R.id.tv_sure).performClick();
        returnResult(entry, preview);

        assertTrue(entry.findViewById(R.id.tv_publish).isEnabled());
        entry.findViewById(R.id.tv_publish).performClick();
        waitUntil("the house published", () -> peekNext(entry) != null);
        assertEquals("发布成功", lastToast());
        HouseManageActivity shop = next(entry, HouseManageActivity.class);
        waitWithClock("my shop lists it", () -> withText(shop.findViewById(R.id.id_viewpager), "古荡新村 南北三房 近地铁") != null);

        JsonObject house = server.shopHouses(UserCacheUtil.getUserId()).get(0);
        assertEquals(3, house.get("communityId").getAsInt());
        assertEquals(70, house.get("propertyRightLimit").getAsInt());
        assertEquals("[1]", house.get("tags").toString());
        assertEquals("13912345678", house.getAsJsonArray("owners").get(0).getAsJsonObject().get("ownerPhone").getAsString());
        assertEquals(2, house.getAsJsonArray("images").size());
        for (JsonElement e : house.getAsJsonArray("images")) {
            JsonObject image = e.getAsJsonObject();
            assertEquals(image.get("isMajor").getAsBoolean(), "客厅".equals(image.get("tag").getAsString()));
            byte[] served = fetch(image.get("imagePath").getAsString());
            assertTrue(Arrays.equals(picked.get(0), served) || Arrays.equals(picked.get(1), served));
        }
    }

    /** E3: 更新小区 from a house's "more" dialog; a new area from the area picker and a count, 保存. */
    @Test
    public void correctsTheCommunityOfAHouse() {
        HouseManageActivity manage = openHouseManage("13800001003");
        importAndOpenMore(manage).findViewById(R.id.ll_update_community).performClick();
        waitUntil("the community screen", () -> peekNext(manage) != null);
        EntryCommunityBaseInfoActivity community = next(manage, EntryCommunityBaseInfoActivity.class);
        assertEquals("西溪水岸", text(community, R.id.tv_name));
        assertFalse(community.findViewById(R.id.tv_name).isEnabled());

        community.findViewById(R.id.tv_area_name).performClick();
        HouseAreaSnippetActivity areas = next(community, HouseAreaSnippetActivity.class);
        RecyclerView districts = areas.findViewById(R.id.rv_a);
        waitUntil("the area tree", () -> withText(districts, "余杭区") != null);
        clickRow(districts, "余杭区");
        clickRow(areas.findViewById(R.id.rv_b), "良渚");
        returnResult(community, areas);
        assertEquals("余杭区 - 良渚", text(community, R.id.tv_area_name));
        ((EditText) community.findViewById(R.id.et_total_resident_count)).setText("2100");
        community.findViewById(R.id.btn_right_2).performClick();
        waitUntil("the save", () -> community.isFinishing());
        assertEquals("修改小区信息成功!", lastToast());

        JsonObject saved = server.community("西溪水岸");
        assertEquals(33011002, saved.get("estateAreaId").getAsInt());
        assertEquals(2100, saved.get("totalResidentCount").getAsInt());
    }

    /** E4 (edit): 编辑 from the "more" dialog loads /house/info; a new title is saved with /house/edit. */
    @Test
    public void editsAHouseOfMyShop() {
        HouseManageActivity manage = openHouseManage("13800001005");
        importAndOpenMore(manage).findViewById(R.id.ll_edit_house).performClick();
        EntryHouseActivity entry = next(manage, EntryHouseActivity.class);
        waitUntil("the house loaded", () -> HOUSE.equals(text(entry, R.id.tv_desc_summary)));
        assertEquals("西溪水岸", text(entry, R.id.tv_title));
        assertEquals("平层 3室2厅2卫 110.0㎡ 495.0万", text(entry, R.id.tv_base_info_summary));

        entry.findViewById(R.id.tv_desc).performClick();
        EntryHouseDescActivity desc = next(entry, EntryHouseDescActivity.class);
        assertEquals(HOUSE, text(desc, R.id.et_title));
        ((EditText) desc.findViewById(R.id.et_title)).setText("西溪水岸 次新三房 降价");
        desc.findViewById(R.id.btn_right_2).performClick();
        returnResult(entry, desc);
        entry.findViewById(R.id.tv_publish).performClick();
        waitUntil("the save", () -> entry.isFinishing());
        assertEquals("修改成功", lastToast());
        List<JsonObject> houses = server.shopHouses(UserCacheUtil.getUserId());
        assertEquals(1, houses.size());
        assertEquals("西溪水岸 次新三房 降价", houses.get(0).get("title").getAsString());
        assertEquals(3, houses.get(0).getAsJsonArray("images").size());
    }
}
