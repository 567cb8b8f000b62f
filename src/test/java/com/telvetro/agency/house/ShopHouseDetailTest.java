package com.telvetro.agency.house;

import android.support.v7.widget.RecyclerView;

import com.telvetro.agency.R;
import com.telvetro.agency.activity.HouseShopDetailActivity;
import com.telvetro.agency.utils.UserCacheUtil;

import org.junit.Test;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** D2: one of my houses, with its banner, statistics, visitors and community. */
public class ShopHouseDetailTest extends HouseTestBase {

    @Test
    public void showsTheHouseItsStatisticsVisitorsAndCommunity() {
        loginWithHouses(8);
        int houseId = stored().get(0).get("agentHouseId").getAsInt();
        String me = UserCacheUtil.getUserId();
        List<Integer> customers = server.customerIds(me);
        server.recordVisit(me, customers.get(0), "house", 0, houseId, 0);
        server.recordVisit(me, customers.get(1), "house", 0, houseId, 0);
        server.recordVisit(me, customers.get(1), "house", 0, houseId, 0);
        HouseShopDetailActivity detail = openHouse(openShop(), "星耀城 精装四房 江景");
        List<String> shown = texts(detail.getWindow().getDecorView());
        assertTrue(shown.toString(), shown.containsAll(java.util.Arrays.asList("1080万", "4室2厅2卫", "168m²", "1/3", "星耀城")));
        assertEquals("3", texts(detail.findViewById(R.id.tv_total_view)).get(0));
        assertEquals("2", texts(detail.findViewById(R.id.tv_total_user)).get(0));
        RecyclerView visitors = detail.findViewById(R.id.recyclerView);
        await("the visitors", () -> visitors.getAdapter() != null && visitors.getAdapter().getItemCount() == 2);
    }
}
