package com.telvetro.agency.recommend;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.dorvenor.sheep.common.base.BaseEntity;
import com.telvetro.agency.AppContext;
import com.telvetro.agency.AppTestBase;
import com.telvetro.agency.MainActivity;
import com.telvetro.agency.R;
import com.telvetro.agency.activity.ListActivity;
import com.telvetro.agency.activity.RecmdMakeActivity;
import com.telvetro.agency.entitys.EstateSelectBean;
import com.telvetro.agency.entitys.RecmdTempletDetialResponse;
import com.telvetro.agency.utils.callback.JsonCallback;


import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

import okhttp3.Call;
import okhttp3.Response;

/** Helpers for the recommendation (帮选) jobs. */
public abstract class RecmdTestBase extends AppTestBase {

    /** Opens the expand tab (拓客) of the main screen and waits for /recommend/home to fill it. */
    protected static void openExpandTab(MainActivity main) {
        main.findViewById(R.id.ll_expand).performClick();
        waitUntil("the expand tab", () -> shown(main).contains("帮选模版"));
    }

    /** The templates list (帮选模板), opened from the expand tab's "更多 >", once loaded. */
    protected static ListActivity openTemplates(MainActivity main) {
        openExpandTab(main);
        main.findViewById(R.id.vg_recmd).findViewById(R.id.tv_more2).performClick();
        ListActivity templates = next(main, ListActivity.class);
        await("the templates", () -> list(templates).getAdapter().getItemCount() >= 5);
        return templates;
    }

    /** Logs in and makes an article from the template at the list position (0 is 学区房帮选, #学区房#). */
    protected RecmdMakeActivity openTemplate(String phone, int position, String theme) {
        ListActivity templates = openTemplates(loginByPhone(phone));
        rowAt(list(templates), position).performClick();
        RecmdMakeActivity make = next(templates, RecmdMakeActivity.class);
        await("the template", () -> shown(make).contains(theme));
        return make;
    }

    /** Saves a recommendation of template 1 with one estate through the app's request layer; returns its id. */
    protected static int saveRecommend(String title) {
        EstateSelectBean estate = new EstateSelectBean();
        estate.setEstateId(2);
        estate.setReason("离地铁近");
        AtomicInteger id = new AtomicInteger();
        AppContext.getApi().makeOREditRecmdElect(1, 0, new ArrayList<>(Arrays.asList(estate)), null,
                new ArrayList<String>(), new ArrayList<>(Arrays.asList("近地铁")), "学区房", title, "说明", 200, 400,
                new JsonCallback<RecmdTempletDetialResponse>(RecmdTempletDetialResponse.class) {
                    @Override
                    public void onSuccess(RecmdTempletDetialResponse r, Call call, Response response) {
                        id.set(r.getData().getRecommendId());
                    }
                });
        waitUntil("the saved recommendation", () -> id.get() > 0);
        return id.get();
    }

    /** Imports the network houses with the given ids into the agent's shop. */
    protected static void importHouses(Integer... repoIds) {
        AtomicInteger code = new AtomicInteger(-1);
        AppContext.getApi().importHouseAdd(new ArrayList<>(Arrays.asList(repoIds)),
                new JsonCallback<BaseEntity>(BaseEntity.class) {
                    @Override
                    public void onSuccess(BaseEntity r, Call call, Response response) {
                        code.set(r.getCode());
                    }
                });
        waitUntil("the imported houses", () -> code.get() == 0);
    }

    protected static List<String> shown(Activity activity) {
        return texts(activity.getWindow().getDecorView());
    }

    protected static RecyclerView list(Activity activity) {
        return activity.findViewById(R.id.recyclerView);
    }

    /** Lays the list out and returns the row at the adapter position. */
    protected static View rowAt(RecyclerView list, int position) {
        list.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(8000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 720, 8000);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }
}
