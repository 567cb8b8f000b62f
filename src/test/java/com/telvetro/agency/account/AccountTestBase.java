package com.telvetro.agency.account;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.EditText;

import com.alibaba.sdk.android.push.noonesdk.PushServiceFactory;
import com.telvetro.agency.AppTestBase;
import com.telvetro.agency.MainActivity;
import com.telvetro.agency.R;
import com.telvetro.agency.activity.MineAgentInfoActivity;
import com.telvetro.agency.fragment.TabMineFragment;

import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLooper;

import java.lang.reflect.Field;
import java.util.concurrent.TimeUnit;


import static org.junit.Assert.assertEquals;

/** The account tests' way to the Mine tab and the profile, and activities the app context started. */
abstract class AccountTestBase extends AppTestBase {

    /** The push stand-in keeps its bound account in a static: start each test without one. */
    @Before
    public void resetPush() throws Exception {
        Field f = PushServiceFactory.class.getDeclaredField("sService");
        f.setAccessible(true);
        f.set(null, null);
    }

    /** Types into a text field of the screen. */
    static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    /** Clicks a tab of the main screen and lets it load. */
    static void tab(MainActivity main, int id) {
        main.findViewById(id).performClick();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
    }

    /** The view of the main screen's tab fragment of the given class. */
    static View tabView(MainActivity main, Class<?> cls) {
        for (Fragment f : main.fragmentManager.getFragments()) {
            if (cls.isInstance(f)) {
                return f.getView();
            }
        }
        throw new AssertionError(cls.getSimpleName() + " not shown");
    }

    /** Mine tab → avatar: the agent's profile. */
    static MineAgentInfoActivity openProfile(MainActivity main) {
        tab(main, R.id.ll_my);
        settle();
        tabView(main, TabMineFragment.class).findViewById(R.id.user_avatar).performClick();
        return next(main, MineAgentInfoActivity.class);
    }

    /** The activity the application context started last (e.g. from a stand-in), created and resumed. */
    static <T extends Activity> T nextFromApp(Class<T> cls) {
        Intent intent = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(cls.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(cls, intent).setup().get();
    }
}
