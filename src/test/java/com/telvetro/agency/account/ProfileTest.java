package com.telvetro.agency.account;

import android.view.View;

import com.alibaba.sdk.android.push.noonesdk.PushServiceFactory;
import com.telvetro.agency.MainActivity;
import com.telvetro.agency.R;
import com.telvetro.agency.activity.LoginActivity;
import com.telvetro.agency.activity.MineAgentInfoActivity;
import com.telvetro.agency.activity.PhoneModifyActivity;
import com.telvetro.agency.utils.UserCacheUtil;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** A4 change my phone number and A5 log out, from the Mine tab's profile. */
public class ProfileTest extends AccountTestBase {

    @Test
    public void changesThePhoneNumber() {
        PhoneModifyActivity modify = openPhoneModify("13800000031");
        passOldNumber(modify);
        sendCode(modify, "13800000032");
        modify.findViewById(R.id.btn_right_2).performClick();
        waitUntil("the screen to close", modify::isFinishing);
        assertEquals("修改并绑定成功！", lastToast());
        assertEquals("13800000032", server.agentPhoneAndName(userId())[0]);
    }

    @Test
    public void anExpiredOrWrongCodeIsRefused() {
        PhoneModifyActivity modify = openPhoneModify("13800000033");
        modify.findViewById(R.id.btn_get_verify_code).performClick();
        settle();
        type(modify, R.id.et_verify_code, server.lastSmsCode("13800000033"));
        server.expireSmsCodes("13800000033");
        modify.findViewById(R.id.btn_right_2).performClick();
        settle();
        assertEquals(View.GONE, modify.findViewById(R.id.et_phone).getVisibility());

        passOldNumber(modify);
        sendCode(modify, "13800000034");
        type(modify, R.id.et_verify_code, server.lastSmsCode("13800000034").equals("000000") ? "111111" : "000000");
        modify.findViewById(R.id.btn_right_2).performClick();
        settle();
        assertEquals("验证码错误", lastToast());
        assertFalse(modify.isFinishing());
        assertEquals("13800000033", server.agentPhoneAndName(userId())[0]);
    }

    @Test
    public void logsOut() {
        MainActivity main = loginByPhone("13800000035");
        String userId = userId();
        settle();
        assertEquals(userId, PushServiceFactory.boundAccount());
        MineAgentInfoActivity profile = openProfile(main);
        profile.findViewById(R.id.btn_loginout).performClick();
        waitUntil("the login screen", () -> peekNext(profile) != null);
        next(profile, LoginActivity.class);
        assertEquals(0, server.sessionCount(userId));
        assertFalse(UserCacheUtil.isLogin());
        assertNull(PushServiceFactory.boundAccount());
        assertTrue(main.isFinishing());
    }

    /** Login → Mine tab → avatar → profile → phone number. */
    private PhoneModifyActivity openPhoneModify(String phone) {
        MineAgentInfoActivity profile = openProfile(loginByPhone(phone));
        profile.findViewById(R.id.tv_phone).performClick();
        return next(profile, PhoneModifyActivity.class);
    }

    /** Step 1: the old number's code unlocks the new number's field. */
    private void passOldNumber(PhoneModifyActivity modify) {
        String old = UserCacheUtil.getUserInfo().getPhone();
        modify.findViewById(R.id.btn_get_verify_code).performClick();
        settle();
        type(modify, R.id.et_verify_code, server.lastSmsCode(old));
        modify.findViewById(R.id.btn_right_2).performClick();
        settle();
        assertEquals(View.VISIBLE, modify.findViewById(R.id.et_phone).getVisibility());
    }

    /** Step 2: the new number and the code sent to it. */
    private void sendCode(PhoneModifyActivity modify, String phone) {
        type(modify, R.id.et_phone, phone);
        modify.findViewById(R.id.btn_get_verify_code).performClick();
        settle();
        type(modify, R.id.et_verify_code, server.lastSmsCode(phone));
    }
}
