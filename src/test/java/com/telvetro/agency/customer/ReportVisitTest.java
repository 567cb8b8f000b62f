package com.telvetro.agency.customer;

import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.telvetro.agency.R;
import com.telvetro.agency.activity.EstateReportVisitActivity;
import com.telvetro.agency.activity.ReportVisitDetailActivity;

import org.junit.Test;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** C10: the report (报备) records of the Customer tab, by tab, and their detail. */
public class ReportVisitTest extends CustomerTestBase {

    @Test
    public void recordsAreListedByTabAndADealShowsItsDetail() {
        EstateReportVisitActivity records = openRecords();
        assertEquals("报备记录", title(records));
        row(page(records), "李娜　138****3333");

        tab(records, "已带看");
        await("the visited", () -> showsRows(page(records), 2));
        row(page(records), "张伟　139****2222");

        tab(records, "已成交");
        await("the deals", () -> showsRows(page(records), 1));
        row(page(records), "孙磊　136****5555").performClick();
        ReportVisitDetailActivity detail = next(records, ReportVisitDetailActivity.class);
        await("the detail", () -> texts(detail.findViewById(R.id.ll_record)).contains("有效客户"));
        assertEquals("孙磊", text(detail, R.id.tv_name));
        assertEquals("审核通过", text(detail, R.id.tv_report_result));
        List<String> shown = texts(detail.findViewById(R.id.ll_record));
        assertTrue(shown.containsAll(java.util.Arrays.asList("带看确认记录", "有效客户", "成交记录", "312万", "HT20240512001")));
    }

    @Test
    public void aRefusedReportShowsWhy() {
        EstateReportVisitActivity records = openRecords();
        row(page(records), "周芳　135****6666").performClick();
        ReportVisitDetailActivity detail = next(records, ReportVisitDetailActivity.class);
        await("the detail", () -> "周芳".equals(text(detail, R.id.tv_name)));
        assertEquals("审核不通过", text(detail, R.id.tv_report_result));
        assertEquals(View.VISIBLE, detail.findViewById(R.id.ll_report_fail).getVisibility());
        assertEquals("该客户已由其他渠道报备", text(detail, R.id.tv_report_fail));
    }

    private EstateReportVisitActivity openRecords() {
        customerTab();
        main.findViewById(R.id.rl_5).performClick();
        EstateReportVisitActivity records = next(main, EstateReportVisitActivity.class);
        await("the records", () -> showsRows(page(records), 4));
        return records;
    }

    /** The list of the page the pager shows. */
    private static RecyclerView page(EstateReportVisitActivity records) {
        for (Fragment f : records.getSupportFragmentManager().getFragments()) {
            if (f.getUserVisibleHint() && f.getView() != null) {
                return f.getView().findViewById(R.id.recyclerView);
            }
        }
        throw new AssertionError("no page shown");
    }

    private static void tab(EstateReportVisitActivity records, String title) {
        ViewGroup tabs = (ViewGroup) ((ViewGroup) records.findViewById(R.id.tab_layout)).getChildAt(0);
        for (int i = 0; i < tabs.getChildCount(); i++) {
            if (texts(tabs.getChildAt(i)).contains(title)) {
                tabs.getChildAt(i).performClick();
                return;
            }
        }
        throw new AssertionError("no tab " + title);
    }
}
