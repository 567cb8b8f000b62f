/*
 * Shows the guide rules for one estate as a vertical list of five titled sections plus a filler
 * footer, kept in step with a scrollable tab strip. initDate reads the estate id from the intent
 * and requests the rules. Only a non-null response with non-null data reaches initTab, which
 * builds the tabs, the adapter and both sync listeners, so nothing is shown until that request
 * succeeds. Selecting a tab scrolls the list to the same index, and scrolling the list moves the
 * tab indicator to the first visible row. The shared titles array sets both the tab labels and the
 * number of section rows.
 */
package com.telvetro.agency.activity;

import android.graphics.Color;
import android.support.annotation.NonNull;
import android.support.design.widget.TabLayout;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.telvetro.agency.AppConfig;
import com.telvetro.agency.AppContext;
import com.telvetro.agency.R;
import com.telvetro.agency.entitys.CommissionsBean;
import com.telvetro.agency.entitys.EstateGuideRuleResponse;
import com.telvetro.agency.utils.WxShareAndLoginUtils;
import com.telvetro.agency.utils.callback.JsonCallback;
import com.dorvenor.sheep.common.utils.StringUtils;
import com.dorvenor.sheep.common.utils.TDevice;
import com.dorvenor.sheep.mvc.base.BaseBackMVCActivity;

import okhttp3.Call;
import okhttp3.Response;

public class EstateGuideRuleActivity extends BaseBackMVCActivity {

    private RecyclerView mRecyclerView;

    private TabLayout mTabLayout;

    private TabRecyclerAdapter mAdapter;

    private LinearLayoutManager mManager;
    /**
     * Estate id from the "EstateId" intent extra, 0 when absent; used both for the rules request
     * and for the mini program page link in onClick.
     */
    private int mEstateId;

    /**
     * Section titles: index i is both tab i and list row i, and the array length is the position
     * of the footer row.
     */
    private String[] titles = {"佣金方案","报备规则","带看规则","结佣规则","售盘指导"};

    @Override
    protected int getLayoutID() {
        return R.layout.activity_estate_guide_rule;
    }

    @Override
    protected void initView() {
        getBaseTitleBar().setLeftBackButton("", this);
        getBaseTitleBar().setCenterTitle("导客规则");
        mRecyclerView = get(R.id.recyclerView);
        mTabLayout = get(R.id.tab_layout);
        // Only the mini program button is registered here; the title bar back button was also
        // given this activity as listener and reaches onClick's default branch.
        setOnClickListener(this, R.id.btn_to_mini_program);

    }

    @Override
    protected void initViewDate() {

    }

