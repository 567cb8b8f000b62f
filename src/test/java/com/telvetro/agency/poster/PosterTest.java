package com.telvetro.agency.poster;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Environment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.GridView;

import com.dorvenor.sheep.common.base.BaseEntity;
import com.dorvenor.sheep.common.utils.StringUtils;
import com.telvetro.agency.AppContext;
import com.telvetro.agency.MainActivity;
import com.telvetro.agency.R;
import com.telvetro.agency.activity.HouseManageActivity;
import com.telvetro.agency.activity.ListActivity;
import com.telvetro.agency.activity.PosterMakeHouseActivity;
import com.telvetro.agency.activity.PosterMakeRecmdElectActivity;
import com.telvetro.agency.activity.PosterMakeTrendShareActivity;
import com.telvetro.agency.activity.PosterMakeThemeActivity;
import com.telvetro.agency.activity.PosterNativeMakeHouseActivity;
import com.telvetro.agency.activity.PosterMaterialActivity;
import com.telvetro.agency.entitys.EstateSelectBean;
import com.telvetro.agency.estate.EstateTestBase;
import com.telvetro.agency.service.PropertiesService;
import com.telvetro.agency.utils.UserCacheUtil;
import com.telvetro.agency.utils.callback.JsonCallback;
import com.telvetro.agency.widget.AlignedImageView;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXImageObject;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Arrays;
import java.util.List;

