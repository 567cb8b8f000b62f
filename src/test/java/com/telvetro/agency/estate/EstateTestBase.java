package com.telvetro.agency.estate;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.dorvenor.sheep.rvadapter.BaseQuickAdapter;
import com.telvetro.agency.AppTestBase;
import com.telvetro.agency.MainActivity;
import com.telvetro.agency.R;
import com.telvetro.agency.activity.ListActivity;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXImageObject;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.util.List;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/** Shared steps of the estate and poster tests: reach the screens the way the app joins them. */
public abstract class EstateTestBase extends AppTestBase {

    /** Home → 新房分销 (ll_share_shop), its rows loaded. */
    protected ListActivity openEstates(MainActivity main) {
        main.findViewById(R.id.ll_share_shop).performClick();
        ListActivity list = next(main, ListActivity.class);
        await("the estates", () -> rows(list(list)) > 0);
        return list;
    }

    /** The estate list → the row with that name → the estate's project page, loaded. */
    protected ListActivity openEstate(MainActivity main, String name) {
        ListActivity list = openEstates(main);
        clickRowWith(list(list), name);
        ListActivity detail = next(list, ListActivity.class);
        await("the estate page", () -> rowTexts(list(detail)).contains(name));
        return detail;
    }

    /** The screen's main list (id recyclerView). */
    protected static RecyclerView list(Activity a) {
        return a.findViewById(R.id.recyclerView);
    }

    protected static int rows(RecyclerView rv) {
        return rv == null || !(rv.getAdapter() instanceof BaseQuickAdapter) ? 0 : ((BaseQuickAdapter<?, ?>) rv.getAdapter()).getData().size();
    }

    /** The texts of the list's rows, laid out. */
    protected static List<String> rowTexts(RecyclerView rv) {
        layout(rv);
        return texts(rv);
    }

    /** Lays the list out tall enough to hold its rows. */
    protected static void layout(RecyclerView rv) {
        rv.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        rv.layout(0, 0, 720, rv.getMeasuredHeight());
    }

    /** Clicks the list's laid-out row whose texts contain the given one. */
    protected static void clickRowWith(RecyclerView rv, String text) {
        await("a row with " + text, () -> rowWith(rv, text) != null);
        rowWith(rv, text).performClick();
    }

    protected static View rowWith(RecyclerView rv, String text) {
        layout(rv);
        for (int i = 0; i < rv.getChildCount(); i++) {
            if (texts(rv.getChildAt(i)).contains(text)) {
                return rv.getChildAt(i);
            }
        }
        return null;
    }

    protected static <T> T notNull(T t) {
        assertNotNull(t);
        return t;
    }

    protected static String text(Activity a, int id) {
        return ((android.widget.TextView) a.findViewById(id)).getText().toString();
    }

    /** Taps the poster's save button: the picture is saved to storage, then sent to WeChat from the share dialog. */
    protected static void assertSavedAndShared(Activity poster, int saveId, int shareId) {
        ShadowApplication app = Shadows.shadowOf(RuntimeEnvironment.getApplication());
        int before = app.getBroadcastIntents().size();
        WXAPIFactory.sentRequests().clear();
        poster.findViewById(saveId).performClick();
        await("the saved picture", () -> app.getBroadcastIntents().size() > before);
        File saved = new File(app.getBroadcastIntents().get(app.getBroadcastIntents().size() - 1).getData().getPath());
        assertTrue(saved + " saved", saved.length() > 0);
        ShadowDialog.getLatestDialog().findViewById(shareId).performClick();
        await("the WeChat share", () -> !WXAPIFactory.sentRequests().isEmpty());
        SendMessageToWX.Req req = (SendMessageToWX.Req) WXAPIFactory.sentRequests().get(0);
        assertTrue(req.message.mediaObject instanceof WXImageObject);
    }

    /** The intent the activity started next, not built. */
    protected static Intent nextIntent(Activity from) {
        return notNull(Shadows.shadowOf(from).getNextStartedActivity());
    }

}
