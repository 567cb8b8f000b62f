package com.telvetro.agency.entry;

import android.app.Dialog;
import android.support.v7.widget.RecyclerView;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import com.telvetro.agency.R;
import com.telvetro.agency.activity.EntryCommunityBaseInfoActivity;
import com.telvetro.agency.activity.EntryHouseActivity;
import com.telvetro.agency.activity.EntryHouseBaseInfoActivity;
import com.telvetro.agency.activity.EntryHouseDescActivity;
import com.telvetro.agency.activity.EntryHouseOwnerActivity;
import com.telvetro.agency.activity.HouseManageActivity;
import com.telvetro.agency.utils.UserCacheUtil;

import org.junit.Test;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** The rules the house-entry screens hold to: required fields, the draft, the community's address. */
public class EntryRulesTest extends EntryTestBase {

    @Test
    public void baseInfoWantsFloorsLayoutAndAreaAndTakesAStudio() {
        EntryHouseActivity entry = openNewEntry("13800001011");
        entry.findViewById(R.id.tv_base_info).performClick();
        EntryHouseBaseInfoActivity base = next(entry, EntryHouseBaseInfoActivity.class);
        base.findViewById(R.id.btn_right_2).performClick();
        assertEquals("请设置房屋楼层...", lastToast());
        base.findViewById(R.id.tv_floor).performClick();
        Dialog floors = ShadowDialog.getLatestDialog();
        ((EditText) floors.findViewById(R.id.et_floor)).setText("20");
        ((EditText) floors.findViewById(R.id.et_floor)).onEditorAction(EditorInfo.IME_ACTION_DONE);
        assertEquals("请设置房屋楼层...", lastToast());
        assertTrue(floors.isShowing());
        ((EditText) floors.findViewById(R.id.et_total_floor)).setText("18");
        ((EditText) floors.findViewById(R.id.et_total_floor)).onEditorAction(EditorInfo.IME_ACTION_DONE);
        assertEquals("当前楼层不能大于总楼层...", lastToast());
        ((EditText) floors.findViewById(R.id.et_floor)).setText("2");
        ((EditText) floors.findViewById(R.id.et_total_floor)).onEditorAction(EditorInfo.IME_ACTION_DONE);
        base.findViewById(R.id.btn_right_2).performClick();
        assertEquals("请选择房屋户型...", lastToast());

        base.findViewById(R.id.tv_room_type).performClick();
        Dialog layout = ShadowDialog.getLatestDialog();
        clickRow(layout.findViewById(R.id.recyclerView), "开间");
        layout.findViewById(R.id.tv_sure).performClick();
        base.findViewById(R.id.btn_right_2).performClick();
        assertEquals("请输入建筑面积...", lastToast());
        ((EditText) base.findViewById(R.id.et_area)).setText("35");
        ((EditText) base.findViewById(R.id.et_total_price)).setText("120");
        base.findViewById(R.id.btn_right_2).performClick();
        returnResult(entry, base);
        assertEquals("已完成", text(entry, R.id.tv_base_info));
        assertEquals("开间 ", text(entry, R.id.tv_base_info_summary));
    }

    @Test
    public void aTitleAndRightOwnerPhonesAreRequired() {
        EntryHouseActivity entry = openNewEntry("13800001012");
        entry.findViewById(R.id.tv_desc).performClick();
        EntryHouseDescActivity desc = next(entry, EntryHouseDescActivity.class);
        ((EditText) desc.findViewById(R.id.et_desc)).setText("只写了描述");
        desc.findViewById(R.id.btn_right_2).performClick();
        assertEquals("标题不能为空!", lastToast());
        assertFalse(desc.isFinishing());

        entry.findViewById(R.id.tv_phone).performClick();
        EntryHouseOwnerActivity owner = next(entry, EntryHouseOwnerActivity.class);
        owner.findViewById(R.id.tv_add).performClick();
        assertEquals("请完善当前业主姓名...", lastToast());
        ((EditText) owner.findViewById(R.id.tv_name)).setText("王先生");
        ((EditText) owner.findViewById(R.id.tv_phone)).setText("1391234");
        owner.findViewById(R.id.btn_right_2).performClick();
        assertEquals("请填写正确的手机号码...", lastToast());
        assertFalse(owner.isFinishing());
        assertEquals("待完善", text(entry, R.id.tv_phone));
    }

    /** The draft lives in the cache; deleting one never published only clears it there. */
    @Test
    public void anUnpublishedDraftIsDeletedFromTheCache() {
        EntryHouseActivity entry = openNewEntry("13800001013");
        entry.findViewById(R.id.tv_desc).performClick();
        EntryHouseDescActivity desc = next(entry, EntryHouseDescActivity.class);
        ((EditText) desc.findViewById(R.id.et_title)).setText("古荡新村 两房");
        desc.findViewById(R.id.btn_right_2).performClick();
        returnResult(entry, desc);
        assertEquals("古荡新村 两房", UserCacheUtil.getEntryHouseInfo().getTitle());
        assertEquals(3, UserCacheUtil.getEntryHouseInfo().getCommunityId());
        assertFalse(entry.findViewById(R.id.tv_publish).isEnabled());

        entry.findViewById(R.id.tv_delete).performClick();
        Dialog confirm = ShadowDialog.getLatestDialog();
        assertEquals("是否删除该房源信息？", texts(confirm.findViewById(R.id.tv_content)).get(0));
        confirm.findViewById(R.id.tv_sure).performClick();
        assertTrue(entry.isFinishing());
        assertNull(UserCacheUtil.getEntryHouseInfo());
        assertTrue(server.shopHouses(UserCacheUtil.getUserId()).isEmpty());
    }

    @Test
    public void aCommunityIsNotSavedWithoutItsAddress() {
        HouseManageActivity manage = openHouseManage("13800001014");
        importAndOpenMore(manage).findViewById(R.id.ll_update_community).performClick();
        waitUntil("the community screen", () -> peekNext(manage) != null);
        EntryCommunityBaseInfoActivity community = next(manage, EntryCommunityBaseInfoActivity.class);
        ((EditText) community.findViewById(R.id.et_address)).setText(" ");
        community.findViewById(R.id.btn_right_2).performClick();
        assertEquals("请输入小区地址...", lastToast());
        assertFalse(community.isFinishing());
        assertEquals("余杭区文一西路与荆长路交叉口", server.community("西溪水岸").get("address").getAsString());
    }
}
