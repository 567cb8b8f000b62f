package com.telvetro.agency.account;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.provider.Settings;

import com.alibaba.sdk.android.push.noonesdk.PushServiceFactory;
import com.telvetro.agency.MainActivity;
import com.telvetro.agency.R;
import com.telvetro.agency.activity.LoginActivity;
import com.telvetro.agency.fragment.TabCustomerFragment;
import com.telvetro.agency.fragment.TabExpandFragment;
import com.telvetro.agency.fragment.TabHomeFragment;
import com.telvetro.agency.fragment.TabMineFragment;
import com.telvetro.agency.service.PropertiesService;
import com.telvetro.agency.utils.UserCacheUtil;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** §0 the main screen and its forced re-login; A6 the start-up chores after login. */
public class MainScreenTest extends AccountTestBase {

    @After
    public void unbindRealServices() {
        System.clearProperty("robolectric.bindRealServices");
    }

    @Test
    public void showsTheFourTabsAndTheAddDialog() {
        MainActivity main = loginByPhone("13800000021");
        settle();
        assertTrue(texts(tabView(main, TabHomeFragment.class)).contains("学区房帮选模板上新，一键生成专属购房指南。"));
        tab(main, R.id.ll_expand);
        settle();
        assertTrue(texts(tabView(main, TabExpandFragment.class)).containsAll(Arrays.asList("学区房帮选", "简约房源海报")));
        tab(main, R.id.ll_customer);
        settle();
        assertTrue(texts(tabView(main, TabCustomerFragment.class)).containsAll(Arrays.asList("A类客户", "微店访客　　8人")));
        tab(main, R.id.ll_my);
        settle();
        assertTrue(texts(tabView(main, TabMineFragment.class)).containsAll(Arrays.asList("138****0021", "普通会员")));
        assertNull("no update dialog for the current version", ShadowAlertDialog.getLatestAlertDialog());

        main.findViewById(R.id.ll_main_add).performClick();
        List<String> entries = texts(ShadowDialog.getLatestDialog().getWindow().getDecorView());
        assertTrue(entries.containsAll(Arrays.asList("分享微店", "推荐房源", "制作海报")));
    }

    @Test
    public void startUpAsksPermissionsBindsPushAndCachesTheShop() throws Exception {
        Shadows.shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.READ_PHONE_STATE);
        MainActivity main = loginByPhone("13800000022");
        ShadowActivity.PermissionsRequest asked = Shadows.shadowOf(main).getLastRequestedPermission();
        assertArrayEquals(new String[]{Manifest.permission.READ_PHONE_STATE}, asked.requestedPermissions);
        assertEquals(userId(), PushServiceFactory.boundAccount());

        Intent started = Shadows.shadowOf(main).getNextStartedService();
        assertEquals(PropertiesService.class.getName(), started.getComponent().getClassName());
        Robolectric.buildService(PropertiesService.class, started).create().startCommand(0, 1);
        waitUntil("the shop card background", () -> UserCacheUtil.getUserShopBG() != null);
        settle();
        assertTrue(UserCacheUtil.getUserShopQrCode().contains("/qr/shop/" + userId()));
        assertTrue(UserCacheUtil.getCacheInstance().getAsString(UserCacheUtil.CONFIG_DIC).contains("住宅"));
        assertEquals("13800000022", UserCacheUtil.getUserInfo().getPhone());
    }

    @Test
    public void anUpdateIsDownloadedAndHandedToTheInstaller() {
        System.setProperty("robolectric.bindRealServices", "true");
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        server.setVersion("1.0.1", 2, "<p>修复若干问题</p>", "/apk/agency-1.0.1.apk");
        MainActivity main = loginByPhone("13800000023");
        waitUntil("the update dialog", () -> ShadowAlertDialog.getLatestAlertDialog() != null);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("发现房易宝经纪新版本啦", Shadows.shadowOf(dialog).getTitle().toString());

        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        waitUntil("the install permission screen", () -> Shadows.shadowOf(main).peekNextStartedActivityForResult() != null
                && Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES.equals(Shadows.shadowOf(main).peekNextStartedActivityForResult().intent.getAction()));
        ShadowActivity.IntentForResult settings = Shadows.shadowOf(main).getNextStartedActivityForResult();
        assertEquals(1, settings.requestCode);

        Shadows.shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).setCanRequestPackageInstalls(true);
        Shadows.shadowOf(main).receiveResult(settings.intent, Activity.RESULT_OK, null);
        Intent install = Shadows.shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        Uri apk = install.getData();
        assertTrue(new File(main.getExternalCacheDir(), apk.getLastPathSegment()).length() > 0);
    }

    @Test
    public void aRejectedTokenOpensTheLoginScreen() {
        MainActivity main = loginByPhone("13800000024");
        settle();
        server.dropSessions(userId());
        tab(main, R.id.ll_my);
        waitUntil("the login screen", () -> peekNext(main) != null);
        next(main, LoginActivity.class);
    }
}
