/*
 * A customer-tab dashboard built from a single statistics request. The request runs when listeners
 * are bound, again on reload, and again on resume once an EventBus event of type 400 or 401 has
 * set isReLoadData. The response fills three areas: counts per customer level (A, B, C and "-"),
 * progress rows for customer types 1 to 5, and a 7-day or 30-day visit summary picked by the radio
 * group. Both visit periods are cached in fields, so switching radio buttons redraws without a new
 * request. Row clicks set the four filter fields and open ListActivity with them, except rl_5,
 * which opens EstateReportVisitActivity.
 */
package com.telvetro.agency.fragment;

import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.RadioGroup;
import android.widget.ScrollView;
import android.widget.TextView;

import com.telvetro.agency.AppContext;
import com.telvetro.agency.R;
import com.telvetro.agency.activity.EstateReportVisitActivity;
import com.telvetro.agency.activity.ListActivity;
import com.telvetro.agency.delegate.TabCustomerFragmentDelegate;
import com.telvetro.agency.entitys.ChannelBean;
import com.telvetro.agency.entitys.CustomerResponse;
import com.telvetro.agency.utils.callback.JsonCallback;
import com.dorvenor.sheep.adapter.BaseRecyclerAdapter;
import com.dorvenor.sheep.adapter.RecyclerHolder;
import com.dorvenor.sheep.common.base.BaseEvent;
import com.dorvenor.sheep.mvp.base.BaseFragment;

import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 适用场景：客户Fragment
 */

public class TabCustomerFragment extends BaseFragment<TabCustomerFragmentDelegate> {


    private Intent     mIntent;
    private ScrollView mScrollView;
    /**
     * mType, mGroupType, mGroupName and mLevel are the filter handed to ListActivity; onClick
     * writes all four just before startaction reads them.
     */
    private String     mType;
    private int        mGroupType;
    private String     mGroupName;
    private String     mLevel;
    /**
     * Visit summary whose periodsType is 1, shown while the 7-day button is checked.
     */
    private CustomerResponse.DataBean.PeriodsVisitDataBean mPeriodsVisitData7;
    /**
     * Visit summary whose periodsType is 2, shown while the 30-day button is checked.
     */
    private CustomerResponse.DataBean.PeriodsVisitDataBean mPeriodsVisitData30;