    @Override
    protected void initDate() {
        mEstateId = getIntent().getIntExtra("EstateId", 0);
        AppContext.getApi().estateRules(mEstateId, new JsonCallback(EstateGuideRuleResponse.class) {
            @Override
            public void onSuccess(Object datas, Call call, Response response) {
                EstateGuideRuleResponse mEstateGuideRuleBean = (EstateGuideRuleResponse) datas;
                // A null body or null data leaves the screen with no tabs and an empty list,
                // because initTab is the only place that attaches the adapter.
                if(mEstateGuideRuleBean != null && mEstateGuideRuleBean.getData()!=null){
                    initTab(mEstateGuideRuleBean.getData());
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.btn_to_mini_program:
                WxShareAndLoginUtils.ToReportVisitMiNiProgram(mContext, AppConfig.getReportVisitMiniprogramReportPage(mEstateId));
                break;
            // Any other id, including the title bar back button, closes the screen.
            default:
                finishAnimationActivity();
                break;
        }
    }

    /**
     * Runs once per successful response with non-null data. It hides the phone button when no
     * manager phone is given and otherwise dials that number on tap. It then adds five tabs whose
     * tags equal their positions, attaches the adapter, and links tab selection and list scrolling
     * in both directions.
     */
    private void initTab(final EstateGuideRuleResponse.DataBean data) {
        if(StringUtils.isEmpty(data.getManagerPhone())){
            get(R.id.btn_phone).setVisibility(View.GONE);
        }else {
            get(R.id.btn_phone).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    TDevice.openDial(mContext, data.getManagerPhone());
                }
            });
        }
        mTabLayout.setTabMode(TabLayout.MODE_SCROLLABLE);
        // Each tag equals its position, so the tab index, the title index and the adapter position
        // always name the same section.
        mTabLayout.addTab(mTabLayout.newTab().setText(titles[Constants.TAG_ZERO]).setTag(Constants.TAG_ZERO));
        mTabLayout.addTab(mTabLayout.newTab().setText(titles[Constants.TAG_ONE]).setTag(Constants.TAG_ONE));
        mTabLayout.addTab(mTabLayout.newTab().setText(titles[Constants.TAG_TWO]).setTag(Constants.TAG_TWO));
        mTabLayout.addTab(mTabLayout.newTab().setText(titles[Constants.TAG_THREE]).setTag(Constants.TAG_THREE));
        mTabLayout.addTab(mTabLayout.newTab().setText(titles[Constants.TAG_FOUR]).setTag(Constants.TAG_FOUR));

        mAdapter = new TabRecyclerAdapter(data);
        mManager = new LinearLayoutManager(this);
        mRecyclerView.setLayoutManager(mManager);
        mRecyclerView.setAdapter(mAdapter);
        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // The first visible adapter position is used directly as a tab index; for example,
                // when row 2 is topmost the indicator moves to tab 2.
                mTabLayout.setScrollPosition(mManager.findFirstVisibleItemPosition(), 0, true);
            }
        });
        mTabLayout.setSelectedTabIndicatorColor(ContextCompat.getColor(this,R.color.main_blue));
        mTabLayout.setTabTextColors(Color.GRAY,ContextCompat.getColor(this,R.color.main_blue));
        mTabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // Puts the row with the tab's index flush at the top of the list; the footer below
                // the last row leaves room for it to get there.
                mManager.scrollToPositionWithOffset(tab.getPosition(), 0);
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
    }

    /**
     * Adapter over one DataBean. Positions 0 to titles.length-1 are section rows and position
     * titles.length is a blank footer, so getItemViewType and onBindViewHolder both split on that
     * same index.
     */
    public class TabRecyclerAdapter extends RecyclerView.Adapter {

        public static final int VIEW_TYPE_ITEM = 1;
        public static final int VIEW_TYPE_FOOTER = 2;

        private EstateGuideRuleResponse.DataBean mEstateGuideRuleBean;
        /**
         * Heights of the list and of an item row, captured by the runnable posted in
         * onCreateViewHolder and read when the footer is created; both stay 0 until that runnable
         * has run.
         */
        private int parentHeight;
        private int itemHeight;

        public TabRecyclerAdapter(EstateGuideRuleResponse.DataBean mEstateGuideRuleBean) {
            this.mEstateGuideRuleBean = mEstateGuideRuleBean;
        }

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            if(viewType == VIEW_TYPE_ITEM){
               final View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_guide_rule, parent, false);
               // The heights are read in a posted runnable because a freshly inflated view has not
               // been measured yet; each item row created overwrites both fields, so they hold the
               // most recently measured row.
               view.post(new Runnable() {
                   @Override
                   public void run() {
                       parentHeight = mRecyclerView.getHeight();
                       itemHeight = view.getHeight();
                   }
               });
               return new ItemViewHolder(view);
            }else {
                // Footer fills the remaining space so the last section can scroll to the top
                final View view = new View(parent.getContext());
                // Example: a 1600 px list and a 400 px last section row give a 1200 px footer; if
                // neither runnable has run yet, the height starts at 0 - 0 = 0 until the posted
                // runnable below sets it from the last section row.
                ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT, parentHeight - itemHeight);
                view.setLayoutParams(layoutParams);
                view.post(new Runnable() {
                    @Override
                    public void run() {
                        View last = mManager.findViewByPosition(titles.length - 1);
                        if (last != null) {
                            view.getLayoutParams().height = mRecyclerView.getHeight() - last.getHeight();
                            view.requestLayout();
                        }
                    }
                });
                return new FooterViewHolder(view);
            }
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            // The footer position binds nothing; every other position holds an ItemViewHolder,
            // because getItemViewType assigns the types by the same test.
            if(position == titles.length){
                return;
            }else {
                ItemViewHolder itemViewHolder = (ItemViewHolder) holder;
                itemViewHolder.setData(position);
            }
        }

        @Override
        public int getItemCount() {
            // Five sections plus one footer gives six rows.
            return titles.length + 1;
        }

        @Override
        public int getItemViewType(int position) {
            if(position == titles.length){
                return VIEW_TYPE_FOOTER;
            }else
                return VIEW_TYPE_ITEM;
        }

        class ItemViewHolder extends RecyclerView.ViewHolder{

            private TextView mTitle;
            private TextView mDesc;
            private TextView mAmount;
            private TextView mUnit;
            private LinearLayout mLLAmount;

            public ItemViewHolder(View itemView) {
                super(itemView);
                mTitle = itemView.findViewById(R.id.tv_title);
                mDesc = itemView.findViewById(R.id.tv_desc);
                mAmount = itemView.findViewById(R.id.tv_amount);
                mUnit = itemView.findViewById(R.id.tv_unit);
                mLLAmount = itemView.findViewById(R.id.ll_amount);
            }

            /**
             * Fills a holder for one section index. Section 0 lists the commissions, and sections
             * 1 to 4 each show one text field, or the "暂无内容" placeholder when it is empty. Holders
             * are recycled across positions, so each branch sets the amount views' visibility
             * itself; otherwise a holder last used for commissions would still show them.
             */
            public void setData(int position){
                switch (position){
                    case Constants.TAG_ZERO:
                        mTitle.setText(titles[Constants.TAG_ZERO]);
                        // A null or empty commission list shows the placeholder and hides the
                        // whole amount block.
                        if(mEstateGuideRuleBean.getCommissions() == null || mEstateGuideRuleBean.getCommissions().size() <= 0) {
                            mDesc.setText("暂无内容");
                            mLLAmount.setVisibility(View.GONE);
                            mAmount.setVisibility(View.GONE);
                            mUnit.setVisibility(View.GONE);
                        }else {
                            mLLAmount.setVisibility(View.VISIBLE);
                            mDesc.setText("");
                            // Clearing first stops a rebind from appending a second copy of every
                            // commission row.
                            mLLAmount.removeAllViews();
                            for (int i = 0;i<mEstateGuideRuleBean.getCommissions().size();i++){
                                CommissionsBean mCommissionsBean = mEstateGuideRuleBean.getCommissions().get(i);
                                // Each commission reuses the item_guide_rule layout with its title
                                // hidden and shows the name, amount and unit. The "" + prefix
                                // turns each getter's value into text, so a null value appears as
                                // the word null.
                                View view = getLayoutInflater().inflate(R.layout.item_guide_rule,(ViewGroup) mRecyclerView.getParent(),false);
                                view.findViewById(R.id.tv_title).setVisibility(View.GONE);
                                view.findViewById(R.id.tv_amount).setVisibility(View.VISIBLE);
                                view.findViewById(R.id.tv_unit).setVisibility(View.VISIBLE);
                                ((TextView)view.findViewById(R.id.tv_desc)).setText(""+mCommissionsBean.getCommissionName());
                                ((TextView)view.findViewById(R.id.tv_amount)).setText(""+mCommissionsBean.getCommissionAmount());
                                ((TextView)view.findViewById(R.id.tv_unit)).setText(""+mCommissionsBean.getCommissionUnit());
                                mLLAmount.addView(view);
                            }

                        }
                        break;
                    case Constants.TAG_ONE:
                        mTitle.setText(titles[Constants.TAG_ONE]);
                        mDesc.setText(StringUtils.isEmpty(mEstateGuideRuleBean.getVisitRule())?"暂无内容":mEstateGuideRuleBean.getVisitRule());
                        mLLAmount.setVisibility(View.GONE);
                        mAmount.setVisibility(View.GONE);
                        mUnit.setVisibility(View.GONE);
                        break;
                    case Constants.TAG_TWO:
                        mTitle.setText(titles[Constants.TAG_TWO]);
                        mDesc.setText(StringUtils.isEmpty(mEstateGuideRuleBean.getApplyRule())?"暂无内容":mEstateGuideRuleBean.getApplyRule());
                        mLLAmount.setVisibility(View.GONE);
                        mAmount.setVisibility(View.GONE);
                        mUnit.setVisibility(View.GONE);
                        break;
                    case Constants.TAG_THREE:
                        mTitle.setText(titles[Constants.TAG_THREE]);
                        mDesc.setText(StringUtils.isEmpty(mEstateGuideRuleBean.getClearingRule())?"暂无内容":mEstateGuideRuleBean.getClearingRule());
                        mLLAmount.setVisibility(View.GONE);
                        mAmount.setVisibility(View.GONE);
                        mUnit.setVisibility(View.GONE);
                        break;
                    case Constants.TAG_FOUR:
                        mTitle.setText(titles[Constants.TAG_FOUR]);
                        mDesc.setText(StringUtils.isEmpty(mEstateGuideRuleBean.getSalesGuide())?"暂无内容":mEstateGuideRuleBean.getSalesGuide());
                        mLLAmount.setVisibility(View.GONE);
                        mAmount.setVisibility(View.GONE);
                        mUnit.setVisibility(View.GONE);
                        break;
                }
            }
        }

        class FooterViewHolder extends RecyclerView.ViewHolder{

            public FooterViewHolder(View itemView) {
                super(itemView);
            }
        }

    }

    /**
     * Position constants shared by the tabs, the titles and the adapter rows; TAG_ZERO to TAG_FOUR
     * are indexes 0 to 4 of titles.
     */
    private class Constants{

        public static final int TAG_ZERO = 0;
        public static final int TAG_ONE = 1;
        public static final int TAG_TWO = 2;
        public static final int TAG_THREE = 3;
        public static final int TAG_FOUR = 4;
    }
}
