/*
 * A paged list for picking a new-home estate. It reads the estates already chosen from the host
 * activity's intent. Each page it requests is appended to the shared mDatas list, and the
 * already-chosen estates are then stripped out before the adapter is refreshed. Tapping a row
 * opens RecmdEstateReasonActivity with that estate and finishes the host activity. Any click
 * listener event closes the screen with an animation.
 */
package com.telvetro.agency.fragment;

import android.content.Intent;
import android.support.annotation.Nullable;
import android.view.View;

import com.telvetro.agency.AppContext;
import com.telvetro.agency.R;
import com.telvetro.agency.activity.RecmdEstateReasonActivity;
import com.telvetro.agency.adapter.EstateHouseSelectAdapter;
import com.telvetro.agency.entitys.EstateBean;
import com.telvetro.agency.entitys.EstateHousePageResponse;
import com.telvetro.agency.utils.callback.JsonCallback;
import com.dorvenor.sheep.mvp.base.BaseListFragment;
import com.dorvenor.sheep.rvadapter.BaseQuickAdapter;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import okhttp3.Call;
import okhttp3.Response;

public class RecmdEstateHouseSelectFragment extends BaseListFragment<EstateHouseSelectAdapter, EstateBean> {




    public static RecmdEstateHouseSelectFragment getInstance(){
        RecmdEstateHouseSelectFragment sf = new RecmdEstateHouseSelectFragment();
        return sf;
    }



    /**
     * Estates chosen before this screen opened, taken from the "select_estate" extra; initViewData
     * makes it non-null, so the request callback can call size() on it without a check.
     */
    private List<EstateBean>            mPreSelectEstate;

    @Override
    protected void initViewData() {
        super.initViewData();

        // If the extra is missing, the cast yields null and the next lines replace it with an
        // empty list.
        mPreSelectEstate = (List<EstateBean>) getActivity().getIntent().getSerializableExtra("select_estate");
        if(mPreSelectEstate == null){
            mPreSelectEstate = new ArrayList<>();
        }

        this.setEmptyResource(R.mipmap.bg_housing_none);
        this.setEmptyMsg("暂无新房房源");
    }

    @Override
    protected EstateHouseSelectAdapter getAdapter() {
        return new EstateHouseSelectAdapter(getActivity(),mDatas);
    }

    @Override
    protected void bindEventListener() {
        super.bindEventListener();
    }


    @Override
    protected void addHeadView() {
        super.addHeadView();
    }

    @Override
    protected void doRequest() {
        AppContext.getApi().getEstateHousePage(mPage,
                new JsonCallback<EstateHousePageResponse>(EstateHousePageResponse.class) {


                    @Override
                    public void onSuccess(EstateHousePageResponse estateResponse, Call call, Response response) {

                        if(estateResponse != null && estateResponse.getData() != null && estateResponse.getData().getList() != null && estateResponse.getData().getList().size()>0){
                            // Passes the next page number and the number of items received, so the
                            // base list can decide whether more pages may be loaded.
                            checkAdapterLoadMoreStatus(mPage + 1, estateResponse.getData().getList().size());
                            mDatas.addAll(estateResponse.getData().getList());

                            if(mPreSelectEstate.size() > 0) {
                                // 已选楼盘  提出来   不显示
                                Set<EstateBean> daodb = new LinkedHashSet<EstateBean>();
                                // Pre-selected estates go in first, then every loaded item;
                                // duplicates collapse by EstateBean equals/hashCode, and removeAll
                                // then drops the pre-selected ones. Example: pre = [A], mDatas =
                                // [B, A, C] gives set {A, B, C}, then {B, C}.
                                daodb.addAll(mPreSelectEstate);
                                daodb.addAll(mDatas);
                                daodb.removeAll(mPreSelectEstate);

                                mDatas.clear();
                                mDatas.addAll(daodb);
                            }
                        }else{
                            // An empty or missing page reports zero items, which tells the base
                            // list there is nothing more to load.
                            checkAdapterLoadMoreStatus(0);
                        }

                        // Runs in both branches, so the list redraws even when the page was empty.
                        mAdapter.notifyDataSetChanged();
                    }


                    @Override
                    public void onAfter(@Nullable EstateHousePageResponse o, @Nullable Exception e) {
                        super.onAfter(o, e);
                        // Runs after the response has been handled, so the refresh indicator is
                        // stopped once the request ends.
                        closeRefreshing();
                    }
                });

    }



    @Override
    public void onItemClick(BaseQuickAdapter baseQuickAdapter, View view, int i) {
        Intent intent = new Intent(getContext(), RecmdEstateReasonActivity.class);
        // The position indexes the filtered mDatas, which is the same list the adapter shows.
        intent.putExtra("EXTRA_ESTATE_BEAN", mDatas.get(i));
        intent.putExtra("isFromEstateList",true);
        startAnimationActivity(intent);

        // The host activity is finished, so going back from the reason screen skips this selection
        // list.
        getActivity().finish();
    }



    @Override
    public void onClick(View v) {
        v.getId();
        finishAnimationActivity();
    }





    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }




    @Override
    protected boolean isShowTitleBar() {
        // This fragment shows no title bar of its own.
        return false;
    }

}
