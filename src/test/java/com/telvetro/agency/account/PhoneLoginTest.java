package com.telvetro.agency.account;

import android.Manifest;
import android.content.pm.PackageManager;
import android.widget.EditText;

import com.telvetro.agency.MainActivity;
import com.telvetro.agency.R;
import com.telvetro.agency.activity.LoginActivity;
import com.telvetro.agency.activity.PhoneLoginActivity;
import com.telvetro.agency.utils.UserCacheUtil;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** A2: log in with a phone number and an SMS code. */
public class PhoneLoginTest extends AccountTestBase {

    @Test
    public void logsInWithTheSmsCodeAndOpensTheMainScreen() {
        MainActivity main = loginByPhone("13800000001");
        assertNotNull(main);
        assertTrue(UserCacheUtil.isLogin());
        assertEquals("13800000001", UserCacheUtil.getUserInfo().getPhone());
    }

    @Test
    public void aWrongCodeIsRefused() {
        PhoneLoginActivity screen = openPhoneLogin();
        ((EditText) screen.findViewById(R.id.et_phone)).setText("13800000002");
        screen.findViewById(R.id.btn_get_verify_code).performClick();
        settle();
        String wrong = server.lastSmsCode("13800000002").equals("000000") ? "111111" : "000000";
        ((EditText) screen.findViewById(R.id.et_verify_code)).setText(wrong);
        screen.findViewById(R.id.btn_bind_phone).performClick();
        waitUntil("the refusal", () -> "登录失败".equals(lastToast()));
        assertNull(peekNext(screen));
        assertFalse(UserCacheUtil.isLogin());
    }

    @Test
    public void aRefusedStoragePermissionIsSaidAndKeepsTheLogin() {
        Shadows.shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE);
        PhoneLoginActivity screen = openPhoneLogin();
        ((EditText) screen.findViewById(R.id.et_phone)).setText("13800000004");
        screen.findViewById(R.id.btn_get_verify_code).performClick();
        waitUntil("the SMS code", () -> server.lastSmsCode("13800000004") != null);
        ((EditText) screen.findViewById(R.id.et_verify_code)).setText(server.lastSmsCode("13800000004"));
        screen.findViewById(R.id.btn_bind_phone).performClick();
        waitUntil("the permission request", () -> Shadows.shadowOf(screen).getLastRequestedPermission() != null);
        ShadowActivity.PermissionsRequest asked = Shadows.shadowOf(screen).getLastRequestedPermission();
        screen.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions,
                new int[]{PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED});
        assertEquals("获取存储权限失败，无法完成登录", lastToast());
        assertFalse(screen.isFinishing());
        assertFalse(UserCacheUtil.isLogin());
    }

    @Test
    public void anEmptyCodeIsNotSent() {
        PhoneLoginActivity screen = openPhoneLogin();
        ((EditText) screen.findViewById(R.id.et_phone)).setText("13800000003");
        screen.findViewById(R.id.btn_bind_phone).performClick();
        assertEquals("请输入短信验证码...", lastToast());
        assertNull(server.lastSmsCode("13800000003"));
    }

    private static PhoneLoginActivity openPhoneLogin() {
        LoginActivity login = next(launch(), LoginActivity.class);
        login.findViewById(R.id.btn_login_phone).performClick();
        return next(login, PhoneLoginActivity.class);
    }
}
