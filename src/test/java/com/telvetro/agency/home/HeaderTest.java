package com.telvetro.agency.home;

import android.view.View;
import android.widget.ImageView;

import com.telvetro.agency.AppConfig;
import com.telvetro.agency.R;
import com.telvetro.agency.activity.HouseManageActivity;
import com.telvetro.agency.activity.HouseRepoDetailActivity;
import com.telvetro.agency.activity.ListActivity;
import com.telvetro.agency.activity.MineCardAttestActivity;
import com.telvetro.agency.activity.PosterMaterialActivity;
import com.telvetro.agency.entitys.FeedMultipleItem;
import com.telvetro.agency.utils.UserCacheUtil;
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.tencent.mm.opensdk.modelmsg.WXImageObject;
import com.tencent.mm.opensdk.modelmsg.WXMiniProgramObject;

import org.junit.Test;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** B7、B8：首页头部的快捷入口，分享我的微店（小程序卡片、二维码名片） */
public class HeaderTest extends HomeTestBase {

    @Test
    public void theShortcutsOpenTheirScreens() {
        openHome();
        click(R.id.iv_micro_shop);
        next(mMain, HouseManageActivity.class);
        click(R.id.ll_recmd_elect);
        assertEquals("recommend_elect_templet", next(mMain, ListActivity.class).getIntent().getStringExtra("action"));
        click(R.id.ll_report);
        next(mMain, PosterMaterialActivity.class);
        click(R.id.ll_share_shop);
        assertEquals("new_estate_house", next(mMain, ListActivity.class).getIntent().getStringExtra("action"));
        click(R.id.tv_agent_store_shop);
        next(mMain, MineCardAttestActivity.class);
        click(R.id.tv_to_micro_shop);
        assertEquals(AppConfig.getShopMiniprogramHomePage(), ((WXLaunchMiniProgram.Req) lastWxRequest()).path);

        row(type(FeedMultipleItem.HOUSE)).performClick();
        next(mMain, HouseRepoDetailActivity.class);
        row(type(FeedMultipleItem.HOUSE_MORE)).findViewById(R.id.tv_text).performClick();
        next(mMain, HouseManageActivity.class);
    }

    @Test
    public void sharesTheMicroShopAsAMiniProgramCardAndAQrCard() {
        openHome();
        runPropertiesService();
        click(R.id.tv_share);
        View share = dialog();
        assertTrue(texts(share).contains(UserCacheUtil.getUserInfo().getAgentName() + "的微店"));
        share.findViewById(R.id.tv_share).performClick();
        assertEquals("pages/index/index?agentId=" + UserCacheUtil.getUserId(), lastShared(WXMiniProgramObject.class).path);

        share.findViewById(R.id.tv_qrcode).performClick();
        ShadowLooper.idleMainLooper(300, TimeUnit.MILLISECONDS);
        View card = dialog();
        ImageView qr = card.findViewById(R.id.tv_total_house);
        waitUntil("the shop QR code shown", () -> qr.getDrawable() != null && !(qr.getDrawable().getConstantState()
                .equals(mMain.getResources().getDrawable(R.mipmap.bg_erweima).getConstantState())));
        card.findViewById(R.id.iv_download).performClick();
        assertTrue(lastToast().startsWith(AppConfig.SAVE_IMAGE_PATH));
        assertTrue(new File(lastToast()).exists());

        click(R.id.tv_share);
        dialog().findViewById(R.id.tv_qrcode).performClick();
        ShadowLooper.idleMainLooper(300, TimeUnit.MILLISECONDS);
        dialog().findViewById(R.id.iv_share).performClick();
        assertTrue(lastShared(WXImageObject.class) != null);
    }

    private void click(int id) {
        mMain.findViewById(id).performClick();
    }
}
