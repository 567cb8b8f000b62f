package com.telvetro.agency.house;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.google.gson.JsonObject;
import com.telvetro.agency.R;
import com.telvetro.agency.activity.HouseShopDetailActivity;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** D3: focus / unfocus and publish / unpublish a house, from the list and from the detail. */
public class FocusPublishTest extends HouseTestBase {

    private static final String TITLE = "嘉绿苑 两房朝南 拎包入住";

    @Test
    public void focusesAndUnpublishesFromTheList() {
        loginWithHouses(2);
        RecyclerView rv = shopList(openShop());
        await("the shop list", () -> rows(rv) == 1);
        row(rv, 0).findViewById(R.id.tv_more).performClick();
        clickInDialog(R.id.ll_focus_house);
        await("the focus", () -> "聚焦成功".equals(lastToast()));
        assertTrue(stored(TITLE).get("major").getAsBoolean());
        assertEquals(View.VISIBLE, row(rv, 0).findViewById(R.id.tv_major).getVisibility());
        row(rv, 0).findViewById(R.id.tv_more).performClick();
        clickInDialog(R.id.ll_lower_house);
        await("the unpublish", () -> "下架成功".equals(lastToast()));
        assertEquals(2, stored(TITLE).get("status").getAsInt());
    }

    /** The detail used to send false whatever the toggle asked: its screen said focused / published, the shop didn't. */
    @Test
    public void focusesUnpublishesAndPublishesAgainFromTheDetail() {
        loginWithHouses(2);
        HouseShopDetailActivity detail = openHouse(openShop(), TITLE);
        detail.findViewById(R.id.iv_more).performClick();
        clickInDialog(R.id.ll_focus_house);
        await("the focus", () -> "聚焦成功".equals(lastToast()));
        assertEquals(View.VISIBLE, detail.findViewById(R.id.tv_major).getVisibility());
        assertTrue(stored(TITLE).get("major").getAsBoolean());
        detail.findViewById(R.id.iv_more).performClick();
        clickInDialog(R.id.ll_lower_house);
        await("the unpublish", () -> "下架成功".equals(lastToast()));
        assertEquals(2, stored(TITLE).get("status").getAsInt());
        detail.findViewById(R.id.iv_more).performClick();
        clickInDialog(R.id.ll_lower_house);
        await("the publish", () -> "上架成功".equals(lastToast()));
        assertEquals(View.GONE, detail.findViewById(R.id.iv_not_publish).getVisibility());
        JsonObject house = stored(TITLE);
        assertEquals(1, house.get("status").getAsInt());
        assertTrue(house.get("major").getAsBoolean());
    }
}
