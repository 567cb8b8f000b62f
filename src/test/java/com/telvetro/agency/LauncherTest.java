package com.telvetro.agency;

import android.app.Activity;

import com.telvetro.agency.activity.LoginActivity;
import com.telvetro.agency.entitys.AgentInfoBean;
import com.telvetro.agency.utils.UserCacheUtil;

import org.junit.Test;
import org.robolectric.Shadows;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class LauncherTest extends AppTestBase {

    @Test
    public void newInstallOpensTheLoginScreen() {
        Activity launcher = launch();
        Activity login = next(launcher, LoginActivity.class);
        assertTrue(launcher.isFinishing());
        assertTrue(texts(login.getWindow().getDecorView()).contains("微信登录"));
    }

    @Test
    public void loggedInAgentGoesToTheMainScreenWithoutStartUpChores() {
        UserCacheUtil.setLoginState("1");
        AgentInfoBean agent = new AgentInfoBean();
        agent.setPhone("13800000001");
        UserCacheUtil.setUserInfo(agent);
        Activity launcher = launch();
        android.content.Intent intent = Shadows.shadowOf(launcher).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), intent.getComponent().getClassName());
        assertTrue(intent.getBooleanExtra("isFromSplash", false));
    }
}
