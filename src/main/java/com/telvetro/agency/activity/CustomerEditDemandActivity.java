/*
 * Loads one customer's home-buying demand from the API, lets the agent adjust it, and sends it
 * back. initDate reads the customer id and starts the fetch. The fetch callback feeds the budget
 * and area bounds into two RangeSeekBars and the tag lists into two four-column grids. Slider
 * listeners and tag clicks write straight into the member fields and tag beans, and the save
 * button sends those same fields and lists, so the save carries whatever state the widgets last
 * wrote.
 */
package com.telvetro.agency.activity;

import android.graphics.Color;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.telvetro.agency.AppContext;
import com.telvetro.agency.R;
import com.telvetro.agency.entitys.CustomerDemandResponse;
import com.telvetro.agency.entitys.CustomerTagBean;
import com.telvetro.agency.utils.callback.JsonCallback;
import com.telvetro.agency.widget.RangeSeekBar;
import com.dorvenor.sheep.adapter.BaseRecyclerAdapter;
import com.dorvenor.sheep.adapter.RecyclerHolder;
import com.dorvenor.sheep.common.base.BaseEntity;
import com.dorvenor.sheep.common.base.BaseEvent;
import com.dorvenor.sheep.common.utils.ToastUtil;
import com.dorvenor.sheep.mvc.base.BaseBackMVCActivity;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;

/**
 * @desc 编辑客户需求
 */
public class CustomerEditDemandActivity extends BaseBackMVCActivity {

    /**
     * Read from the "mCustomerId" intent extra, and 0 when that extra is absent; it keys both the
     * fetch and the save.
     */
    private int mCustomerId;

    /**
     * Bounds sent on save. initBudget and initArea fill them from the response and the slider
     * listeners then overwrite them; they stay 0 if the fetch returns no data.
     */
    private int mBudgetMin;
    private int mBudgetMax;
    private int mAreaMin;
    private int mAreaMax;

    /**
     * The adapters receive these very lists, so toggling a tag flips the checked flag on a bean
     * that editCutomerRequirement later sends.
     */
    private List<CustomerTagBean> mPropertyType = new ArrayList<>();
    private List<CustomerTagBean> mHouseType = new ArrayList<>();

    private RangeSeekBar mBudgetSeekBar;
    private RangeSeekBar mAreaSeekBar;
    private RecyclerView mRvPropertyType;
    private RecyclerView mRvHouseType;

    private TextView mPriceLeftRange;
    private TextView mPriceRightRange;
    private TextView mAreaLeftRange;
    private TextView mAreaRightRange;

    @Override
    protected int getLayoutID() {
        return R.layout.activity_customer_edit_demand;
    }

    @Override
    protected void initView() {
        // Both title bar buttons pass this as listener: the right one saves, and the back button
        // falls to the default branch of onClick and closes.
        getBaseTitleBar().setLeftBackButton("", this);
        getBaseTitleBar().setCenterTitle("买房需求");
        getBaseTitleBar().setRight2Button("保存", this);
        ((TextView) getBaseTitleBar().findViewById(R.id.btn_right_2)).setTextColor(Color.parseColor("#3998FF"));
        mPriceLeftRange = findViewById(R.id.tv_price_left_range);
        mPriceRightRange = findViewById(R.id.tv_price_right_range);
        mAreaLeftRange = findViewById(R.id.tv_area_left_range);
        mAreaRightRange = findViewById(R.id.tv_area_right_range);
        mBudgetSeekBar = findViewById(R.id.id_price_seekbar);
        mAreaSeekBar = findViewById(R.id.id_area_seekbar);
        mRvPropertyType = findViewById(R.id.rv_property_type);
        mRvHouseType = findViewById(R.id.rv_house_type);
    }

    @Override
    protected void initDate() {
        mCustomerId = getIntent().getIntExtra("mCustomerId", 0);
        // The request is asynchronous, and sliders and grids are only set up in its success
        // callback.
        getCutomerRequirement();
    }

    @Override
    protected void initViewDate() {

    }

