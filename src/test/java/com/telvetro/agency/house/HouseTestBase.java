package com.telvetro.agency.house;

import android.app.Dialog;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.dorvenor.sheep.common.base.BaseEntity;
import com.dorvenor.sheep.rvadapter.BaseQuickAdapter;
import com.google.gson.JsonObject;
import com.telvetro.agency.AppContext;
import com.telvetro.agency.AppTestBase;
import com.telvetro.agency.MainActivity;
import com.telvetro.agency.R;
import com.telvetro.agency.activity.HouseManageActivity;
import com.telvetro.agency.activity.HouseShopDetailActivity;
import com.telvetro.agency.entitys.HouseBean;
import com.telvetro.agency.fragment.HouseMicroShopListFragment;
import com.telvetro.agency.utils.UserCacheUtil;
import com.telvetro.agency.utils.callback.JsonCallback;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;

import org.robolectric.shadows.ShadowDialog;

import okhttp3.Call;
import okhttp3.Response;

/** Logs an agent in, fills the shop the way the app imports repository houses, opens the house screens. */
abstract class HouseTestBase extends AppTestBase {

    protected MainActivity mMain;

    /** Logs in and, when ids are given, imports those repository houses through /house/import/add. */
    protected MainActivity loginWithHouses(Integer... repoIds) {
        mMain = loginByPhone("13900000009");
        if (repoIds.length > 0) {
            final boolean[] done = {false};
            AppContext.getApi().importHouseAdd(new ArrayList<>(Arrays.asList(repoIds)), new JsonCallback<BaseEntity>(BaseEntity.class) {
                @Override
                public void onSuccess(BaseEntity o, Call call, Response response) {
                    done[0] = o.getCode() == 0;
                }
            });
            waitUntil("the import", () -> done[0]);
        }
        return mMain;
    }

    /** Home tab's micro-shop entry to the house management screen. */
    protected HouseManageActivity openShop() {
        mMain.findViewById(R.id.ll_micro_shop).performClick();
        return next(mMain, HouseManageActivity.class);
    }

    /** Opens the house of my shop with this title from the shop list. */
    protected HouseShopDetailActivity openHouse(HouseManageActivity shop, String title) {
        RecyclerView rv = shopList(shop);
        await("the shop list", () -> titles(rv).contains(title));
        row(rv, indexOf(rv, title)).performClick();
        HouseShopDetailActivity detail = next(shop, HouseShopDetailActivity.class);
        await("the house detail", () -> texts(detail.findViewById(R.id.tv_house_title)).contains(title));
        return detail;
    }

    protected static RecyclerView shopList(HouseManageActivity shop) {
        return list(fragment(shop, HouseMicroShopListFragment.class).getView());
    }

    /** The activity's fragment of this type (Glide adds view-less fragments of its own). */
    protected static <F extends Fragment> F fragment(FragmentActivity activity, Class<F> type) {
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f)) {
                return type.cast(f);
            }
        }
        throw new AssertionError("no " + type.getSimpleName());
    }

    protected static String title(RecyclerView rv, int position) {
        return HouseTestBase.<HouseBean>data(rv).get(position).getTitle();
    }

    protected static int indexOf(RecyclerView rv, String title) {
        List<HouseBean> houses = data(rv);
        for (int i = 0; i < houses.size(); i++) {
            if (houses.get(i).getTitle().equals(title)) {
                return i;
            }
        }
        return -1;
    }

    /** Clicks the view with this id in the dialog shown last. */
    protected static void clickInDialog(int id) {
        Dialog d = ShadowDialog.getLatestDialog();
        d.findViewById(id).performClick();
    }

    protected List<JsonObject> stored() {
        return server.shopHouses(UserCacheUtil.getUserId());
    }

    /** The shop house with this title as stored by the stand-in. */
    protected JsonObject stored(String title) {
        for (JsonObject h : stored()) {
            if (h.get("title").getAsString().equals(title)) {
                return h;
            }
        }
        return null;
    }

    protected static RecyclerView list(View root) {
        return root.findViewById(R.id.recyclerView);
    }

    /** Rows of a list shown (the adapter's data rows, laid out or not). */
    protected static int rows(RecyclerView rv) {
        return data(rv).size();
    }

    @SuppressWarnings("unchecked")
    protected static <T> List<T> data(RecyclerView rv) {
        return ((BaseQuickAdapter<T, ?>) rv.getAdapter()).getData();
    }

    /** Titles of the houses a list shows, sorted. */
    protected static Set<String> titles(RecyclerView rv) {
        Set<String> out = new TreeSet<>();
        for (Object h : data(rv)) {
            out.add(((HouseBean) h).getTitle());
        }
        return out;
    }

    protected static Set<String> titles(List<JsonObject> houses) {
        Set<String> out = new TreeSet<>();
        for (JsonObject h : houses) {
            out.add(h.get("title").getAsString());
        }
        return out;
    }

    /** The list's row at the position, scrolled into view and laid out. */
    protected static View row(RecyclerView rv, int position) {
        rv.scrollToPosition(position);
        rv.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 720, 1280);
        return rv.findViewHolderForAdapterPosition(position).itemView;
    }
}
