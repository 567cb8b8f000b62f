package com.telvetro.agency;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.telvetro.agency.activity.LoginActivity;
import com.telvetro.agency.activity.PhoneLoginActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import stub.backend.BackendServer;

import static org.junit.Assert.fail;

/** Runs each test against the backend stand-in started in-process, with the app pointed at it. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public abstract class AppTestBase {

    protected BackendServer server;

    @Before
    public void startBackend() throws Exception {
        resetStatics();
        server = BackendServer.start(0);
        System.setProperty("agency.api.host", server.baseUrl());
        Application app = RuntimeEnvironment.getApplication();
        Shadows.shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.READ_PHONE_STATE,
                Manifest.permission.CAMERA, Manifest.permission.READ_CONTACTS);
    }

    /** Glide waits here for its loads in flight, so that their results don't reach the next test. */
    @After
    public void stopBackend() {
        com.bumptech.glide.Glide.tearDown();
        server.stop();
    }

    /** Robolectric keeps static state between tests: start each one as a fresh process would. */
    private static void resetStatics() throws Exception {
        setStatic(com.telvetro.agency.utils.UserCacheUtil.class, "mACache", null);
        setStatic(com.telvetro.agency.utils.WxShareAndLoginUtils.class, "iwxapi", null);
        setStatic(com.telvetro.agency.utils.LocationUtils.class, "instance", null);
        setStatic(org.greenrobot.eventbus.EventBus.class, "defaultInstance", null);
        com.tencent.mm.opensdk.openapi.WXAPIFactory.sentRequests().clear();
        com.tencent.mm.opensdk.openapi.WXAPIFactory.signIn("wx-openid-1");
    }

    private static void setStatic(Class<?> cls, String field, Object value) throws Exception {
        java.lang.reflect.Field f = cls.getDeclaredField(field);
        f.setAccessible(true);
        f.set(null, value);
    }

    /** Lets the main looper and the network run until the condition holds. */
    protected static void waitUntil(String what, BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 15000;
        while (System.currentTimeMillis() < end) {
            Shadows.shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
        fail("timed out waiting for " + what);
    }

    /** Starts the manifest's launcher the way the system does. */
    protected static Activity launch() {
        Application app = RuntimeEnvironment.getApplication();
        Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        try {
            Class<? extends Activity> cls = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
            return Robolectric.buildActivity(cls, intent).setup().get();
        } catch (ClassNotFoundException e) {
            throw new RuntimeException(e);
        }
    }

    /** The activity the given one started next, created and resumed. */
    protected static <T extends Activity> T next(Activity from, Class<T> cls) {
        Intent intent = Shadows.shadowOf(from).getNextStartedActivity();
        if (intent == null || !cls.getName().equals(intent.getComponent().getClassName())) {
            fail("expected " + cls.getSimpleName() + " to start, got " + intent);
        }
        return Robolectric.buildActivity(cls, intent).setup().visible().get();
    }

    /** Whatever activity the given one started next, created and resumed. */
    protected static Activity next(Activity from) throws ClassNotFoundException {
        Intent intent = Shadows.shadowOf(from).getNextStartedActivity();
        Class<? extends Activity> cls = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        return Robolectric.buildActivity(cls, intent).setup().visible().get();
    }

    /** Peeks at the activity the given one started last, without taking it off the list. */
    protected static Intent peekNext(Activity from) {
        return Shadows.shadowOf(from).peekNextStartedActivity();
    }

    /** Logs in from the program's start with a phone number and the SMS code the stand-in sent. */
    protected MainActivity loginByPhone(String phone) {
        Activity launcher = launch();
        LoginActivity login = next(launcher, LoginActivity.class);
        login.findViewById(R.id.btn_login_phone).performClick();
        PhoneLoginActivity phoneLogin = next(login, PhoneLoginActivity.class);
        ((EditText) phoneLogin.findViewById(R.id.et_phone)).setText(phone);
        phoneLogin.findViewById(R.id.btn_get_verify_code).performClick();
        waitUntil("the SMS code", () -> server.lastSmsCode(phone) != null);
        ((EditText) phoneLogin.findViewById(R.id.et_verify_code)).setText(server.lastSmsCode(phone));
        phoneLogin.findViewById(R.id.btn_bind_phone).performClick();
        waitUntil("the main screen", () -> peekNext(phoneLogin) != null);
        MainActivity main = next(phoneLogin, MainActivity.class);
        Robolectric.flushForegroundThreadScheduler();
        ShadowLooper.idleMainLooper(1, java.util.concurrent.TimeUnit.SECONDS);
        return main;
    }

    /** Like waitUntil, but lets the main looper's clock run too, so delayed posts (list loads, reloads) happen. */
    protected static void await(String what, BooleanSupplier condition) {
        waitUntil(what, () -> {
            ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
            try {
                return condition.getAsBoolean();
            } catch (AssertionError notYetShown) {
                return false;
            }
        });
    }

    /** Puts these picture files in the device's MediaStore, as the gallery reads it (_ID, DATA). */
    protected static void mediaStoreWith(List<String> paths) {
        List<Object[]> rows = new ArrayList<>();
        for (int i = 0; i < paths.size(); i++) {
            rows.add(new Object[]{i + 1, paths.get(i)});
        }
        provider(MediaStore.AUTHORITY, rows);
    }

    /** A read-only provider on the device that answers every query with these rows, in the columns asked for. */
    protected static void provider(String authority, List<Object[]> rows) {
        ShadowContentResolver.registerProviderInternal(authority, new ContentProvider() {
            @Override
            public boolean onCreate() {
                return true;
            }

            @Override
            public Cursor query(Uri uri, String[] columns, String selection, String[] args, String order) {
                MatrixCursor cursor = new MatrixCursor(columns);
                for (Object[] row : rows) {
                    cursor.addRow(row);
                }
                return cursor;
            }

            @Override
            public String getType(Uri uri) {
                return null;
            }

            @Override
            public Uri insert(Uri uri, ContentValues values) {
                return null;
            }

            @Override
            public int delete(Uri uri, String selection, String[] args) {
                return 0;
            }

            @Override
            public int update(Uri uri, ContentValues values, String selection, String[] args) {
                return 0;
            }
        });
    }

    /** Lets every request under way finish and its answer reach the screen. */
    protected static void settle() {
        okhttp3.Dispatcher d = com.dorvenor.sheep.okgo.OkGo.getInstance().getOkHttpClient().dispatcher();
        waitUntil("the answers", () -> d.runningCallsCount() + d.queuedCallsCount() == 0);
        ShadowLooper.idleMainLooper();
    }

    /** The agent's id on the server. */
    protected static String userId() {
        return com.telvetro.agency.utils.UserCacheUtil.getUserId();
    }

    /** Hands the finished screen's result back to the screen that started it for a result. */
    protected static void returnResult(Activity caller, Activity screen) {
        if (!screen.isFinishing()) {
            fail(screen.getClass().getSimpleName() + " did not finish");
        }
        Shadows.shadowOf(caller).receiveResult(screen.getIntent(), Shadows.shadowOf(screen).getResultCode(),
                Shadows.shadowOf(screen).getResultIntent());
    }

    /** The first view of this type under root. */
    protected static <T extends View> T find(View root, Class<T> type) {
        if (type.isInstance(root)) {
            return type.cast(root);
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                T v = find(((ViewGroup) root).getChildAt(i), type);
                if (v != null) {
                    return v;
                }
            }
        }
        return null;
    }

    /** The visible view under root whose text is exactly this, or null. */
    protected static View withText(View root, String text) {
        if (root.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) {
            return root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View v = withText(((ViewGroup) root).getChildAt(i), text);
                if (v != null) {
                    return v;
                }
            }
        }
        return null;
    }

    /** What the backend stand-in serves at the URL. */
    protected static byte[] fetch(String url) throws java.io.IOException {
        try (java.io.InputStream in = new java.net.URL(url).openStream()) {
            return in.readAllBytes();
        }
    }

    /** The last toast's text (ToastUtil shows its text in a custom view). */
    protected static String lastToast() {
        android.widget.Toast toast = ShadowToast.getLatestToast();
        if (toast == null) {
            return null;
        }
        if (toast.getView() != null) {
            TextView title = toast.getView().findViewById(R.id.title_tv);
            if (title != null) {
                return title.getText().toString();
            }
        }
        return ShadowToast.getTextOfLatestToast();
    }

    /** The visible texts under a view. */
    protected static List<String> texts(View root) {
        List<String> out = new ArrayList<>();
        collect(root, out);
        return out;
    }

    private static void collect(View v, List<String> out) {
        if (v.getVisibility() != View.VISIBLE) {
            return;
        }
        if (v instanceof TextView && ((TextView) v).getText().length() > 0) {
            out.add(((TextView) v).getText().toString());
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                collect(((ViewGroup) v).getChildAt(i), out);
            }
        }
    }
}
