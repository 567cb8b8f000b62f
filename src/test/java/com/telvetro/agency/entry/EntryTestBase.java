package com.telvetro.agency.entry;

import android.app.Activity;
import android.app.Dialog;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import com.luck.picture.lib.PictureSelectorActivity;

import com.telvetro.agency.AppTestBase;
import com.telvetro.agency.MainActivity;
import com.telvetro.agency.R;
import com.telvetro.agency.activity.EntryHouseActivity;
import com.telvetro.agency.activity.EntrySelectCommunityActivity;
import com.telvetro.agency.activity.HouseManageActivity;
import com.telvetro.agency.activity.HouseRepoDetailActivity;
import com.telvetro.agency.activity.SearchActivity;
import com.telvetro.agency.activity.WebHouseActivity;

import org.robolectric.Robolectric;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import javax.imageio.ImageIO;

import static org.junit.Assert.assertNotNull;

/** Ways through the house-entry screens shared by this package's tests. */
abstract class EntryTestBase extends AppTestBase {

    /** 房源管理, kept to go back to it. */
    private ActivityController<HouseManageActivity> mManage;

    /** Logs in and opens 房源管理 from the home tab's micro-shop icon. */
    protected HouseManageActivity openHouseManage(String phone) {
        MainActivity main = loginByPhone(phone);
        main.findViewById(R.id.iv_micro_shop).performClick();
        mManage = Robolectric.buildActivity(HouseManageActivity.class, Shadows.shadowOf(main).getNextStartedActivity());
        return mManage.setup().visible().get();
    }

    /** A new listing's entry screen, for 古荡新村 found through the picker's search box. */
    protected EntryHouseActivity openNewEntry(String phone) {
        EntrySelectCommunityActivity picker = openPicker(openHouseManage(phone));
        picker.findViewById(R.id.et_search).performClick();
        SearchActivity search = next(picker, SearchActivity.class);
        ((EditText) search.findViewById(R.id.filter_edit)).setText("古荡");
        RecyclerView found = search.findViewById(R.id.recyclerView);
        waitWithClock("the search result", () -> withText(found, "古荡新村") != null && withText(found, "嘉绿苑") == null);
        clickRow(found, "古荡新村");
        return next(search, EntryHouseActivity.class);
    }

    /** Adds the newest all-network house (西溪水岸 次新三房) to my shop through 全网房源 and opens its "more" dialog. */
    protected Dialog importAndOpenMore(HouseManageActivity manage) {
        manage.findViewById(R.id.rb_web_house).performClick();
        WebHouseActivity web = next(manage, WebHouseActivity.class);
        RecyclerView repo = web.findViewById(R.id.recyclerView);
        waitWithClock("the network houses", () -> withText(repo, HOUSE) != null);
        clickRow(repo, HOUSE);
        HouseRepoDetailActivity detail = next(web, HouseRepoDetailActivity.class);
        waitUntil("the house detail", () -> detail.findViewById(R.id.btn_import).isEnabled());
        detail.findViewById(R.id.btn_import).performClick();
        waitUntil("the import", () -> "导入成功".equals(lastToast()));
        mManage.pause().resume();
        RecyclerView shop = manage.findViewById(R.id.recyclerView);
        waitWithClock("the house in my shop", () -> withText(shop, HOUSE) != null);
        View row = withText(shop, HOUSE);
        while (row.getParent() != shop) {
            row = (View) row.getParent();
        }
        row.findViewById(R.id.tv_more).performClick();
        return ShadowDialog.getLatestDialog();
    }

    protected static final String HOUSE = "西溪水岸 次新三房";

    /** 房源编辑 opens the community picker (it asks AMap for a fix, which never comes here). */
    protected EntrySelectCommunityActivity openPicker(HouseManageActivity manage) {
        manage.findViewById(R.id.rb_edit_house).performClick();
        return next(manage, EntrySelectCommunityActivity.class);
    }

    /** Like waitUntil, but lets the fake clock run too, for the SDK timers posted with a delay. */
    protected static void waitWithClock(String what, BooleanSupplier condition) {
        waitUntil(what, () -> {
            Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
            return condition.getAsBoolean();
        });
    }

    /** A tap, then a finger dragging the map a little way. */
    protected static void dragMap(View map) {
        float x = map.getWidth() / 2f, y = map.getHeight() / 2f;
        long t = SystemClock.uptimeMillis();
        map.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        map.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
        Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        t = SystemClock.uptimeMillis();
        map.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        for (int k = 1; k <= 10; k++) {
            map.dispatchTouchEvent(MotionEvent.obtain(t, t + k * 20, MotionEvent.ACTION_MOVE, x + k * 10, y + k * 10, 0));
        }
        map.dispatchTouchEvent(MotionEvent.obtain(t, t + 400, MotionEvent.ACTION_UP, x + 100, y + 100, 0));
    }

    /** Taps the row of the list that shows the text. */
    protected static void clickRow(RecyclerView list, String text) {
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        View v = withText(list, text);
        assertNotNull("no row showing " + text, v);
        while (v.getParent() != list) {
            v = (View) v.getParent();
        }
        v.performClick();
    }

    /** The text of a TextView of the screen. */
    protected static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    /** Puts JPEG files in the device's MediaStore, picks them all in the gallery and returns their bytes. */
    protected static List<byte[]> pickImages(Activity entry, String... names) throws IOException {
        List<String> paths = new ArrayList<>();
        List<byte[]> bytes = new ArrayList<>();
        for (int i = 0; i < names.length; i++) {
            File file = new File(entry.getExternalFilesDir(Environment.DIRECTORY_PICTURES), names[i]);
            BufferedImage image = new BufferedImage(40, 30, BufferedImage.TYPE_INT_RGB);
            image.setRGB(i, i, 0xFF0000);
            ImageIO.write(image, "jpg", file);
            paths.add(file.getAbsolutePath());
            bytes.add(Files.readAllBytes(file.toPath()));
        }
        mediaStoreWith(paths);
        ((RecyclerView) entry.findViewById(R.id.recyclerView)).getChildAt(0).performClick();
        PictureSelectorActivity gallery = next(entry, PictureSelectorActivity.class);
        GridView grid = find(gallery.getWindow().getDecorView(), GridView.class);
        for (int i = 0; i < names.length; i++) {
            grid.performItemClick(grid.getChildAt(i), i, i);
        }
        withText(gallery.getWindow().getDecorView(), "完成(" + names.length + "/8)").performClick();
        returnResult(entry, gallery);
        waitUntil("the picked images in the strip", () -> ((RecyclerView) entry.findViewById(R.id.recyclerView)).getChildCount() == names.length + 1);
        return bytes;
    }

}