    @Override
    public void onResume() {
        super.onResume();

        // After 300 ms the flag is checked and cleared before the request is made, so each flagged
        // event leads to only one refetch on return.
        mUiHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if(isReLoadData){
                    isReLoadData = false;

                    getCustomerStatistics();


                }
            }
        },300);
    }

    @Override
    protected void bindEventListener() {
        super.bindEventListener();
        mIntent = getBaseActivity().getIntent();
        // Kept so reload can scroll the dashboard back to the top.
        mScrollView = (ScrollView) mViewDelegate.get(R.id.scrollView);


        RadioGroup group =  (RadioGroup) mViewDelegate.get(R.id.rg_group);

        // Switching periods only redraws from the cached beans; before the first response both are
        // null and a switch does nothing.
        group.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            public void onCheckedChanged(RadioGroup radioGroup, int checkedId) {
                switch (checkedId) {
                    case R.id.rb_30://30
                        if(mPeriodsVisitData30 != null){
                            initPeriodsVisitViews(mPeriodsVisitData30);
                        }

                        break;

                    case R.id.rb_7://7
                        if(mPeriodsVisitData7 != null){
                            initPeriodsVisitViews(mPeriodsVisitData7);
                        }
                        break;

                    default:
                        break;
                }
            }
        });


        // The level rows (ll_normal, ll_level_a/b/c) are not wired here; initCustomerGroupViews
        // wires them only after group data arrives.
        mViewDelegate.setOnClickListener(this, R.id.iv_search, R.id.rl_1, R.id.rl_2, R.id.rl_3, R.id.rl_4,R.id.rl_5);

        // First load of the dashboard, made as soon as the views and listeners exist.
        getCustomerStatistics();


    }

    @Override
    protected Class<TabCustomerFragmentDelegate> getDelegateClass() {
        return TabCustomerFragmentDelegate.class;
    }

    private void getCustomerStatistics() {
        AppContext.getApi().customerStatistics(
                new JsonCallback<CustomerResponse>(CustomerResponse.class) {
                    @Override
                    public void onSuccess(CustomerResponse customerResponse, Call call, Response response) {
                        if (customerResponse != null && customerResponse.getData() != null) {
                            // Each section is redrawn only when its list is non-empty; otherwise
                            // the views keep whatever they showed before.
                            if (customerResponse.getData().getCustomerGroupData() != null && customerResponse.getData().getCustomerGroupData().size() > 0) {
                                initCustomerGroupViews(customerResponse.getData().getCustomerGroupData());
                            }

                            if (customerResponse.getData().getCustomerNumData() != null && customerResponse.getData().getCustomerNumData().size() > 0) {
                                initCustomerNumViews(customerResponse.getData().getCustomerNumData());
                            }

                            // Needs at least two period entries; a response with a single period
                            // leaves the cached beans and the visit views unchanged.
                            if (customerResponse.getData().getPeriodsVisitData() != null && customerResponse.getData().getPeriodsVisitData().size() > 1) {

                                // periodsType 1 fills the 7-day cache and 2 fills the 30-day
                                // cache; other types are ignored, and for a repeated type the last
                                // entry wins. The caches are never cleared, so a period missing
                                // from a newer response keeps its old bean.
                                for(int i=0;i<customerResponse.getData().getPeriodsVisitData().size();i++){
                                    if(1 == customerResponse.getData().getPeriodsVisitData().get(i).getPeriodsType()){
                                        mPeriodsVisitData7 = customerResponse.getData().getPeriodsVisitData().get(i);
                                    }else if(2 == customerResponse.getData().getPeriodsVisitData().get(i).getPeriodsType()){
                                        mPeriodsVisitData30 = customerResponse.getData().getPeriodsVisitData().get(i);
                                    }
                                }

                                RadioGroup group = (RadioGroup) mViewDelegate.get(R.id.rg_group);
                                // Redraws the period currently selected. If rb_30 is not checked,
                                // including when no button is checked, the 7-day data is shown.
                                if(group.getCheckedRadioButtonId() == R.id.rb_30){
                                    if(mPeriodsVisitData30 != null){
                                        initPeriodsVisitViews(mPeriodsVisitData30);
                                    }
                                }else if(mPeriodsVisitData7 != null){
                                    initPeriodsVisitViews(mPeriodsVisitData7);
                                }


                            }

                        }


                    }
                });
    }



    /**
     * Writes the three summary figures, then binds the channel list into the horizontal
     * RecyclerView.
     */
    private void initPeriodsVisitViews(CustomerResponse.DataBean.PeriodsVisitDataBean bean) {
        ((TextView) mViewDelegate.get(R.id.tv_total_visit)).setText(bean.getTotalVisitCount()+ "");
        ((TextView) mViewDelegate.get(R.id.tv_visit_rate)).setText(bean.getReVisitRate() + "");
        ((TextView) mViewDelegate.get(R.id.tv_callable_rate)).setText(bean.getCallableRate() + "");

        if(bean.getChannel() != null && bean.getChannel().size() > 0){
            ((TabCustomerFragmentDelegate)mViewDelegate).get(R.id.ll_visit).setVisibility(View.GONE);

            RecyclerView recyclerView  =  (RecyclerView)mViewDelegate.get(R.id.recyclerView);
            // Horizontal layout whose vertical scrolling is switched off, so vertical drags are
            // left to the enclosing ScrollView.
            LinearLayoutManager layoutManager = new LinearLayoutManager(getContext(),LinearLayoutManager.HORIZONTAL,false){
                @Override
                public boolean canScrollVertically() {
                    //这里控制横向垂直方向是否可以滚动
                    return false;
                }

            };
            recyclerView.setLayoutManager(layoutManager);




            // Nested scrolling is disabled, so the RecyclerView does not take part in the parent
            // ScrollView's nested scrolling.
            recyclerView.setNestedScrollingEnabled(false);
            recyclerView.setHasFixedSize(true);  // 设置固定大小

            recyclerView.setFocusable(false);


            // A new adapter is built on each call and replaces the previous one; each channel row
            // shows its customer count and name.
            BaseRecyclerAdapter adapter = new BaseRecyclerAdapter<ChannelBean>(recyclerView ,bean.getChannel(),R.layout.item_customer_channel) {
                @Override
                public void convert(RecyclerHolder h, ChannelBean  bean, int position) {

                    h.setText(R.id.tv_channel_num,bean.getChannelCustomerNum()+"")
                            .setText(R.id.tv_channel_name,bean.getChannelName()+"");



                }
            };

            recyclerView.setAdapter(adapter);

        }else{
            ((TabCustomerFragmentDelegate)mViewDelegate).get(R.id.ll_visit).setVisibility(View.GONE);
        }

    }




    /**
     * Shows and fills a row only for each group type present. Group types other than "A", "B", "C"
     * and "-" match no case and are skipped.
     */
    private void initCustomerGroupViews(List<CustomerResponse.DataBean.CustomerGroupDataBean> list){

        // Registers the level-row click listeners; this is repeated on every refresh, which just
        // sets the same listener again.
        mViewDelegate.setOnClickListener(this, R.id.ll_normal, R.id.ll_level_a, R.id.ll_level_b, R.id.ll_level_c);

        for (int i=0;i<list.size();i++){
            CustomerResponse.DataBean.CustomerGroupDataBean bean = list.get(i);
            String groupType = bean.getGroupType();

            switch (groupType){
                case "A":
                    ((TabCustomerFragmentDelegate) mViewDelegate).get(R.id.ll_level_a).setVisibility(View.VISIBLE);
                    ((TextView) mViewDelegate.get(R.id.tv_a_name)).setText(bean.getGroupName()+"");
                    ((TextView) mViewDelegate.get(R.id.tv_level_a)).setText(bean.getGroupNum()+"");
                    break;
                case "B":
                    ((TabCustomerFragmentDelegate) mViewDelegate).get(R.id.ll_level_b).setVisibility(View.VISIBLE);
                    ((TextView) mViewDelegate.get(R.id.tv_b_name)).setText(bean.getGroupName() +"");
                    ((TextView) mViewDelegate.get(R.id.tv_level_b)).setText(bean.getGroupNum()+"");
                    break;
                case "C":
                    ((TabCustomerFragmentDelegate) mViewDelegate).get(R.id.ll_level_c).setVisibility(View.VISIBLE);
                    ((TextView) mViewDelegate.get(R.id.tv_c_name)).setText(bean.getGroupName()+"");
                    ((TextView) mViewDelegate.get(R.id.tv_level_c)).setText(bean.getGroupNum()+"");
                    break;
                case "-":
                    ((TabCustomerFragmentDelegate) mViewDelegate).get(R.id.ll_normal).setVisibility(View.VISIBLE);
                    ((TextView) mViewDelegate.get(R.id.tv_normal_name)).setText(bean.getGroupName()+"");
                    ((TextView) mViewDelegate.get(R.id.tv_normal)).setText(bean.getGroupNum()+"");
                    break;
            }
        }
    }


    private void initCustomerNumViews(List<CustomerResponse.DataBean.CustomerNumDataBean> list) {
        // Format string filled with the weekly and then the monthly increase for every type row.
        String str_visit = getResources().getString(R.string.customer_visit);


        for (int i = 0; i < list.size(); i++) {
            CustomerResponse.DataBean.CustomerNumDataBean bean = list.get(i);
            // Customer types 1 to 5 each drive one progress bar and two labels; the bar's progress
            // is the bean's rate, and any other type is ignored.
            switch (bean.getCustomerType()) {
                case 1:
                    ((ProgressBar) mViewDelegate.get(R.id.progressBar_storevisitors)).setProgress(bean.getRate());//微店访客
                    ((TextView) mViewDelegate.get(R.id.tv_storevisitors)).setText("微店访客　　" + bean.getTotalNum() + "人");
                    ((TextView) mViewDelegate.get(R.id.tv_storevisitors2)).setText(String.format(str_visit,bean.getWeekIncrease(),bean.getMonthIncrease()));
                    break;
                case 2:
                    ((ProgressBar) mViewDelegate.get(R.id.progressBar_potentialvisitors)).setProgress(bean.getRate());//潜力访客
                    ((TextView) mViewDelegate.get(R.id.tv_potentialvisitors)).setText("潜力访客　　" + bean.getTotalNum() + "人");
                    ((TextView) mViewDelegate.get(R.id.tv_potentialvisitors2)).setText(String.format(str_visit,bean.getWeekIncrease(),bean.getMonthIncrease()));
                    break;
                case 3:
                    ((ProgressBar) mViewDelegate.get(R.id.progressBar_starvisitors)).setProgress(bean.getRate());//星标客户
                    ((TextView) mViewDelegate.get(R.id.tv_starvisitors)).setText("星标客户　　" + bean.getTotalNum() + "人");
                    ((TextView) mViewDelegate.get(R.id.tv_starvisitors2)).setText(String.format(str_visit,bean.getWeekIncrease(),bean.getMonthIncrease()));
                    break;
                case 4:
                    ((ProgressBar) mViewDelegate.get(R.id.progressBar_callvisitors)).setProgress(bean.getRate());//可致电的
                    ((TextView) mViewDelegate.get(R.id.tv_callvisitors)).setText("可致电的　　" + bean.getTotalNum() + "人");
                    ((TextView) mViewDelegate.get(R.id.tv_callvisitors2)).setText(String.format(str_visit,bean.getWeekIncrease(),bean.getMonthIncrease()));
                    break;
                case 5:
                    ((ProgressBar) mViewDelegate.get(R.id.progressBar_report)).setProgress(bean.getRate());//报备客户
                    ((TextView) mViewDelegate.get(R.id.tv_report)).setText("报备客户　　" + bean.getTotalNum() + "人");
                    ((TextView) mViewDelegate.get(R.id.tv_report2)).setText(String.format(str_visit,bean.getWeekIncrease(),bean.getMonthIncrease()));
                    break;
            }

        }
    }


    @Override
    public void onClick(View v) {
        // rl_1 to rl_4 set mGroupType 1 with mType "1" to "4" and clear mLevel. The level rows set
        // mGroupType 2 with mLevel "A", "B", "C" or "-" and clear mType. Only one of the two
        // filters is ever non-null.
        switch (v.getId()) {

            case R.id.rl_1://微店访客
                mLevel = null;
                mGroupType = 1;
                mType = "1";
                mGroupName = "微店访客";
                startaction();
                break;
            case R.id.rl_2://潜力访客
                mLevel = null;
                mGroupType = 1;
                mType = "2";
                mGroupName = "潜力访客";
                startaction();
                break;
            case R.id.rl_3://星标客户
                mLevel = null;
                mGroupType = 1;
                mType = "3";
                mGroupName = "星标客户";
                startaction();
                break;
            case R.id.rl_4://可致电的
                mLevel = null;
                mGroupType = 1;
                mType = "4";
                mGroupName = "可致电的";
                startaction();
                break;
            // The report row does not use the filter fields and opens its own screen.
            case R.id.rl_5:
                Intent intent = new Intent(getContext(), EstateReportVisitActivity.class);
                startAnimationActivity(intent);
                break;

            case R.id.ll_level_a://a类客户
                mType = null;
                mGroupType = 2;
                mLevel = "A";
                mGroupName = "A类客户";
                startaction();
                break;
            case R.id.ll_level_b://b类客户
                mType = null;
                mGroupType = 2;
                mLevel = "B";
                mGroupName = "B类客户";
                startaction();
                break;
            case R.id.ll_level_c://c类客户
                mType = null;
                mGroupType = 2;
                mLevel = "C";
                mGroupName = "C类客户";
                startaction();
                break;
            case R.id.ll_normal://未分类客户
                mType = null;
                mGroupType = 2;
                mLevel = "-";
                mGroupName = "未分类客户";
                startaction();
                break;
        }


    }

    /**
     * Opens the shared ListActivity in its customer-visit mode; all four filter extras are sent,
     * including the one that is null.
     */
    private void startaction() {
        Intent intent = new Intent(getActivity(),ListActivity.class);
        intent.putExtra("action","customer_visit");
        intent.putExtra("action_type","CUSTOMER_STATISTICS");

        intent.putExtra("mGroupType",mGroupType);
        intent.putExtra("mGroupName",mGroupName);
        intent.putExtra("mLevel",mLevel);
        intent.putExtra("mType",mType);
        startAnimationActivity(intent);
    }

    @Override
    public void onStart() {
        super.onStart();
        // The guard stops a second register call when onStart runs again, because EventBus rejects
        // registering the same subscriber twice.
        if(!EventBus.getDefault().isRegistered(this)){
            EventBus.getDefault().register(this);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregistering in onDestroy rather than onStop keeps events arriving while the fragment
        // is stopped, so the reload flag can be set in the background.
        if(EventBus.getDefault().isRegistered(this)){
            EventBus.getDefault().unregister(this);
        }
    }


    /**
     * Delivered on the main thread. It only raises the flag, and the refetch happens on the next
     * onResume.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(BaseEvent event){
        if( null  != event){
            if(400 == event.getEventType() || 401 == event.getEventType()){
                isReLoadData = true;
            }

        }
    }





    /**
     * Unlike the event path, this refetches at once and does not read or clear isReLoadData.
     */
    public void reload() {
        if(mScrollView != null){
            mScrollView.fullScroll(ScrollView.FOCUS_UP);
        }
        getCustomerStatistics();
    }

}
