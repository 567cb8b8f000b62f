package com.telvetro.agency.customer;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import com.telvetro.agency.R;
import com.telvetro.agency.activity.CustomerDetailActivity;
import com.telvetro.agency.activity.ListActivity;
import com.telvetro.agency.activity.RecmdMakeActivity;
import com.telvetro.agency.activity.SearchActivity;
import com.telvetro.agency.entitys.CustomerBean;
import com.dorvenor.sheep.rvadapter.BaseQuickAdapter;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** C1–C4 and C8: the Customer tab, its lists and search, a customer's file, star, recommendation. */
public class CustomerTabTest extends CustomerTestBase {

    @Test
    public void statisticsAreComputedFromTheStoredCustomersAndVisits() {
        View tab = customerTab();
        List<String> shown = texts(tab);
        assertEquals("2", text(main, R.id.tv_level_a));
        assertEquals("3", text(main, R.id.tv_normal));
        assertTrue(shown.contains("微店访客　　8人"));
        assertTrue(shown.contains("星标客户　　2人"));
        assertTrue(shown.contains("报备客户　　4人"));
        assertEquals("14", text(main, R.id.tv_total_visit));
        main.findViewById(R.id.rb_30).performClick();
        assertEquals("18", text(main, R.id.tv_total_visit));

        // a new visit in the shop shows once the tab is opened again, still in the 30-day figures
        int id = server.customer(userId(), "吴昊").get("agentCustomerId").getAsInt();
        server.recordVisit(userId(), id, "朋友圈", 0, 0, 0);
        main.findViewById(R.id.ll_home).performClick();
        main.findViewById(R.id.ll_customer).performClick();
        await("the new visit", () -> "19".equals(text(main, R.id.tv_total_visit)));
    }

    @Test
    public void aGroupListsItsCustomersAndSearchFindsThemByName() {
        ListActivity list = openGroup(R.id.rl_3);
        assertEquals("星标客户(2)", title(list));
        await("the starred rows", () -> showsRows(rows(list), 2));
        row(rows(list), "张伟");
        row(rows(list), "周芳");

        shown(list, R.id.btn_img_right_2).performClick();
        SearchActivity search = next(list, SearchActivity.class);
        await("the starred", () -> showsRows(rows(search), 2));
        ((EditText) search.findViewById(R.id.filter_edit)).setText("周");
        await("the match", () -> showsRows(rows(search), 1));
        row(rows(search), "周芳").performClick();
        assertEquals(CustomerDetailActivity.class.getName(), peekNext(search).getComponent().getClassName());
    }

    @Test
    public void theListPagesTwelveAtATime() {
        customerTab();
        for (int i = 1; i <= 10; i++) {
            server.addVisitor(userId(), "访客" + i, "朋友圈");
        }
        main.findViewById(R.id.rl_1).performClick();
        ListActivity list = next(main, ListActivity.class);
        await("the first page", () -> customers(rows(list)).size() > 0);
        RecyclerView rv = rows(list);
        assertEquals("微店访客(18)", title(list));
        assertEquals(12, customers(rv).size());
        rv.scrollToPosition(rv.getAdapter().getItemCount() - 1);
        await("the second page", () -> customers(rv).size() == 18);
    }

    private static List<?> customers(RecyclerView rv) {
        return ((BaseQuickAdapter<?, ?>) rv.getAdapter()).getData();
    }

    @Test
    public void theFileShowsTheCustomerAndCallsOrCopiesTheWechatId() {
        CustomerDetailActivity file = openCustomer("张伟");
        List<String> shown = texts(file.getWindow().getDecorView());
        assertTrue(shown.contains("A类客户"));
        assertTrue(shown.containsAll(java.util.Arrays.asList("改善", "本地人", "靠谱", "+ 标签", "250-350万", "90-130㎡")));
        ViewPager pager = file.findViewById(R.id.id_stickynavlayout_viewpager);
        assertEquals("浏览过的房源", pager.getAdapter().getPageTitle(0));
        assertEquals("浏览过的帮选", pager.getAdapter().getPageTitle(1));
        assertTrue(shown.contains("云栖玫瑰园"));

        file.findViewById(R.id.tv_phone).performClick();
        Intent dial = Shadows.shadowOf(file).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:13911112222", dial.getDataString());
        file.findViewById(R.id.tv_to_wx).performClick();
        ClipboardManager cm = (ClipboardManager) RuntimeEnvironment.getApplication().getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("zhangwei_hz", cm.getPrimaryClip().getItemAt(0).getText().toString());
        CustomerDetailActivity recreated = fileCtl.recreate().get();
        await("the viewed estates again", () -> texts(recreated.getWindow().getDecorView()).contains("云栖玫瑰园"));
    }

    @Test
    public void starringSavesAndTheStarredListFollows() {
        CustomerDetailActivity file = openCustomer("孙磊");
        file.findViewById(R.id.iv_star).performClick();
        await("the star stored", () -> server.customer(userId(), "孙磊").get("isStar").getAsBoolean());
        assertEquals("A", server.customer(userId(), "孙磊").get("customerLevel").getAsString());
        assertEquals(R.mipmap.icon_red_star, Shadows.shadowOf(((ImageView) file.findViewById(R.id.iv_star)).getDrawable()).getCreatedFromResId());
        file.findViewById(R.id.iv_star).performClick();
        await("the star taken off", () -> !server.customer(userId(), "孙磊").get("isStar").getAsBoolean());
    }

    @Test
    public void anExclusiveRecommendationStartsFromTheFileWithTheCustomer() {
        CustomerDetailActivity file = openCustomer("张伟");
        file.findViewById(R.id.tv_create_elect).performClick();
        ListActivity templates = next(file, ListActivity.class);
        assertEquals("帮选模板", title(templates));
        await("the templates", () -> !texts(rows(templates)).isEmpty());
        rows(templates).getChildAt(0).performClick();
        Intent make = peekNext(templates);
        assertEquals(RecmdMakeActivity.class.getName(), make.getComponent().getClassName());
        CustomerBean customer = (CustomerBean) make.getSerializableExtra("CustomerBean");
        assertEquals("张伟", customer.getCustomerName());
        assertFalse(next(templates, RecmdMakeActivity.class).isFinishing());
    }
}
