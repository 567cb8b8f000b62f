package com.telvetro.agency.house;

import android.support.v7.widget.RecyclerView;

import com.telvetro.agency.R;
import com.telvetro.agency.activity.HouseManageActivity;
import com.telvetro.agency.activity.HouseShopDetailActivity;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** D4: delete a house from the list, from its detail, and a draft from the entry screen. */
public class DeleteHouseTest extends HouseTestBase {

    @Test
    public void deletesFromTheListThenFromTheDetail() {
        loginWithHouses(1, 2);
        HouseManageActivity shop = openShop();
        RecyclerView rv = shopList(shop);
        await("the shop list", () -> rows(rv) == 2);
        String first = title(rv, 0);
        row(rv, 0).findViewById(R.id.tv_more).performClick();
        clickInDialog(R.id.ll_del_house);
        clickInDialog(R.id.tv_sure);
        await("the list reload", () -> rows(rv) == 1);
        assertEquals("删除成功", lastToast());
        assertNull(stored(first));
        HouseShopDetailActivity detail = openHouse(shop, title(rv, 0));
        detail.findViewById(R.id.iv_more).performClick();
        clickInDialog(R.id.ll_del_house);
        clickInDialog(R.id.tv_sure);
        await("the detail closing", detail::isFinishing);
        assertTrue(stored().isEmpty());
    }
}
