package com.telvetro.agency.poster;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.GridView;

import com.telvetro.agency.MainActivity;
import com.telvetro.agency.R;
import com.telvetro.agency.activity.MineIntegralActivity;
import com.telvetro.agency.activity.PosterMakeThemeActivity;
import com.telvetro.agency.activity.PosterMaterialActivity;
import com.telvetro.agency.estate.EstateTestBase;

import org.junit.Test;
import org.robolectric.Shadows;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Arrays;
import java.util.List;

import me.kareluo.imaging.IMGEditActivity;
import me.kareluo.imaging.IMGGalleryActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** G: posters. Pictures are decoded as on a device (native graphics). */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PosterTest extends EstateTestBase {

    /** G1: the material by type; theme posters start with "自制海报" and mark the PLUS-only ones. */
    @Test
    public void browsesPosterMaterialByType() {
        PosterMaterialActivity material = openMaterial(loginByPhone("13800000021"));
        List<String> themes = rowTexts(shownList(material));
        assertEquals(Arrays.asList("自制海报", "分享你的创作", "早安·杭州", "1280次分享"), themes.subList(0, 4));
        assertTrue(themes.containsAll(Arrays.asList("云栖玫瑰园加推", "节日祝福")));
        assertEquals(View.VISIBLE, rowWith(shownList(material), "金牌经纪人").findViewById(R.id.tv_plus).getVisibility());

        material.findViewById(R.id.rb_house).performClick();
        await("the house posters", () -> rowTexts(shownList(material)).contains("简约房源海报"));
        assertTrue(rowTexts(shownList(material)).containsAll(Arrays.asList("大图房源海报", "精品房源海报")));
        material.findViewById(R.id.rb_video).performClick();
        await("the video posters", () -> rowTexts(shownList(material)).contains("楼盘航拍视频"));
    }

    /** The PLUS gate: a non-PLUS agent gets the PLUS dialog, which leads to the points page, not to the maker. */
    @Test
    public void aPlusOnlyPosterStaysBehindThePlusDialog() {
        PosterMaterialActivity material = openMaterial(loginByPhone("13800000022"));
        clickRowWith(shownList(material), "金牌经纪人");
        android.app.Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(texts(dialog.getWindow().getDecorView()).contains("该内容为PLUS会员专享，可用积分兑换PLUS会员后使用"));
        assertNull(peekNext(material));
        ((android.support.v7.app.AlertDialog) dialog).getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        await("the points page", () -> peekNext(material) != null);
        assertEquals(MineIntegralActivity.class.getName(), nextIntent(material).getComponent().getClassName());
        assertEquals(0, server.posterUses(3));
    }

    /** G2: a theme poster from a template, switched in the template strip, saved and shared. */
    @Test
    public void makesAThemePosterFromATemplate() {
        PosterMaterialActivity material = openMaterial(loginByPhone("13800000023"));
        clickRowWith(shownList(material), "早安·杭州");
        PosterMakeThemeActivity maker = next(material, PosterMakeThemeActivity.class);
        await("the use of the template", () -> server.posterUses(1) == 1);
        assertTrue(texts(maker.findViewById(R.id.ll_group)).contains("13800000023"));

        maker.findViewById(R.id.tv_switch_tmplet).performClick();
        RecyclerView strip = ShadowDialog.getLatestDialog().findViewById(R.id.recyclerView);
        clickRowWith(strip, "金牌经纪人");
        assertTrue(texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("PLUS会员专享"));
        ShadowDialog.getLatestDialog().dismiss();
        clickRowWith(strip, "周末看房季");
        await("the switched template", () -> server.posterUses(2) == 1);
        assertEquals(0, server.posterUses(3));
        assertSavedAndShared(maker, R.id.tv_share, R.id.ll_wx);
    }

    /** G2: a poster from my own picture, picked in the gallery and edited; nothing to save before a picture is in. */
    @Test
    public void makesAPosterFromMyOwnPicture() throws Exception {
        File picture = new File(Environment.getExternalStorageDirectory(), "DCIM/house.png");
        picture.getParentFile().mkdirs();
        Bitmap bmp = Bitmap.createBitmap(300, 400, Bitmap.Config.ARGB_8888);
        bmp.eraseColor(Color.BLUE);
        try (FileOutputStream out = new FileOutputStream(picture)) {
            bmp.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        ShadowContentResolver.registerProviderInternal("media", new MediaStoreWith(picture));

        PosterMaterialActivity material = openMaterial(loginByPhone("13800000024"));
        clickRowWith(shownList(material), "自制海报");
        PosterMakeThemeActivity maker = next(material, PosterMakeThemeActivity.class);
        assertEquals(View.GONE, maker.findViewById(R.id.tv_switch_tmplet).getVisibility());
        maker.findViewById(R.id.tv_share).performClick();
        assertEquals("你还没有添加图片哦...", lastToast());

        maker.findViewById(R.id.ll_empty).performClick();
        IMGGalleryActivity gallery = next(maker, IMGGalleryActivity.class);
        GridView grid = find(gallery.getWindow().getDecorView(), GridView.class);
        grid.performItemClick(null, 0, 0);
        findText(gallery.getWindow().getDecorView(), "完成(1/1)").performClick();
        deliver(maker, gallery);
        IMGEditActivity edit = next(maker, IMGEditActivity.class);
        find(edit.getWindow().getDecorView(), Button.class).performClick();
        deliver(maker, edit);
        assertEquals(View.VISIBLE, maker.findViewById(R.id.iv_img).getVisibility());
        assertEquals(View.GONE, maker.findViewById(R.id.ll_empty).getVisibility());
        assertSavedAndShared(maker, R.id.tv_share, R.id.ll_friend);
    }

    private PosterMaterialActivity openMaterial(MainActivity main) {
        main.findViewById(R.id.ll_report).performClick();
        PosterMaterialActivity material = next(main, PosterMaterialActivity.class);
        await("the theme posters", () -> rows(shownList(material)) > 0);
        return material;
    }

    /** The list of the fragment on screen. */
    private static RecyclerView shownList(FragmentActivity a) {
        for (Fragment f : a.getSupportFragmentManager().getFragments()) {
            if (f.isVisible()) {
                return f.getView().findViewById(R.id.recyclerView);
            }
        }
        return null;
    }

    /** Hands the finished activity's result back to the one that started it for a result. */
    private static void deliver(Activity to, Activity finished) {
        assertTrue(finished.isFinishing());
        Shadows.shadowOf(to).receiveResult(finished.getIntent(), Shadows.shadowOf(finished).getResultCode(),
                Shadows.shadowOf(finished).getResultIntent());
    }

    private static <T extends View> T find(View v, Class<T> cls) {
        if (cls.isInstance(v)) {
            return cls.cast(v);
        }
        if (v instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) {
                T t = find(((android.view.ViewGroup) v).getChildAt(i), cls);
                if (t != null) {
                    return t;
                }
            }
        }
        return null;
    }

    private static View findText(View v, String text) {
        if (v instanceof android.widget.TextView && text.equals(((android.widget.TextView) v).getText().toString())) {
            return v;
        }
        if (v instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) {
                View t = findText(((android.view.ViewGroup) v).getChildAt(i), text);
                if (t != null) {
                    return t;
                }
            }
        }
        return null;
    }

    /** The device's media store holding one picture. */
    private static final class MediaStoreWith extends ContentProvider {
        private final File mPicture;

        MediaStoreWith(File picture) {
            mPicture = picture;
        }

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
            MatrixCursor c = new MatrixCursor(new String[]{MediaStore.Images.Media._ID, MediaStore.Images.Media.DATA});
            c.addRow(new Object[]{1, mPicture.getPath()});
            return c;
        }

        @Override
        public String getType(Uri uri) {
            return "image/png";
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
    }
}
