package com.telvetro.agency.account;


import com.telvetro.agency.MainActivity;
import com.telvetro.agency.R;
import com.telvetro.agency.activity.LoginActivity;
import com.telvetro.agency.activity.PhoneBindActivity;
import com.telvetro.agency.utils.UserCacheUtil;
import com.telvetro.agency.wxapi.WXEntryActivity;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import org.junit.Test;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** A1: log in with WeChat; A3: an agent without a phone binds number and real name. */
public class WeChatLoginTest extends AccountTestBase {

    @Test
    public void logsInWithWeChatAndBindsPhoneAndName() {
        PhoneBindActivity bind = loginByWeChat();
        type(bind, R.id.et_phone, "13800000011");
        type(bind, R.id.et_name, "王小明");
        bind.findViewById(R.id.btn_get_verify_code).performClick();
        waitUntil("the SMS code", () -> server.lastSmsCode("13800000011") != null);
        type(bind, R.id.et_verify_code, server.lastSmsCode("13800000011"));
        bind.findViewById(R.id.btn_bind_phone).performClick();
        waitUntil("the main screen", () -> peekNext(bind) != null);
        next(bind, MainActivity.class);
        assertArrayEquals(new String[]{"13800000011", "王小明"}, server.agentPhoneAndName(userId()));
    }

    @Test
    public void bindingRefusesAnEmptyPhoneAndAWrongCode() {
        PhoneBindActivity bind = loginByWeChat();
        type(bind, R.id.et_name, "王小明");
        assertFalse(bind.findViewById(R.id.btn_get_verify_code).isEnabled());
        bind.findViewById(R.id.btn_bind_phone).performClick();
        assertEquals("请输入正确的手机号...", lastToast());

        type(bind, R.id.et_phone, "13800000012");
        bind.findViewById(R.id.btn_get_verify_code).performClick();
        waitUntil("the SMS code", () -> server.lastSmsCode("13800000012") != null);
        type(bind, R.id.et_verify_code, server.lastSmsCode("13800000012").equals("000000") ? "111111" : "000000");
        bind.findViewById(R.id.btn_bind_phone).performClick();
        settle();
        assertNull(peekNext(bind));
        assertEquals("", server.agentPhoneAndName(userId())[0]);
    }

    @Test
    public void startingAgainBeforeBindingOpensTheBindingScreen() {
        loginByWeChat();
        next(launch(), PhoneBindActivity.class);
    }

    @Test
    public void theSameWeChatUserGetsHisAgentAgainAndAnotherUserAnother() {
        loginByWeChat();
        String agent = userId();
        UserCacheUtil.getCacheInstance().clear(); // the app's data cleared: log in afresh
        loginByWeChat();
        assertEquals(agent, userId());
        UserCacheUtil.getCacheInstance().clear();
        WXAPIFactory.signIn("wx-openid-2");
        loginByWeChat();
        assertNotEquals(agent, userId());
    }

    /** Login screen → WeChat → the WeChat callback screen → the server → the phone binding screen. */
    private PhoneBindActivity loginByWeChat() {
        LoginActivity login = next(launch(), LoginActivity.class);
        login.findViewById(R.id.btn_login).performClick();
        assertTrue(WXAPIFactory.sentRequests().get(0) instanceof SendAuth.Req);
        nextFromApp(WXEntryActivity.class);
        waitUntil("the binding screen", () -> peekNext(login) != null);
        return next(login, PhoneBindActivity.class);
    }
}
