package com.telvetro.agency.mine;

import android.app.Dialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;

import com.telvetro.agency.MainActivity;
import com.telvetro.agency.R;
import com.telvetro.agency.activity.MineBindCompanyActivity;
import com.telvetro.agency.activity.MineCardAttestActivity;
import com.telvetro.agency.activity.MineJoinCompanyActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** I4 business-card certification, I5 agency company binding and cooperation. */
public class CardAndCompanyTest extends MineTestBase {

    @Test
    public void submitsTheBusinessCardForReview() throws Exception {
        MainActivity main = openMine("13800001410");
        MineCardAttestActivity card = openCard(main);
        File photo = image(0xFFB24D);
        card.findViewById(R.id.iv_image).performClick();
        pick(card, photo);
        ((EditText) card.findViewById(R.id.et_company)).setText("杭州安居房产");
        ((EditText) card.findViewById(R.id.et_store)).setText("文三路店");
        card.findViewById(R.id.btn_right_2).performClick();
        waitUntil("the card under review", () -> text(card, R.id.txt_title).contains("审核中"));
        assertEquals("0", server.agentInfo(userId()).get("businessCardStatus").getAsString());
        assertArrayEquals(bytes(photo), fetch(server.agentInfo(userId()).get("businessCardImage").getAsString()));
        assertFalse(card.findViewById(R.id.et_store).isEnabled());

        server.reviewBusinessCard(userId(), true);
        resume(main);
        waitUntil("the Mine tab reloaded", () -> text(main, R.id.tv_business_card_status).equals("已认证"));
    }

    @Test
    public void joinsLeavesAndAppliesToCooperate() {
        MainActivity main = openMine("13800001411");
        join(main);
        assertEquals("0", server.agentInfo(userId()).get("companyBindStatus").getAsString());
        server.reviewCompanyBinding(userId(), true);
        resume(main);
        waitUntil("the Mine tab reloaded", () -> text(main, R.id.tv_bind_company_state).equals("已绑定"));
        assertEquals("杭州安居房产/文三路店", text(main, R.id.tv_agent_shop));

        MineBindCompanyActivity bind = openCompany(main);
        waitUntil("the bound company", () -> text(bind, R.id.tv_company).equals("杭州安居房产"));
        assertEquals("文三路店", text(bind, R.id.tv_store));
        bind.findViewById(R.id.btn_unbind).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_sure).performClick();
        waitUntil("the binding removed", () -> "删除绑定关系成功！".equals(lastToast()));
        assertEquals("", server.agentInfo(userId()).get("companyBindStatus").getAsString());

        search(bind, "置家");
        bind.findViewById(R.id.tv_apply_cooperation).performClick();
        Dialog apply = ShadowDialog.getLatestDialog();
        ((EditText) apply.findViewById(R.id.et_company)).setText("西溪房产");
        ((EditText) apply.findViewById(R.id.et_phone)).setText("13900001411");
        apply.findViewById(R.id.tv_sure).performClick();
        waitUntil("the application sent", bind::isFinishing);
        assertEquals("提交成功，我们尽快与您联系！", lastToast());
        assertEquals("西溪房产", server.suggestsAndCooperations().get(0).get("companyName").getAsString());
    }

    @Test
    public void aCardWithoutPhotoIsRefusedAndABoundCompanyIsLocked() {
        MainActivity main = openMine("13800001412");
        MineCardAttestActivity card = openCard(main);
        ((EditText) card.findViewById(R.id.et_company)).setText("杭州安居房产");
        ((EditText) card.findViewById(R.id.et_store)).setText("文三路店");
        card.findViewById(R.id.btn_right_2).performClick();
        assertEquals("请选择个人名片...", lastToast());
        assertEquals("", server.agentInfo(userId()).get("businessCardStatus").getAsString());

        join(main);
        server.reviewCompanyBinding(userId(), true);
        resume(main);
        waitUntil("the Mine tab reloaded", () -> text(main, R.id.tv_bind_company_state).equals("已绑定"));
        MineCardAttestActivity locked = openCard(main);
        assertEquals("杭州安居房产", text(locked, R.id.et_company));
        assertFalse(locked.findViewById(R.id.et_company).isEnabled());
        assertTrue(locked.findViewById(R.id.et_store).isEnabled());
    }

    @Test
    public void aCompanyWithoutDepartmentsAndABadContactPhoneAreRefused() {
        MainActivity main = openMine("13800001413");
        MineBindCompanyActivity bind = openCompany(main);
        RecyclerView list = search(bind, "钱塘");
        list.getChildAt(0).performClick();
        assertEquals("该公司下暂无分组！", lastToast());
        assertNull(peekNext(bind));

        bind.findViewById(R.id.tv_apply_cooperation).performClick();
        Dialog apply = ShadowDialog.getLatestDialog();
        ((EditText) apply.findViewById(R.id.et_company)).setText("西溪房产");
        ((EditText) apply.findViewById(R.id.et_phone)).setText("12345");
        apply.findViewById(R.id.tv_sure).performClick();
        assertEquals("请填写正确的联系电话...", lastToast());
        assertTrue(server.suggestsAndCooperations().isEmpty());
    }

    private MineCardAttestActivity openCard(MainActivity main) {
        main.findViewById(R.id.rl_certification).performClick();
        MineCardAttestActivity card = next(main, MineCardAttestActivity.class);
        waitUntil("the card info", () -> card.findViewById(R.id.btn_right_2).getVisibility() == View.VISIBLE);
        return card;
    }

    private MineBindCompanyActivity openCompany(MainActivity main) {
        main.findViewById(R.id.rl_company).performClick();
        MineBindCompanyActivity bind = next(main, MineBindCompanyActivity.class);
        settle(); // the binding info
        return bind;
    }

    /** Types in the search box as the agent does, until the companies found show. */
    private static RecyclerView search(MineBindCompanyActivity bind, String keyword) {
        EditText filter = bind.findViewById(R.id.filter_edit);
        for (int i = 1; i <= keyword.length(); i++) {
            filter.setText(keyword.substring(0, i));
        }
        RecyclerView list = bind.findViewById(R.id.recyclerView);
        waitUntil("the companies found", () -> list.getChildCount() > 1);
        return list;
    }

    /** Mine → 绑定经纪公司 → search → the company → apply to join its first department. */
    private void join(MainActivity main) {
        MineBindCompanyActivity bind = openCompany(main);
        search(bind, "安居").getChildAt(0).performClick();
        MineJoinCompanyActivity join = next(bind, MineJoinCompanyActivity.class);
        assertEquals("杭州安居房产", text(join, R.id.tv_name));
        RecyclerView departments = join.findViewById(R.id.recyclerView);
        waitUntil("the departments", () -> departments.getChildCount() == 3);
        departments.getChildAt(0).findViewById(R.id.tv_apply).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_sure).performClick();
        waitUntil("the application sent", join::isFinishing);
        assertEquals("申请成功，我们将尽快处理！", lastToast());
    }
}
