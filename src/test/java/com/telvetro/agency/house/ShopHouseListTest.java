package com.telvetro.agency.house;

import android.support.v7.widget.RecyclerView;

import com.telvetro.agency.activity.HouseManageActivity;
import com.telvetro.agency.entitys.HouseBean;
import com.telvetro.agency.fragment.HouseMicroShopListFragment;

import org.junit.Test;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** D1: the houses of my shop, 12 a page. */
public class ShopHouseListTest extends HouseTestBase {

    @Test
    public void listsMyHousesTwelveAPageUntilTheEnd() {
        loginWithHouses(1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11, 12, 13);
        HouseManageActivity shop = openShop();
        HouseMicroShopListFragment f = fragment(shop, HouseMicroShopListFragment.class);
        RecyclerView rv = list(f.getView());
        await("the first page", () -> rows(rv) == 12);
        List<HouseBean> shown = data(rv);
        assertTrue(texts(row(rv, 0)).contains(shown.get(0).getTitle()));
        assertTrue(texts(row(rv, 0)).contains(shown.get(0).getPrice() + "万"));
        row(rv, 12);
        await("the second page", () -> rows(rv) == 13);
        assertEquals(13, titles(rv).size());
        assertEquals(titles(stored()), titles(rv));
        assertEquals(2, f.mPage);
    }
}
