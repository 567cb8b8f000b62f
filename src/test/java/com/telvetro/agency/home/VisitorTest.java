package com.telvetro.agency.home;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.telvetro.agency.R;
import com.telvetro.agency.activity.CustomerDetailActivity;
import com.telvetro.agency.activity.ListActivity;
import com.telvetro.agency.adapter.RecmdElectVisitorAdpter;
import com.telvetro.agency.entitys.CustomerBean;
import com.telvetro.agency.utils.UserCacheUtil;

import org.junit.Test;
import org.robolectric.shadows.ShadowLooper;

import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** B2：谁访问了我的微店（首页新访客条、全部新访客列表、客户详情） */
public class VisitorTest extends HomeTestBase {

    @Test
    public void seesWhoVisitedTheShop() {
        openHome();
        ViewGroup strip = mMain.findViewById(R.id.ll_visit_content);
        waitUntil("the visitor strip", () -> strip.getChildCount() > 0);
        mMain.findViewById(R.id.tv_more_new_visit).performClick();
        assertEquals(View.GONE, mMain.findViewById(R.id.ll_visit).getVisibility());

        ListActivity list = openVisitorList();
        waitUntil("the visitors' names", () -> texts(list.getWindow().getDecorView()).containsAll(Arrays.asList("新访客(5)", "张伟", "李娜")));
        RecyclerView rows = list.findViewById(R.id.recyclerView);
        rows.findViewHolderForAdapterPosition(0).itemView.performClick();
        CustomerDetailActivity detail = next(list, CustomerDetailActivity.class);
        assertEquals(visitors(list).get(0).getAgentCustomerId(), detail.getIntent().getIntExtra("CustomerId", 0));
    }

    @Test
    public void aSeenVisitorComesBackOnlyWithANewVisit() {
        openHome();
        waitUntil("the visitor strip", () -> ((ViewGroup) mMain.findViewById(R.id.ll_visit_content)).getChildCount() > 0);
        mMain.findViewById(R.id.tv_more_new_visit).performClick();
        ListActivity list = openVisitorList();
        RecyclerView rows = list.findViewById(R.id.recyclerView);
        // 列表超过一屏时滚到底会再要一页，等它回来（它也会把访客记为已看）再记新到访
        rows.scrollToPosition(rows.getAdapter().getItemCount() - 1);
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        waitUntil("the list to stop loading", () -> rows.getAdapter().getItemCount() == visitors(list).size());
        List<CustomerBean> seen = visitors(list);
        assertTrue(seen.size() > 1);

        server.recordVisit(UserCacheUtil.getUserId(), seen.get(seen.size() - 1).getAgentCustomerId(), "朋友圈", 0, 0, 0);
        reopenHome();
        ViewGroup strip = mMain.findViewById(R.id.ll_visit_content);
        waitUntil("the new visitor", () -> strip.getChildCount() == 1);
        assertEquals(View.VISIBLE, mMain.findViewById(R.id.ll_visit).getVisibility());
    }

    private static List<CustomerBean> visitors(ListActivity list) {
        return ((RecmdElectVisitorAdpter) ((RecyclerView) list.findViewById(R.id.recyclerView)).getAdapter()).getData();
    }

    private ListActivity openVisitorList() {
        ListActivity list = next(mMain, ListActivity.class);
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        RecyclerView rows = list.findViewById(R.id.recyclerView);
        waitUntil("the visitors", () -> rows.getAdapter() != null && !visitors(list).isEmpty() && rows.getChildCount() > 0);
        return list;
    }
}