    //价格
    private void initBudget(int budgetMin, int budgetMax) {
        // Positions the budget slider on the fetched bounds by finding each bound's decimal text
        // in price_range and using that array index as the cursor position. A maximum of 0 is
        // treated as 120.
        mBudgetMin = budgetMin;
        if (budgetMax == 0) {
            budgetMax = 120;
        }
        mBudgetMax = budgetMax;

        String[] priceRanges = getResources().getStringArray(R.array.price_range);


        // Used without searching when the minimum is 80, and the left label then keeps its layout
        // text. A minimum that is not found also leaves index 8, while the label still shows the
        // fetched number. Example: budgetMin 50 makes the loop look for "50", and a match at i
        // puts the cursor at i with the label reading 50.
        int minIndex = 8;
        if (budgetMin != 80) {
            for (int i = 0; i < priceRanges.length; i++) {
                if (priceRanges[i].equals(String.valueOf(budgetMin))) {
                    minIndex = i;
                    break;
                }
            }
            mPriceLeftRange.setText("" + budgetMin);
        }
        mBudgetSeekBar.setLeftSelection(minIndex);


        // Right cursor uses the same lookup and defaults to index 12 when the maximum is 120,
        // which includes a fetched 0.
        int maxIndex = 12;
        if (budgetMax != 120) {
            for (int i = 0; i < priceRanges.length; i++) {
                if (priceRanges[i].equals(String.valueOf(budgetMax))) {
                    maxIndex = i;
                    break;
                }
            }
            mPriceRightRange.setText("" + budgetMax);
        }
        mBudgetSeekBar.setRightSelection(maxIndex);

        // Each cursor move reports the array entry under it. parseInt requires every price_range
        // entry to be a plain integer, or it throws NumberFormatException.
        mBudgetSeekBar.setOnCursorChangeListener(new RangeSeekBar.OnCursorChangeListener() {
            @Override
            public void onLeftCursorChanged(int index, String value) {
                mPriceLeftRange.setText(value);
                mBudgetMin = Integer.parseInt(value);
            }

            @Override
            public void onRightCursorChanged(int index, String value) {
                mPriceRightRange.setText(value);
                mBudgetMax = Integer.parseInt(value);
            }
        });
    }

    //面积
    private void initArea(int areaMin, int areaMax) {
        // Mirrors initBudget for the area slider, searching area_range. A maximum of 0 also
        // becomes 120, and the defaults are index 3 for a minimum of 20 and index 12 for a maximum
        // of 120.
        mAreaMin = areaMin;
        if (areaMax == 0) {
            areaMax = 120;
        }
        mAreaMax = areaMax;

        String[] priceRanges = getResources().getStringArray(R.array.area_range);


        int minIndex = 3;
        if (areaMin != 20) {
            for (int i = 0; i < priceRanges.length; i++) {
                if (priceRanges[i].equals(String.valueOf(areaMin))) {
                    minIndex = i;
                    break;
                }
            }
            mAreaLeftRange.setText("" + areaMin);
        }
        mAreaSeekBar.setLeftSelection(minIndex);


        int maxIndex = 12;
        if (areaMax != 120) {
            for (int i = 0; i < priceRanges.length; i++) {
                if (priceRanges[i].equals(String.valueOf(areaMax))) {
                    maxIndex = i;
                    break;
                }
            }
            mAreaRightRange.setText("" + areaMax);
        }
        mAreaSeekBar.setRightSelection(maxIndex);

        // As with the budget slider, every area_range entry must parse as an integer.
        mAreaSeekBar.setOnCursorChangeListener(new RangeSeekBar.OnCursorChangeListener() {
            @Override
            public void onLeftCursorChanged(int index, String value) {
                mAreaLeftRange.setText(value);
                mAreaMin = Integer.parseInt(value);
            }

            @Override
            public void onRightCursorChanged(int index, String value) {
                mAreaRightRange.setText(value);
                mAreaMax = Integer.parseInt(value);
            }
        });
    }


