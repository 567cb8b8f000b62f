package com.telvetro.agency.customer;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.google.gson.JsonElement;
import com.telvetro.agency.AppContext;
import com.telvetro.agency.R;
import com.telvetro.agency.activity.CustomerDetailActivity;
import com.telvetro.agency.entitys.CustomerDetailResponse;
import com.telvetro.agency.entitys.CustomerDynamicResponse;
import com.telvetro.agency.fragment.CustomerDynamicFragment;
import com.telvetro.agency.utils.callback.JsonCallback;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * C9: follow-up notes and activity by day. Nothing in the app creates CustomerDynamicFragment, so the
 * test hosts it in the customer's file the way its code expects (getInstance(baseInfo, first day)).
 */
public class CustomerDynamicTest extends CustomerTestBase {

    private CustomerDynamicFragment mFragment;
    private CustomerDynamicResponse mFirstDay;

    @Test
    public void daysAreBrowsedAndANoteIsAdded() {
        View view = hostDynamic("张伟");
        RecyclerView dates = view.findViewById(R.id.date_recyclerView);
        String newest = mFirstDay.getData().getDate();
        assertTrue(texts(view.findViewById(R.id.recyclerView)).contains(newest));
        TextView oldest = (TextView) ((ViewGroup) dates.getChildAt(0)).findViewById(R.id.tv_text);
        assertFalse(oldest.getText().toString().endsWith(newest));
        String day = oldest.getText().toString().split(" ")[1];
        dates.getChildAt(0).performClick();
        await("that day", () -> texts(view.findViewById(R.id.recyclerView)).contains(day));

        PopupWindow popup = openNotePopup(view);
        find(popup.getContentView(), EditText.class).setText("约周日看云栖玫瑰园");
        label(popup.getContentView(), "确定").performClick();
        await("the note saved", () -> "提交成功!".equals(lastToast()));
        List<String> notes = notes("张伟");
        assertEquals("约周日看云栖玫瑰园", notes.get(notes.size() - 1));
    }

    @Test
    public void anEmptyNoteIsNotSent() {
        View view = hostDynamic("孙磊");
        PopupWindow popup = openNotePopup(view);
        label(popup.getContentView(), "确定").performClick();
        assertEquals("请输入内容，100字以内...", lastToast());
        assertTrue(notes("孙磊").isEmpty());
    }

    /** Opens the file, fetches the newest day as a host would, and shows the fragment in the file. */
    private View hostDynamic(String name) {
        CustomerDetailActivity file = openCustomer(name);
        file.findViewById(R.id.iv_edit_base_info).performClick();
        CustomerDetailResponse.DataBean.BaseInfoBean base = (CustomerDetailResponse.DataBean.BaseInfoBean)
                Shadows.shadowOf(file).getNextStartedActivity().getSerializableExtra("BaseInfoBean");
        AppContext.getApi().getCustomerActionByDate(base.getAgentCustomerId(), null, new JsonCallback(CustomerDynamicResponse.class) {
            @Override
            public void onSuccess(Object o, Call call, Response response) {
                mFirstDay = (CustomerDynamicResponse) o;
            }
        });
        await("the newest day", () -> mFirstDay != null);
        mFragment = CustomerDynamicFragment.getInstance(base, mFirstDay.getData());
        file.getSupportFragmentManager().beginTransaction().add(android.R.id.content, mFragment).commitNow();
        await("the days", () -> ((RecyclerView) mFragment.getView().findViewById(R.id.date_recyclerView)).getChildCount() > 0);
        return mFragment.getView();
    }

    private static PopupWindow openNotePopup(View view) {
        label(view.findViewById(R.id.recyclerView), "添加记录").performClick();
        PopupWindow popup = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        return popup;
    }

    private List<String> notes(String name) {
        List<String> out = new java.util.ArrayList<>();
        for (JsonElement f : server.customer(userId(), name).getAsJsonArray("follows")) {
            out.add(f.getAsJsonObject().get("content").getAsString());
        }
        return out;
    }

    private static View label(View root, String text) {
        View v = withText(root, text);
        if (v == null) {
            throw new AssertionError("no " + text + " in " + texts(root));
        }
        return v;
    }

}
