package com.telvetro.agency.house;

import android.app.Dialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.telvetro.agency.R;
import com.telvetro.agency.activity.AgentHouseListActivity;
import com.telvetro.agency.activity.HouseImportActivity;
import com.telvetro.agency.activity.HouseManageActivity;
import com.telvetro.agency.fragment.AgentHouseListFragment;
import com.telvetro.agency.utils.UserCacheUtil;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;
import java.util.TreeSet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** D6: import an agent's houses or nearby houses into my shop. */
public class ImportHouseTest extends HouseTestBase {

    private static final TreeSet<String> AGENT_1 = new TreeSet<>(Arrays.asList("嘉绿苑 南北通透三房 满五唯一",
            "嘉绿苑 两房朝南 拎包入住", "文鼎苑 电梯三房 高楼层", "古荡新村 总价低 近地铁"));

    @Test
    public void importsAllHousesOfAnAgentIntoMyShop() {
        loginWithHouses();
        HouseImportActivity search = openImport();
        await("the agents", () -> texts(search.findViewById(R.id.tv_multi_agent)).contains("该手机号关联了4位经纪人，请选择要导入的经纪人"));
        RecyclerView agents = search.findViewById(R.id.recyclerView);
        assertTrue(texts(row(agents, 0)).containsAll(Arrays.asList("黄建国", "安居网 · 杭州安居房产", "4套房源")));
        row(agents, 0).performClick();
        View houses = agentHouses(next(search, AgentHouseListActivity.class));
        houses.findViewById(R.id.cb_all_check).performClick();
        assertEquals("已选择4套网络房源", ((TextView) houses.findViewById(R.id.tv_select_num)).getText().toString());
        houses.findViewById(R.id.btn_import).performClick();
        await("the import", () -> "成功导入4套房源".equals(importedText()));
        assertEquals(AGENT_1, titles(stored()));
    }

    @Test
    public void importsOnlyTheTickedNearbyHouseAndNotNone() {
        loginWithHouses();
        UserCacheUtil.setLatitude("30.2845");
        UserCacheUtil.setLongitude("120.0256");
        HouseImportActivity search = openImport();
        await("the nearby houses", () -> texts(search.findViewById(R.id.tv_find_house_num)).contains("发现2套附近房源"));
        search.findViewById(R.id.btn_import).performClick();
        assertEquals("请选择要导入的房源", lastToast());
        RecyclerView rv = search.findViewById(R.id.recyclerView);
        String title = title(rv, 1);
        row(rv, 1).findViewById(R.id.cb_check).performClick();
        search.findViewById(R.id.btn_import).performClick();
        await("the import", () -> "成功导入1套房源".equals(importedText()));
        assertEquals(new TreeSet<>(Arrays.asList(title)), titles(stored()));
    }

    @Test
    public void aRepeatedImportIsRefused() {
        loginWithHouses(1, 2, 3, 4);
        HouseImportActivity search = openImport();
        await("the agents", () -> search.findViewById(R.id.tv_multi_agent).getVisibility() == View.VISIBLE);
        row(search.findViewById(R.id.recyclerView), 0).performClick();
        View houses = agentHouses(next(search, AgentHouseListActivity.class));
        assertEquals(View.VISIBLE, row(list(houses), 0).findViewById(R.id.tv_has_import).getVisibility());
        houses.findViewById(R.id.cb_all_check).performClick();
        View button = houses.findViewById(R.id.btn_import);
        button.performClick();
        assertTrue(!button.isClickable());
        await("the refusal", button::isClickable);
        assertNull(importedText());
        assertEquals(4, stored().size());
    }

    private HouseImportActivity openImport() {
        HouseManageActivity shop = openShop();
        shop.findViewById(R.id.rb_import_house).performClick();
        return next(shop, HouseImportActivity.class);
    }

    private static View agentHouses(AgentHouseListActivity agent) {
        View v = fragment(agent, AgentHouseListFragment.class).getView();
        await("the agent's houses", () -> rows(list(v)) == 4);
        return v;
    }

    /** The count the import success dialog shows, if it is up. */
    private static String importedText() {
        Dialog d = ShadowDialog.getLatestDialog();
        TextView count = d == null || !d.isShowing() ? null : d.findViewById(R.id.tv_count);
        return count == null ? null : count.getText().toString();
    }
}