    /**
     * 物业类型
     */
    private void initPropertyTypeAdapter(List<CustomerTagBean> propertyType) {
        mRvPropertyType.setLayoutManager(new GridLayoutManager(this, 4));
        // Each bind styles the cell from the bean's checked flag: blue text on flow_checked_bg
        // when checked, dark grey on flow_normal_bg otherwise.
        BaseRecyclerAdapter adapter = new BaseRecyclerAdapter<CustomerTagBean>(mRvPropertyType, propertyType, R.layout.item_customer_tag) {
            @Override
            public void convert(RecyclerHolder holder, CustomerTagBean bean, int position) {
                TextView tv = holder.getView(R.id.tv_text);
                holder.setText(R.id.tv_text, bean.getTagName());
                if (bean.isChecked()) {
                    tv.setTextColor(Color.parseColor("#3998FF"));
                    tv.setBackgroundResource(R.drawable.flow_checked_bg);
                } else {
                    tv.setTextColor(Color.parseColor("#333333"));
                    tv.setBackgroundResource(R.drawable.flow_normal_bg);
                }
            }
        };

        mRvPropertyType.setAdapter(adapter);

        //设置列表条目点击事件
        adapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener() {
                                           @Override
                                           public void onItemClick(View v, Object item, int position) {
                                               // Toggles the bean in the list shared with
                                               // mPropertyType, then rebinds every cell so the
                                               // style follows the new flag.
                                               propertyType.get(position).setChecked(!propertyType.get(position).isChecked());
                                               adapter.notifyDataSetChanged();
                                           }
                                       }
        );
    }


    /**
     * 户型
     */
    private void initHouseTypeAdapter(List<CustomerTagBean> houseType) {
        // Same grid and toggle logic as the property-type list, bound to mHouseType.
        mRvHouseType.setLayoutManager(new GridLayoutManager(this, 4));
        BaseRecyclerAdapter adapter = new BaseRecyclerAdapter<CustomerTagBean>(mRvHouseType, houseType, R.layout.item_customer_tag) {
            @Override
            public void convert(RecyclerHolder holder, CustomerTagBean bean, int position) {
                TextView tv = holder.getView(R.id.tv_text);
                holder.setText(R.id.tv_text, bean.getTagName());
                if (bean.isChecked()) {
                    tv.setTextColor(Color.parseColor("#3998FF"));
                    tv.setBackgroundResource(R.drawable.flow_checked_bg);
                } else {
                    tv.setTextColor(Color.parseColor("#333333"));
                    tv.setBackgroundResource(R.drawable.flow_normal_bg);
                }
            }
        };

        mRvHouseType.setAdapter(adapter);

        //设置列表条目点击事件
        adapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener() {
                                           @Override
                                           public void onItemClick(View v, Object item, int position) {
                                               houseType.get(position).setChecked(!houseType.get(position).isChecked());
                                               adapter.notifyDataSetChanged();
                                           }
                                       }
        );
    }

    /**
     * A null response or null data returns early, leaving the sliders unpositioned, the grids
     * without adapters and all bounds at 0.
     */
    private void getCutomerRequirement() {
        AppContext.getApi().getCutomerRequirement(mCustomerId, new JsonCallback<CustomerDemandResponse>(CustomerDemandResponse.class) {
            @Override
            public void onSuccess(CustomerDemandResponse response, Call call, Response response1) {
                if (response == null || response.getData() == null) {
                    return;
                }
                initBudget(response.getData().getBudgetMin(), response.getData().getBudgetMax());
                initArea(response.getData().getAreaMin(), response.getData().getAreaMax());

                // addAll appends, so a second fetch would list each tag twice.
                mPropertyType.addAll(response.getData().getPropertyType());
                initPropertyTypeAdapter(mPropertyType);

                mHouseType.addAll(response.getData().getHouseType());
                initHouseTypeAdapter(mHouseType);
            }
        });
    }

    /**
     * Sends the current bounds and the full tag lists with their checked flags. The maximum comes
     * before the minimum for both area and budget.
     */
    private void editCutomerRequirement() {
        AppContext.getApi().editCutomerRequirement(mCustomerId,
                mAreaMax, mAreaMin, mBudgetMax, mBudgetMin, mHouseType, mPropertyType, new JsonCallback<BaseEntity>(BaseEntity.class) {

                    @Override
                    public void onSuccess(BaseEntity baseEntity, Call call, Response response) {
                        // A null entity or any code other than 0 shows the failure toast and keeps
                        // the screen open.
                        if (baseEntity != null && baseEntity.getCode() == 0) {
                            ToastUtil.showTextToast("保存成功");
                            BaseEvent event = new BaseEvent();
                            event.setEventType(401);
                            EventBus.getDefault().post(event);
                            // Closing waits 100 ms on the UI handler, after the toast and the
                            // event are issued.
                            mUiHandler.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    finishAnimationActivity();
                                }
                            }, 100);
                        } else {
                            ToastUtil.showTextToast("保存失败");
                        }
                    }
                });
    }

    @Override
    public void onClick(View v) {
        // Only the save button is matched by id.
        switch (v.getId()) {
            case R.id.btn_right_2:
                editCutomerRequirement();
                break;
            default:
                finishAnimationActivity();
        }
    }

}
