package com.telvetro.agency.house;

import android.support.v7.widget.RecyclerView;

import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXImageObject;
import com.tencent.mm.opensdk.modelmsg.WXMiniProgramObject;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.telvetro.agency.AppConfig;
import com.telvetro.agency.R;
import com.telvetro.agency.activity.HouseShopDetailActivity;
import com.telvetro.agency.activity.PosterNativeMakeHouseActivity;
import com.telvetro.agency.utils.UserCacheUtil;

import org.junit.Test;

import java.io.File;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** D5: share a house as a WeChat mini-program card, preview it, make and share its native poster. */
public class ShareHouseTest extends HouseTestBase {

    @Test
    public void previewsAndSharesTheMiniProgramCardFromTheList() {
        loginWithHouses(12);
        RecyclerView rv = shopList(openShop());
        await("the shop list", () -> rows(rv) == 1);
        String page = "pages/house/detail?agentId=" + UserCacheUtil.getUserId() + "&houseId="
                + stored().get(0).get("agentHouseId").getAsInt();
        row(rv, 0).findViewById(R.id.tv_preview).performClick();
        assertEquals(page, ((WXLaunchMiniProgram.Req) WXAPIFactory.sentRequests().get(0)).path);
        row(rv, 0).findViewById(R.id.tv_share).performClick();
        clickInDialog(R.id.ll_wx);
        await("the card", () -> WXAPIFactory.sentRequests().size() == 2);
        SendMessageToWX.Req card = (SendMessageToWX.Req) WXAPIFactory.sentRequests().get(1);
        assertEquals("西溪水岸 次新三房", card.message.title);
        assertEquals(page, ((WXMiniProgramObject) card.message.mediaObject).path);
        assertTrue(card.message.thumbData.length > 0);
    }

    @Test
    public void makesSavesAndSharesTheNativePosterFromTheDetail() {
        loginWithHouses(12);
        HouseShopDetailActivity detail = openHouse(openShop(), "西溪水岸 次新三房");
        detail.findViewById(R.id.ll_extend).performClick();
        clickInDialog(R.id.ll_poster);
        PosterNativeMakeHouseActivity poster = next(detail, PosterNativeMakeHouseActivity.class);
        List<String> shown = texts(poster.findViewById(R.id.ll_group));
        assertTrue(shown.toString(), shown.contains("西溪水岸 次新三房") && shown.contains("495万") && shown.contains("13900000009"));
        poster.findViewById(R.id.tv_share).performClick();
        assertEquals(1, new File(AppConfig.SAVE_IMAGE_PATH).list().length);
        clickInDialog(R.id.ll_friend);
        SendMessageToWX.Req req = (SendMessageToWX.Req) WXAPIFactory.sentRequests().get(0);
        assertEquals(SendMessageToWX.Req.WXSceneTimeline, req.scene);
        assertTrue(req.message.mediaObject instanceof WXImageObject);
    }
}