import me.kareluo.imaging.IMGEditActivity;
import me.kareluo.imaging.IMGGalleryActivity;
import okhttp3.Call;
import okhttp3.Response;
import stub.backend.BackendServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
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

    /** The PLUS gate: a non-PLUS agent gets the PLUS dialog, not the maker. */
    @Test
    public void aPlusOnlyPosterStaysBehindThePlusDialog() {
        PosterMaterialActivity material = openMaterial(loginByPhone("13800000022"));
        clickRowWith(shownList(material), "金牌经纪人");
        android.app.Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(texts(dialog.getWindow().getDecorView()).contains("该内容为PLUS会员专享，可用积分兑换PLUS会员后使用"));
        assertNull(peekNext(material));
        assertEquals(0, server.posterUses(3));
    }

    /** The PLUS gate opens for an agent made PLUS (only tests can) once the app has fetched the profile again. */
    @Test
    public void aPlusAgentMakesAPlusOnlyPoster() {
        MainActivity main = loginByPhone("13800000029");
        server.makePlus(UserCacheUtil.getUserId());
        cacheProfile(main);
        await("the PLUS profile", UserCacheUtil::isPlus);
        PosterMaterialActivity material = openMaterial(main);
        clickRowWith(shownList(material), "金牌经纪人");
        next(material, PosterMakeThemeActivity.class);
        await("the use of the PLUS template", () -> server.posterUses(3) == 1);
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
        mediaStoreWith(java.util.Collections.singletonList(picture.getPath()));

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
        withText(gallery.getWindow().getDecorView(), "完成(1/1)").performClick();
        returnResult(maker, gallery);
        IMGEditActivity edit = next(maker, IMGEditActivity.class);
        find(edit.getWindow().getDecorView(), Button.class).performClick();
        returnResult(maker, edit);
        assertEquals(View.VISIBLE, maker.findViewById(R.id.iv_img).getVisibility());
        assertEquals(View.GONE, maker.findViewById(R.id.ll_empty).getVisibility());
        assertSavedAndShared(maker, R.id.tv_share, R.id.ll_friend);
    }

    /** G3: a house poster from the H5 template the stand-in serves, for a house picked in the shop; saved and shared. */
    @Test
    public void makesAHousePosterFromTheH5Template() throws Exception {
        MainActivity main = loginByPhone("13800000025");
        enterHouse("嘉绿苑 自营两房");
        enterHouse("嘉绿苑 自营一房");
        PosterMaterialActivity material = openMaterial(main);
        material.findViewById(R.id.rb_house).performClick();
        await("the house posters", () -> rowTexts(shownList(material)).contains("简约房源海报"));
        clickRowWith(shownList(material), "简约房源海报");
        ListActivity picker = next(material, ListActivity.class);
        await("the shop houses", () -> rows(list(picker)) == 2);
        View sure = picker.findViewById(R.id.btn_sure);
        assertFalse(sure.isEnabled());
        rowWith(list(picker), "嘉绿苑 自营两房").findViewById(R.id.cb_check).performClick();
        assertTrue(sure.isEnabled());
        CheckBox second = rowWith(list(picker), "嘉绿苑 自营一房").findViewById(R.id.cb_check);
        second.performClick();
        assertEquals("最多选择1个房源", lastToast());
        assertFalse(second.isChecked());
        assertEquals(1, rows(picker.findViewById(R.id.select_recyclerView)));
        sure.performClick();

        PosterMakeHouseActivity maker = next(picker, PosterMakeHouseActivity.class);
        WebView web = maker.findViewById(R.id.webview);
        String url = Shadows.shadowOf(web).getLastLoadedUrl();
        assertTrue(url, url.startsWith(server.baseUrl() + "/h5/poster/house?token=") && url.endsWith("&posterId=7"));
        Shadows.shadowOf(web).getWebViewClient().onPageFinished(web, url);

        WXAPIFactory.sentRequests().clear();
        maker.findViewById(R.id.btn_right_2).performClick();
        assertEquals("javascript:isHideBtn()", Shadows.shadowOf(web).getLastLoadedUrl());
        await("the saved poster", () -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        assertEquals("javascript:isShowBtn()", Shadows.shadowOf(web).getLastLoadedUrl());
        assertTrue(new File(lastToast()).length() > 0);
        ShadowDialog.getLatestDialog().findViewById(R.id.ll_wx).performClick();
        assertTrue(((SendMessageToWX.Req) WXAPIFactory.sentRequests().get(0)).message.mediaObject instanceof WXImageObject);
    }

    /** G4: the trend and native house cards draw the agent's cached profile and shop QR; the house card is saved, both are shared. */
    @Test
    public void theTrendAndHouseCardsDrawTheCachedProfile() {
        MainActivity main = loginByPhone("13800000026");
        String qr = cacheProfile(main);
        ListActivity estate = openEstate(main, "云栖玫瑰园");
        rowWith(list(estate), "云栖玫瑰园5号楼今日加推，89平方米两房仅剩12套。").findViewById(R.id.tv_share).performClick();
        PosterMakeTrendShareActivity trendCard = next(estate, PosterMakeTrendShareActivity.class);
        assertCard(trendCard, qr, "云栖玫瑰园5号楼今日加推，89平方米两房仅剩12套。");
        assertShared(trendCard);

        enterHouse("文鼎苑 自营三房");
        main.findViewById(R.id.ll_micro_shop).performClick();
        HouseManageActivity shop = next(main, HouseManageActivity.class);
        RecyclerView houses = shop.getSupportFragmentManager().getFragments().get(0).getView().findViewById(R.id.recyclerView);
        await("the shop house", () -> rows(houses) == 1);
        rowWith(houses, "文鼎苑 自营三房").findViewById(R.id.tv_share).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.ll_poster).performClick();
        PosterNativeMakeHouseActivity houseCard = next(shop, PosterNativeMakeHouseActivity.class);
        await("the house", () -> "文鼎苑 自营三房".equals(text(houseCard, R.id.tv_house_title)));
        assertCard(houseCard, qr, "300万");
        assertSavedAndShared(houseCard, R.id.tv_share, R.id.ll_friend);
    }

    /** G4: the recommendation card (AlignedImageView background) draws the cached profile and shop QR and is shared. */
    @Test
    public void theRecommendationCardDrawsTheCachedProfile() {
        MainActivity main = loginByPhone("13800000027");
        String qr = cacheProfile(main);
        EstateSelectBean estate = new EstateSelectBean();
        estate.setEstateId(1);
        estate.setReason("地铁旁低密洋房");
        boolean[] made = {false};
        AppContext.getApi().makeOREditRecmdElect(0, 0, Arrays.asList(estate), null, null, null, "改善首选", "城西改善推荐",
                "低密度", 300, 500, new JsonCallback<BaseEntity>(BaseEntity.class) {
                    @Override
                    public void onSuccess(BaseEntity b, Call call, Response response) {
                        made[0] = b.getCode() == 0;
                    }
                });
        await("the recommendation", () -> made[0]);
        main.findViewById(R.id.ll_expand).performClick();
        await("the expand tab", () -> main.findViewById(R.id.tv_mine_recmd_elect) != null);
        main.findViewById(R.id.tv_mine_recmd_elect).performClick();
        ListActivity mine = next(main, ListActivity.class);
        clickRowWith(list(mine), "城西改善推荐");
        ListActivity detail = next(mine, ListActivity.class);
        View page = detail.getSupportFragmentManager().getFragments().get(0).getView();
        await("the statistics", () -> texts(page).contains("城西改善推荐"));
        page.findViewById(R.id.btn_right_2).performClick();
        Shadows.shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.tv_share).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.ll_pic).performClick();
        PosterMakeRecmdElectActivity card = next(detail, PosterMakeRecmdElectActivity.class);
        assertTrue(card.findViewById(R.id.iv_aligned_image) instanceof AlignedImageView);
        assertCard(card, qr, "城西改善推荐");
        assertShared(card);
    }

    /** Paging: the theme list asks for the next page at its end, stops after a short page, and keeps one "自制海报" first. */
    @Test
    public void theMaterialListPagesUntilAShortPage() throws Exception {
        JsonObject seed = new JsonParser().parse(new String(Files.readAllBytes(Paths.get("stubs/seed.json")), "UTF-8")).getAsJsonObject();
        for (int i = 1; i <= 7; i++) {
            JsonObject p = seed.getAsJsonArray("posters").get(0).getAsJsonObject().deepCopy();
            p.addProperty("posterId", 100 + i);
            p.addProperty("name", "旧海报" + i);
            p.addProperty("hoursAgo", 500 + i);
            seed.getAsJsonArray("posters").add(p);
        }
        Path file = Files.createTempFile("seed", ".json");
        Files.write(file, seed.toString().getBytes("UTF-8"));
        server.stop();
        System.setProperty("agency.seed", file.toString());
        try {
            server = BackendServer.start(0);
        } finally {
            System.clearProperty("agency.seed");
        }
        System.setProperty("agency.api.host", server.baseUrl());

        PosterMaterialActivity material = openMaterial(loginByPhone("13800000028"));
        await("the end of the list", () -> rowTexts(shownList(material)).contains("没有更多数据了"));
        List<String> shown = rowTexts(shownList(material));
        assertEquals(14, rows(shownList(material)));
        assertEquals("自制海报", shown.get(0));
        assertEquals(shown.indexOf("自制海报"), shown.lastIndexOf("自制海报"));
        assertTrue(shown.indexOf("旧海报7") > shown.indexOf("旧海报6"));
    }

    /** Runs the profile service MainActivity starts after login, as the system would; returns the cached shop QR. */
    private static String cacheProfile(MainActivity main) {
        Intent service = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        assertEquals(PropertiesService.class.getName(), service.getComponent().getClassName());
        Robolectric.buildService(PropertiesService.class, service).create().startCommand(0, 1);
        await("the shop QR", () -> !StringUtils.isEmpty(UserCacheUtil.getUserShopQrCode()));
        return UserCacheUtil.getUserShopQrCode();
    }

    /** The card shows the agent's name and company and the given text; the shop QR is the cached one. */
    private void assertCard(Activity card, String qr, String text) {
        List<String> shown = texts(card.findViewById(R.id.ll_group));
        assertTrue(shown.toString(), shown.containsAll(Arrays.asList(UserCacheUtil.getUserInfo().getAgentName(), text))
                && shown.toString().contains(UserCacheUtil.getUserInfo().getCompanyName()));
        assertTrue(qr, qr.startsWith(server.baseUrl() + "/qr/shop/" + UserCacheUtil.getUserId()));
    }

    /** The card goes to WeChat through the friend / moments dialog. */
    private static void assertShared(Activity card) {
        WXAPIFactory.sentRequests().clear();
        card.findViewById(R.id.tv_share).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.ll_moment).performClick();
        SendMessageToWX.Req req = (SendMessageToWX.Req) WXAPIFactory.sentRequests().get(0);
        assertEquals(SendMessageToWX.Req.WXSceneTimeline, req.scene);
        assertTrue(req.message.mediaObject instanceof WXImageObject);
    }

    /** An agent's own house, entered through the app's request layer (the entry screens are job E). */
    private static void enterHouse(String title) {
        boolean[] done = {false};
        AppContext.getApi().houseAddOrEdit(0, 0, 1, 3, 2, 89.0, "1", "1", 3, "有学位", "南北通透", "有电梯", 5, true, "501", null,
                2, "南", null, 70, 1, 1, 1, "", 1, null, title, 18, 300.0, "1", 0, new JsonCallback<BaseEntity>(BaseEntity.class) {
                    @Override
                    public void onSuccess(BaseEntity b, Call call, Response response) {
                        done[0] = b.getCode() == 0;
                    }
                });
        await("the house", () -> done[0]);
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


}
