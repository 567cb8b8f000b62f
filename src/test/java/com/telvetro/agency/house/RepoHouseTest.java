package com.telvetro.agency.house;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.PopupWindow;

import com.telvetro.agency.R;
import com.telvetro.agency.activity.HouseManageActivity;
import com.telvetro.agency.activity.HouseRepoDetailActivity;
import com.telvetro.agency.activity.WebHouseActivity;
import com.telvetro.agency.fragment.HouseRepoListFragment;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

import java.util.Arrays;
import java.util.TreeSet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** D7: the all-network house repository, its filters, a repository house and adding it to my shop. */
public class RepoHouseTest extends HouseTestBase {

    private static final String XIANLIN = "闲林山水 洋房 三房";

    @Test
    public void filtersByRegionTypeAreaAndPriceThenAddsTheHouseToMyShop() {
        WebHouseActivity web = openRepository();
        RecyclerView rv = repoList(web);
        web.findViewById(R.id.ll_region).performClick();
        View pop = popup();
        pop.findViewById(R.id.rb_region).performClick();
        RecyclerView districts = pop.findViewById(R.id.rv_a);
        await("the area tree", () -> districts.getAdapter().getItemCount() == 5);
        row(districts, 4).performClick();
        pop.findViewById(R.id.btn_sure).performClick();
        await("余杭区", () -> titles(rv).equals(set("西溪水岸 次新三房", "西溪水岸 小三房 总价低", "闲林山水 排屋 带花园", XIANLIN)));
        web.findViewById(R.id.ll_apartment).performClick();
        row(popup().findViewById(R.id.recyclerView), 3).performClick();
        await("三室", () -> titles(rv).equals(set("西溪水岸 次新三房", "西溪水岸 小三房 总价低", XIANLIN)));
        web.findViewById(R.id.ll_area).performClick();
        row(popup().findViewById(R.id.recyclerView), 5).performClick();
        await("110-130㎡", () -> titles(rv).equals(set("西溪水岸 次新三房", XIANLIN)));
        web.findViewById(R.id.ll_price).performClick();
        typeRange(popup(), "400", "450");
        await("400-450万", () -> titles(rv).equals(set(XIANLIN)));
        assertTrue(texts(web.findViewById(R.id.ll_price)).contains("400万-450万"));

        row(rv, 0).performClick();
        HouseRepoDetailActivity detail = openRepoHouse(web, XIANLIN);
        assertTrue(texts(detail.getWindow().getDecorView()).containsAll(Arrays.asList("420万", "冯雪", "渠道：置家网", "杭州置家地产/未来科技城店")));
        detail.findViewById(R.id.btn_import).performClick();
        await("the import", () -> "导入成功".equals(lastToast()));
        assertEquals("已加入微店", ((Button) detail.findViewById(R.id.btn_import)).getText().toString());
        assertTrue(stored(XIANLIN).get("hasImport").getAsBoolean());
    }

    @Test
    public void aPriceRangeUpsideDownIsRefused() {
        WebHouseActivity web = openRepository();
        web.findViewById(R.id.ll_price).performClick();
        typeRange(popup(), "450", "400");
        assertEquals("输入的价格区间有误...", lastToast());
        assertTrue(latestPopup().isShowing());
        assertEquals(12, rows(repoList(web)));
    }

    @Test
    public void aHouseAlreadyInMyShopCannotBeAddedAgain() {
        WebHouseActivity web = openRepository(12);
        RecyclerView rv = repoList(web);
        row(rv, indexOf(rv, "西溪水岸 次新三房")).performClick();
        Button add = openRepoHouse(web, "西溪水岸 次新三房").findViewById(R.id.btn_import);
        assertFalse(add.isEnabled());
        assertEquals("已加入微店", add.getText().toString());
    }

    private WebHouseActivity openRepository(Integer... inShop) {
        loginWithHouses(inShop);
        HouseManageActivity shop = openShop();
        shop.findViewById(R.id.rb_web_house).performClick();
        WebHouseActivity web = next(shop, WebHouseActivity.class);
        await("the repository", () -> rows(repoList(web)) == 12);
        return web;
    }

    private static RecyclerView repoList(WebHouseActivity web) {
        return list(fragment(web, HouseRepoListFragment.class).getView());
    }

    private static HouseRepoDetailActivity openRepoHouse(WebHouseActivity web, String title) {
        HouseRepoDetailActivity detail = next(web, HouseRepoDetailActivity.class);
        await("the repository house", () -> texts(detail.findViewById(R.id.tv_house_title)).contains(title));
        return detail;
    }

    private static View popup() {
        return latestPopup().getContentView();
    }

    private static PopupWindow latestPopup() {
        return Shadows.shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
    }

    private static void typeRange(View pop, String min, String max) {
        ((EditText) pop.findViewById(R.id.et_min)).setText(min);
        ((EditText) pop.findViewById(R.id.et_max)).setText(max);
        pop.findViewById(R.id.btn_sure).performClick();
    }

    private static TreeSet<String> set(String... titles) {
        return new TreeSet<>(Arrays.asList(titles));
    }
}
