package com.telvetro.agency.customer;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.telvetro.agency.AppTestBase;
import com.telvetro.agency.MainActivity;
import com.telvetro.agency.R;
import com.telvetro.agency.activity.CustomerDetailActivity;
import com.telvetro.agency.activity.ListActivity;
import com.dorvenor.sheep.rvadapter.BaseQuickAdapter;

import org.robolectric.Robolectric;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayDeque;

import static org.junit.Assert.fail;

/** The Customer tab reached from the program's start, and the ways into a customer's file. */
public abstract class CustomerTestBase extends AppTestBase {

    protected MainActivity main;
    /** The open customer file, kept as a controller so it can be resumed when an editor closes. */
    protected ActivityController<CustomerDetailActivity> fileCtl;

    /** Logs in and opens tab 2 (客户) with its statistics loaded. */
    protected View customerTab() {
        main = loginByPhone("13800000008");
        main.findViewById(R.id.ll_customer).performClick();
        await("the statistics", () -> main.findViewById(R.id.ll_level_a).getVisibility() == View.VISIBLE);
        return main.findViewById(R.id.scrollView);
    }

    /** Opens the customer list behind one row of the tab (rl_1..rl_4, ll_level_a..). */
    protected ListActivity openGroup(int rowId) {
        customerTab();
        main.findViewById(rowId).performClick();
        ListActivity list = next(main, ListActivity.class);
        await("the customers", () -> !texts(rows(list)).isEmpty());
        return list;
    }

    protected static RecyclerView rows(Activity a) {
        return (RecyclerView) shown(a, R.id.recyclerView);
    }

    /** Opens the file of a customer of level A from the tab's A list. */
    protected CustomerDetailActivity openCustomer(String name) {
        ListActivity list = openGroup(R.id.ll_level_a);
        row(rows(list), name).performClick();
        CustomerDetailActivity file = open(list, CustomerDetailActivity.class);
        await("the file", () -> name.equals(text(file, R.id.tv_name)));
        return file;
    }

    /** Like next(), keeping the controller of the customer file. */
    @SuppressWarnings("unchecked")
    protected <T extends Activity> T open(Activity from, Class<T> cls) {
        Intent intent = Shadows.shadowOf(from).getNextStartedActivity();
        if (intent == null || !cls.getName().equals(intent.getComponent().getClassName())) {
            fail("expected " + cls.getSimpleName() + " to start, got " + intent);
        }
        ActivityController<T> ctl = Robolectric.buildActivity(cls, intent).setup().visible();
        if (cls == CustomerDetailActivity.class) {
            fileCtl = (ActivityController<CustomerDetailActivity>) ctl;
        }
        return ctl.get();
    }

    /** The file comes back to the front after an editor closed. */
    protected CustomerDetailActivity backToFile() {
        fileCtl.pause().resume();
        return fileCtl.get();
    }

    /** A paged list showing exactly n loaded rows (an empty list shows its empty view as a child). */
    protected static boolean showsRows(RecyclerView rv, int n) {
        return ((BaseQuickAdapter<?, ?>) rv.getAdapter()).getData().size() == n && rv.getChildCount() == n;
    }

    /** The list row showing the given text. */
    protected static View row(RecyclerView rv, String label) {
        for (int i = 0; i < rv.getChildCount(); i++) {
            if (texts(rv.getChildAt(i)).contains(label)) {
                return rv.getChildAt(i);
            }
        }
        throw new AssertionError(label + " not in " + texts(rv));
    }

    /** The shown view with this id (a host and its fragment may both have a title bar). */
    protected static View shown(Activity a, int id) {
        ArrayDeque<View> todo = new ArrayDeque<>();
        todo.add(a.getWindow().getDecorView());
        while (!todo.isEmpty()) {
            View v = todo.poll();
            if (v.getId() == id && v.isShown()) {
                return v;
            }
            if (v instanceof ViewGroup) {
                for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                    todo.add(((ViewGroup) v).getChildAt(i));
                }
            }
        }
        throw new AssertionError("no shown view " + a.getResources().getResourceEntryName(id));
    }

    /** The title on the shown title bar. */
    protected static String title(Activity a) {
        return ((TextView) shown(a, R.id.txt_title)).getText().toString();
    }

    protected static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }
}
