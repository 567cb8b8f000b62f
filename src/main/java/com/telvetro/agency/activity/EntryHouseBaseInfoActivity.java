/*
 * Edits the basic details of one house listing and hands them back to the screen that opened it.
 * The HouseInfoBean arrives in the intent, and its location, floor and layout appear as summary
 * text. Area and total price are typed into fields, and deed years, sole-home status and
 * decoration are chosen from three tag grids. The tag options are parsed from an assets JSON file
 * into HouseProperty, whose check flags are preset from the bean. The location, floor and layout
 * dialogs write straight into the bean and refresh their summaries, while tag choices wait in
 * fields until save. Save validates, copies everything into the bean and returns it with
 * RESULT_OK.
 */
package com.telvetro.agency.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import com.bigkoo.pickerview.adapter.ArrayWheelAdapter;
import com.contrarywind.view.WheelView;
import com.telvetro.agency.R;
import com.telvetro.agency.entitys.HouseInfoBean;
import com.telvetro.agency.entitys.HouseProperty;
import com.dorvenor.sheep.adapter.BaseRecyclerAdapter;
import com.dorvenor.sheep.adapter.RecyclerHolder;
import com.dorvenor.sheep.common.utils.FileUtil;
import com.dorvenor.sheep.common.utils.GsonTool;
import com.dorvenor.sheep.common.utils.StringUtils;
import com.dorvenor.sheep.common.utils.ToastUtil;
import com.dorvenor.sheep.interf.NoDoubleClickListener;
import com.dorvenor.sheep.mvc.base.BaseBackMVCActivity;
import com.dorvenor.sheep.widget.dialog.CommonDialog;
import com.dorvenor.sheep.widget.dialog.DialogViewHolder;

import java.util.List;

/**
 * 录入房源 -> 基础信息
 */
public class EntryHouseBaseInfoActivity extends BaseBackMVCActivity {

    /**
     * One key serves both the incoming bean in the launch intent and the edited bean in the result
     * intent, so the caller reads its answer back under the same name.
     */
    public static final String EXTRA_HOUSE_INFO_BEAN = "EXTRA_HOUSE_INFO_BEAN";

    /**
     * Starts the screen for a result, so the caller's onActivityResult gets the edited bean when
     * requestCode matches; the slide transition is applied right after the start call.
     */
    public static void startAction(Activity activity, HouseInfoBean houseInfoBean, int requestCode) {
        Intent intent = new Intent(activity, EntryHouseBaseInfoActivity.class);
        intent.putExtra(EXTRA_HOUSE_INFO_BEAN, houseInfoBean);
        activity.startActivityForResult(intent, requestCode);
        activity.overridePendingTransition(R.anim.in_from_right, R.anim.out_of_left);
    }

    private TextView mTvLocation;
    private TextView mTvFloor;
    private TextView mTvRoomType;
    private EditText mEtArea;
    private EditText mEtTotalPrice;
    private RecyclerView mRvDeedYear;
    private RecyclerView mRvHasOnly;
    private RecyclerView mRvDecoration;

    /**
     * The listing being edited. The dialog save methods update it at once, and the save button
     * writes the area, price and tag fields into it before it is returned.
     */
    private HouseInfoBean mHouseInfoBean;
    private CommonDialog mHouseLocationDialog;
    private CommonDialog mHouseFloorDialog;
    private CommonDialog mHouseTypeDialog;
    /**
     * Option lists parsed from house_property.json; the check flag on each item decides which tag
     * is drawn as selected in the grids and in the layout dialog.
     */
    private HouseProperty mHouseProperty;
    /**
     * Layout name picked in the layout dialog, held here and written to the bean only when that
     * dialog's confirm button is tapped.
     */
    private String mRoomType; // 房屋户型
    /**
     * Set from the id of the most recently tapped deed-year tag and written to the bean's ageLimit
     * on save; until a tag is tapped it keeps the bean's original value.
     */
    private int mDeedYear; // 产权年限
    private boolean isHasOnly; // 是否唯一住宅
    /**
     * Set from the id of the last tapped decoration tag, saved to the bean on save.
     */
    private int mDecoration; // 装修程度

    @Override
    protected int getLayoutID() {
        return R.layout.activity_entry_house_base_info;
    }

    @Override
    protected void initView() {
        // Both title buttons take this activity as listener, so their taps land in onClick;
        // btn_right_2 is handled as save there, and any id without its own case finishes the
        // screen.
        getBaseTitleBar().setLeftBackButton("", this);
        getBaseTitleBar().setCenterTitle("基础信息");
        getBaseTitleBar().setRight2Button("保存", this);

        mTvLocation = get(R.id.tv_location);
        mTvFloor = get(R.id.tv_floor);
        mTvRoomType = get(R.id.tv_room_type);

        mEtArea = get(R.id.et_area);
        mEtTotalPrice = get(R.id.et_total_price);

        mRvDeedYear = get(R.id.rv_deed_year);
        mRvHasOnly = get(R.id.rv_has_only);
        mRvDecoration = get(R.id.rv_decoration);
        // Tapping any of the three summary texts opens the dialog that edits that value.
        setOnClickListener(this, R.id.tv_location, R.id.tv_floor, R.id.tv_room_type);
    }

    @Override
    protected void initDate() {
        // Without a bean there is nothing to edit, so the screen closes; the return keeps the rest
        // of setup from dereferencing a null bean.
        mHouseInfoBean = (HouseInfoBean) getIntent().getSerializableExtra(EXTRA_HOUSE_INFO_BEAN);
        if (mHouseInfoBean == null) {
            ToastUtil.showTextToast("数据异常...");
            finishAnimationActivity();
            return;
        }
        // Each tag field is seeded from the bean and the same value is marked checked in
        // HouseProperty, so the grids open with the current choice highlighted and saving without
        // touching a grid keeps the old value.
        mHouseProperty = GsonTool.parseOneFromJson(FileUtil.getAssetsFile(mContext, "house_property.json"), HouseProperty.class);
        mDeedYear = mHouseInfoBean.getAgeLimit();
        mHouseProperty.setDeedYearCheck(mDeedYear);
        isHasOnly = mHouseInfoBean.isHasOnly();
        mHouseProperty.setHasOnlyCheck(isHasOnly);
        mDecoration = mHouseInfoBean.getDecoration();
        mHouseProperty.setDecorationCheck(mDecoration);

        // Summaries are built from the bean before any dialog is opened, so they reflect the
        // values passed in.
        setLocation();
        setFloor();
        setRoomType();

        // Only positive values are shown, so an unset area or price leaves the field empty instead
        // of showing a zero.
        if (mHouseInfoBean.getBuildingArea() > 0) {
            mEtArea.setText(mHouseInfoBean.getBuildingArea() + "");
        }
        if (mHouseInfoBean.getTotalPrice() > 0) {
            mEtTotalPrice.setText(mHouseInfoBean.getTotalPrice() + "");
        }

        // Each grid is bound to a list taken from mHouseProperty; its click handler clears flags
        // through mHouseProperty, toggles an item of the same list and redraws.
        initDeedYearAdapter(mHouseProperty.getDeedYear());
        initHasOnlyAdapter(mHouseProperty.getHasOnly());
        initDecorationAdapter(mHouseProperty.getDecoration());
    }

    @Override
    protected void initViewDate() {
    }

    //初始化位置
    private void setLocation() {
        // Joins the parts that are present, skipping empty ones: building "3", unit "2", house
        // "501" gives "3栋2单元501号"; unit missing gives "3栋501号"; all empty gives an empty label.
        StringBuilder locationBuilder = new StringBuilder();
        if (!StringUtils.isEmpty(mHouseInfoBean.getBuildingNumber())) {
            locationBuilder.append(mHouseInfoBean.getBuildingNumber()).append("栋");
        }
        if (!StringUtils.isEmpty(mHouseInfoBean.getUnitNumber())) {
            locationBuilder.append(mHouseInfoBean.getUnitNumber()).append("单元");
        }
        if (!StringUtils.isEmpty(mHouseInfoBean.getHouseNumber())) {
            locationBuilder.append(mHouseInfoBean.getHouseNumber()).append("号");
        }
        mTvLocation.setText(locationBuilder.toString());
    }

    //初始化楼层信息
    private void setFloor() {
        // Floor 5 of 18 gives "5层/共18层"; with only a total of 18 it gives "共18层", since the slash
        // is added only when the floor part was written; neither positive gives an empty label.
        StringBuilder floorBuilder = new StringBuilder();
        if (mHouseInfoBean.getFloorNumber() > 0) {
            floorBuilder.append(mHouseInfoBean.getFloorNumber()).append("层");
        }

        if (mHouseInfoBean.getTotalFloorNumber() > 0) {
            if (floorBuilder.length() > 0) {
                floorBuilder.append("/");
            }
            floorBuilder.append("共").append(mHouseInfoBean.getTotalFloorNumber()).append("层");
        }
        mTvFloor.setText(floorBuilder.toString());
    }

    //初始化户型
    private void setRoomType() {
        // "开间" shows just "开间 " and returns before any counts. Another type such as "普通" with 3,
        // 2, 1 gives "普通 3室2厅1卫". With no type it starts directly at the counts, and because zero
        // passes the >= 0 test a count of 0 still prints, as in "0室".
        StringBuilder roomBuilder = new StringBuilder();
        if (!StringUtils.isEmpty(mHouseInfoBean.getRoomType())) {
            roomBuilder.append(mHouseInfoBean.getRoomType()).append(" ");
            if (mHouseInfoBean.getRoomType().equals("开间")) {
                mTvRoomType.setText(roomBuilder.toString());
                return;
            }
        }
        if (mHouseInfoBean.getBedRoomQuantity() >= 0) {
            roomBuilder.append(mHouseInfoBean.getBedRoomQuantity()).append("室");
        }
        if (mHouseInfoBean.getLivingRoomQuantity() >= 0) {
            roomBuilder.append(mHouseInfoBean.getLivingRoomQuantity()).append("厅");
        }
        if (mHouseInfoBean.getRestRoomQuantity() >= 0) {
            roomBuilder.append(mHouseInfoBean.getRestRoomQuantity()).append("卫");
        }
        mTvRoomType.setText(roomBuilder.toString());
    }

    //产权年限
    private void initDeedYearAdapter(final List<HouseProperty.HousePropertyBean> deedYear) {
        // Four tags per row.
        mRvDeedYear.setLayoutManager(new GridLayoutManager(this, 4));
        // Checked tags get blue text and the checked background, others dark text and the normal
        // background; the other two grids below render the same way.
        final BaseRecyclerAdapter adapter = new BaseRecyclerAdapter(mRvDeedYear, deedYear, R.layout.item_customer_tag) {
            @Override
            public void convert(RecyclerHolder holder, Object o, int position) {
                HouseProperty.HousePropertyBean item = (HouseProperty.HousePropertyBean) o;
                TextView tvText = holder.getView(R.id.tv_text);
                holder.setText(R.id.tv_text, item.getType_name());
                if (item.isCheck()) {
                    tvText.setTextColor(Color.parseColor("#3998FF"));
                    tvText.setBackgroundResource(R.drawable.flow_checked_bg);
                } else {
                    tvText.setTextColor(Color.parseColor("#333333"));
                    tvText.setBackgroundResource(R.drawable.flow_normal_bg);
                }
            }
        };
        mRvDeedYear.setAdapter(adapter);
        adapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View v, Object item, int position) {
                // Single choice: all deed-year flags are cleared before the tapped one is toggled,
                // the tapped item's id becomes the pending value, and the grid is redrawn to
                // match.
                mHouseProperty.clearDeedYearCheckState();
                deedYear.get(position).setCheck(!deedYear.get(position).isCheck());
                mDeedYear = deedYear.get(position).getId();
                adapter.notifyDataSetChanged();
            }
        });
    }

    //是否唯一住宅
    private void initHasOnlyAdapter(final List<HouseProperty.HousePropertyBean> hasOnly) {
        mRvHasOnly.setLayoutManager(new GridLayoutManager(this, 4));
        final BaseRecyclerAdapter adapter = new BaseRecyclerAdapter(mRvHasOnly, hasOnly, R.layout.item_customer_tag) {
            @Override
            public void convert(RecyclerHolder holder, Object o, int position) {
                HouseProperty.HousePropertyBean item = (HouseProperty.HousePropertyBean) o;
                TextView tvText = holder.getView(R.id.tv_text);
                holder.setText(R.id.tv_text, item.getType_name());
                if (item.isCheck()) {
                    tvText.setTextColor(Color.parseColor("#3998FF"));
                    tvText.setBackgroundResource(R.drawable.flow_checked_bg);
                } else {
                    tvText.setTextColor(Color.parseColor("#333333"));
                    tvText.setBackgroundResource(R.drawable.flow_normal_bg);
                }
            }
        };
        mRvHasOnly.setAdapter(adapter);
        adapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View v, Object item, int position) {
                // Same single-choice pattern as the deed-year grid.
                mHouseProperty.clearHasOnlyCheckState();
                hasOnly.get(position).setCheck(!hasOnly.get(position).isCheck());
                // The flag becomes true only when the tapped item's id is 2; any other id sets it
                // false.
                isHasOnly = hasOnly.get(position).getId() == 2;
                adapter.notifyDataSetChanged();
            }
        });
    }

    //装修程度
    private void initDecorationAdapter(final List<HouseProperty.HousePropertyBean> decoration) {
        mRvDecoration.setLayoutManager(new GridLayoutManager(this, 4));
        final BaseRecyclerAdapter adapter = new BaseRecyclerAdapter(mRvDecoration, decoration, R.layout.item_customer_tag) {
            @Override
            public void convert(RecyclerHolder holder, Object o, int position) {
                HouseProperty.HousePropertyBean item = (HouseProperty.HousePropertyBean) o;
                TextView tvText = holder.getView(R.id.tv_text);
                holder.setText(R.id.tv_text, item.getType_name());
                if (item.isCheck()) {
                    tvText.setTextColor(Color.parseColor("#3998FF"));
                    tvText.setBackgroundResource(R.drawable.flow_checked_bg);
                } else {
                    tvText.setTextColor(Color.parseColor("#333333"));
                    tvText.setBackgroundResource(R.drawable.flow_normal_bg);
                }
            }
        };
        mRvDecoration.setAdapter(adapter);
        adapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View v, Object item, int position) {
                // Same single-choice pattern; the tapped item's id becomes the pending decoration
                // value.
                mHouseProperty.clearDecorationCheckState();
                decoration.get(position).setCheck(!decoration.get(position).isCheck());
                mDecoration = decoration.get(position).getId();
                adapter.notifyDataSetChanged();
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_location: // 位置
                showLocationDialog();
                break;
            case R.id.tv_floor: //楼层信息
                showHouseFloorDialog();
                break;
            case R.id.tv_room_type: //户型
                showHouseTypeDialog();
                break;
            case R.id.btn_right_2:
                // Checks run in order floor, layout, area, price, and the first failure shows its
                // toast and keeps the screen open. Floor 0 or total 0 fails, even though the floor
                // dialog accepts zeros.
                if (mHouseInfoBean.getFloorNumber() <= 0 || mHouseInfoBean.getTotalFloorNumber() <= 0) {
                    ToastUtil.showTextToast("请设置房屋楼层...");
                } else if (!("开间".equals(mHouseInfoBean.getRoomType())) && mHouseInfoBean.getBedRoomQuantity() <= 0 &&
                        mHouseInfoBean.getLivingRoomQuantity() <= 0 && mHouseInfoBean.getRestRoomQuantity() <= 0) {
                    ToastUtil.showTextToast("请选择房屋户型...");
                } else if (StringUtils.isEmpty(mEtArea.getText().toString().trim())) {
                    ToastUtil.showTextToast("请输入建筑面积...");
                } else if (StringUtils.isEmpty(mEtTotalPrice.getText().toString().trim())) {
                    ToastUtil.showTextToast("请输入房屋总价...");
                } else {
                    // Area and price are parsed from the trimmed field text; the tag fields
                    // follow, so the bean gets every pending value at once.
                    mHouseInfoBean.setBuildingArea(Double.parseDouble(mEtArea.getText().toString().trim()));
                    mHouseInfoBean.setTotalPrice(Double.parseDouble(mEtTotalPrice.getText().toString().trim()));
                    mHouseInfoBean.setAgeLimit(mDeedYear);
                    mHouseInfoBean.setHasOnly(isHasOnly);
                    mHouseInfoBean.setDecoration(mDecoration);
                    // The bean is put back into a fresh intent under the same key and returned
                    // with RESULT_OK before the screen finishes.
                    Intent intent = new Intent();
                    intent.putExtra(EXTRA_HOUSE_INFO_BEAN, mHouseInfoBean);
                    setResult(RESULT_OK, intent);
                    finishAnimationActivity();
                }
                break;
            default:
                // Leaving this way sets no result, so the caller receives Android's default
                // RESULT_CANCELED with no data.
                finishAnimationActivity();
                break;
        }
    }

    /**
     * Stores all three parts as given, empty strings included, refreshes the label and closes the
     * current location dialog.
     */
    private void saveLacationData(String building, String unit, String house) {
        mHouseInfoBean.setBuildingNumber(building);
        mHouseInfoBean.setUnitNumber(unit);
        mHouseInfoBean.setHouseNumber(house);
        setLocation();
        if (mHouseLocationDialog != null) {
            mHouseLocationDialog.dismiss();
        }
    }

    private void showLocationDialog() {
        // A new dialog is built on every tap and replaces the field, so saveLacationData always
        // dismisses the one currently shown.
        mHouseLocationDialog = new CommonDialog(mContext, R.layout.dialog_entry_house_location) {
            @Override
            public void convert(DialogViewHolder holder) {
                final EditText etBuildingNumber = holder.getView(R.id.et_building_number);
                final EditText etUnitNumber = holder.getView(R.id.et_unit_number);
                final EditText etHouseNumber = holder.getView(R.id.et_house_number);
                // Focus goes to the building field first so that the soft keyboard opened below
                // types into it.
                etBuildingNumber.setFocusable(true);
                etBuildingNumber.setFocusableInTouchMode(true);
                etBuildingNumber.requestFocus();
                // Prefills each field only when the bean already has a value for it.
                if (!StringUtils.isEmpty(mHouseInfoBean.getBuildingNumber())) {
                    etBuildingNumber.setText(mHouseInfoBean.getBuildingNumber());
                }
                if (!StringUtils.isEmpty(mHouseInfoBean.getUnitNumber())) {
                    etUnitNumber.setText(mHouseInfoBean.getUnitNumber());
                }
                if (!StringUtils.isEmpty(mHouseInfoBean.getHouseNumber())) {
                    etHouseNumber.setText(mHouseInfoBean.getHouseNumber());
                }
                // Each of the three fields commits all three values on send, done or an Enter
                // key-down. Returning false leaves the editor action to the default handling as
                // well.
                etBuildingNumber.setOnEditorActionListener(new TextView.OnEditorActionListener() {
                    @Override
                    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                        if (actionId == EditorInfo.IME_ACTION_SEND || actionId == EditorInfo.IME_ACTION_DONE ||
                                (event != null && KeyEvent.KEYCODE_ENTER == event.getKeyCode() && KeyEvent.ACTION_DOWN == event.getAction())) {
                            saveLacationData(etBuildingNumber.getText().toString().trim(), etUnitNumber.getText().toString().trim(), etHouseNumber.getText().toString().trim());
                        }
                        return false;
                    }
                });
                etUnitNumber.setOnEditorActionListener(new TextView.OnEditorActionListener() {
                    @Override
                    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                        if (actionId == EditorInfo.IME_ACTION_SEND || actionId == EditorInfo.IME_ACTION_DONE ||
                                (event != null && KeyEvent.KEYCODE_ENTER == event.getKeyCode() && KeyEvent.ACTION_DOWN == event.getAction())) {
                            saveLacationData(etBuildingNumber.getText().toString().trim(), etUnitNumber.getText().toString().trim(), etHouseNumber.getText().toString().trim());
                        }
                        return false;
                    }
                });
                etHouseNumber.setOnEditorActionListener(new TextView.OnEditorActionListener() {
                    @Override
                    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                        if (actionId == EditorInfo.IME_ACTION_SEND || actionId == EditorInfo.IME_ACTION_DONE ||
                                (event != null && KeyEvent.KEYCODE_ENTER == event.getKeyCode() && KeyEvent.ACTION_DOWN == event.getAction())) {
                            saveLacationData(etBuildingNumber.getText().toString().trim(), etUnitNumber.getText().toString().trim(), etHouseNumber.getText().toString().trim());
                        }
                        return false;
                    }
                });
            }
        };
        // Opens at the bottom at full width with the keyboard up; tapping outside closes it
        // without saving.
        mHouseLocationDialog.setCanceledOnTouchOutside(true)
                .fullWidth()
                .fromBottom()
                .showDialog()
                .showSoftInput();
    }

    /**
     * Both values are required and the floor may not exceed the total: 20 of 18 shows a toast, 5
     * of 18 is stored. The dialog is dismissed only on success so the user can correct the input.
     */
    private void saveFloorData(String floor, String totalFloor) {
        if (StringUtils.isEmpty(floor) || StringUtils.isEmpty(totalFloor)) {
            ToastUtil.showTextToast("请设置房屋楼层...");
        } else if (Integer.parseInt(floor) > Integer.parseInt(totalFloor)) {
            ToastUtil.showTextToast("当前楼层不能大于总楼层...");
        } else {
            mHouseInfoBean.setFloorNumber(Integer.parseInt(floor));
            mHouseInfoBean.setTotalFloorNumber(Integer.parseInt(totalFloor));
            setFloor();
            if (mHouseFloorDialog != null) {
                mHouseFloorDialog.dismiss();
            }
        }
    }

    //请输入楼层信息
    private void showHouseFloorDialog() {
        // Same structure as the location dialog: a new instance per tap, focus on the first field,
        // and prefill only for positive values.
        mHouseFloorDialog = new CommonDialog(mContext, R.layout.dialog_entry_house_floor) {
            @Override
            public void convert(DialogViewHolder holder) {
                final EditText etFloor = holder.getView(R.id.et_floor);
                final EditText etTotalFloor = holder.getView(R.id.et_total_floor);
                etFloor.setFocusable(true);
                etFloor.setFocusableInTouchMode(true);
                etFloor.requestFocus();
                if (mHouseInfoBean.getFloorNumber() > 0) {
                    etFloor.setText(mHouseInfoBean.getFloorNumber() + "");
                }
                if (mHouseInfoBean.getTotalFloorNumber() > 0) {
                    etTotalFloor.setText(mHouseInfoBean.getTotalFloorNumber() + "");
                }
                // Either field commits both values through saveFloorData on send, done or Enter.
                etFloor.setOnEditorActionListener(new TextView.OnEditorActionListener() {
                    @Override
                    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                        if (actionId == EditorInfo.IME_ACTION_SEND || actionId == EditorInfo.IME_ACTION_DONE ||
                                (event != null && KeyEvent.KEYCODE_ENTER == event.getKeyCode() && KeyEvent.ACTION_DOWN == event.getAction())) {
                            saveFloorData(etFloor.getText().toString().trim(), etTotalFloor.getText().toString().trim());
                        }
                        return false;
                    }
                });
                etTotalFloor.setOnEditorActionListener(new TextView.OnEditorActionListener() {
                    @Override
                    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                        if (actionId == EditorInfo.IME_ACTION_SEND || actionId == EditorInfo.IME_ACTION_DONE ||
                                (event != null && KeyEvent.KEYCODE_ENTER == event.getKeyCode() && KeyEvent.ACTION_DOWN == event.getAction())) {
                            saveFloorData(etFloor.getText().toString().trim(), etTotalFloor.getText().toString().trim());
                        }
                        return false;
                    }
                });
            }
        };
        // Bottom-anchored full-width dialog with the keyboard shown; an outside tap cancels it
        // without saving.
        mHouseFloorDialog.setCanceledOnTouchOutside(true)
                .fullWidth()
                .fromBottom()
                .showDialog().showSoftInput();
    }

    //请选择户型
    private void showHouseTypeDialog() {
        mHouseTypeDialog = new CommonDialog(mContext, R.layout.dialog_entry_house_type) {
            @Override
            public void convert(DialogViewHolder holder) {
                final TextView mTvKaijian = holder.getView(R.id.tv_kaijian);
                final RecyclerView recyclerView = holder.getView(R.id.recyclerView);
                // Marks the bean's current layout type as checked before the list binds, so the
                // dialog opens with it highlighted.
                mHouseProperty.setRoomTypeCheck(mHouseInfoBean.getRoomType());
                recyclerView.setLayoutManager(new LinearLayoutManager(EntryHouseBaseInfoActivity.this.mContext, LinearLayoutManager.VERTICAL, false));
                final BaseRecyclerAdapter adapter = new BaseRecyclerAdapter(mRvDeedYear, mHouseProperty.getRoomType(), R.layout.item_house_type_text) {
                    @Override
                    public void convert(RecyclerHolder holder, Object o, int position) {
                        HouseProperty.HousePropertyBean item = (HouseProperty.HousePropertyBean) o;
                        TextView tvText = holder.getView(R.id.tv_text);
                        holder.setText(R.id.tv_text, item.getType_name());
                        // A checked row gets blue text on white; if that row is "开间" the
                        // tv_kaijian view is shown, otherwise hidden. Unchecked rows get grey text
                        // on light grey.
                        if (item.isCheck()) {
                            tvText.setTextColor(Color.parseColor("#3998FF"));
                            tvText.setBackgroundColor(Color.parseColor("#FFFFFF"));
                            if ("开间".equals(item.getType_name())) {
                                mTvKaijian.setVisibility(View.VISIBLE);
                            } else {
                                mTvKaijian.setVisibility(View.GONE);
                            }
                        } else {
                            tvText.setTextColor(Color.parseColor("#666666"));
                            tvText.setBackgroundColor(Color.parseColor("#f5f5f5"));
                        }
                    }
                };
                recyclerView.setAdapter(adapter);
                // The pending type is reset to the bean's value every time the dialog opens, so a
                // choice left unconfirmed in an earlier opening does not carry over.
                mRoomType = mHouseInfoBean.getRoomType();
                adapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener() {
                    @Override
                    public void onItemClick(View v, Object item, int position) {
                        // Single choice as in the grids: clear all layout flags, toggle the tapped
                        // row, remember its name and redraw.
                        mHouseProperty.clearRoomTypeCheckState();
                        mHouseProperty.getRoomType().get(position).setCheck(!mHouseProperty.getRoomType().get(position).isCheck());
                        mRoomType = mHouseProperty.getRoomType().get(position).getType_name();
                        adapter.notifyDataSetChanged();
                    }
                });

                final WheelView bedRoom = holder.getView(R.id.wheelview1);
                final WheelView livingRoom = holder.getView(R.id.wheelview2);
                final WheelView restRoom = holder.getView(R.id.wheelview3);
                // The wheels wrap around and take their option lists from mHouseProperty.
                bedRoom.setCyclic(true);
                livingRoom.setCyclic(true);
                restRoom.setCyclic(true);
                bedRoom.setAdapter(new ArrayWheelAdapter(mHouseProperty.getBedRoom()));
                livingRoom.setAdapter(new ArrayWheelAdapter(mHouseProperty.getLivingRoom()));
                restRoom.setAdapter(new ArrayWheelAdapter(mHouseProperty.getBathRoom()));
                // The stored count becomes the wheel index; % 10 folds a count of 10 or more into
                // 0 to 9, so 12 selects index 2.
                bedRoom.setCurrentItem(mHouseInfoBean.getBedRoomQuantity() % 10);
                livingRoom.setCurrentItem(mHouseInfoBean.getLivingRoomQuantity() % 10);
                restRoom.setCurrentItem(mHouseInfoBean.getRestRoomQuantity() % 10);

                holder.setOnClick(R.id.tv_sure, new NoDoubleClickListener() {
                    @Override
                    protected void onNoDoubleClick(View v) {
                        // Confirm writes the pending type. "开间" zeroes all three counts, matching
                        // setRoomType, which shows no counts for it; otherwise each wheel's index
                        // is stored as the count.
                        mHouseInfoBean.setRoomType(mRoomType);
                        if ("开间".equals(mRoomType)) {
                            mHouseInfoBean.setBedRoomQuantity(0);
                            mHouseInfoBean.setLivingRoomQuantity(0);
                            mHouseInfoBean.setRestRoomQuantity(0);
                        } else {
                            mHouseInfoBean.setBedRoomQuantity(bedRoom.getCurrentItem());
                            mHouseInfoBean.setLivingRoomQuantity(livingRoom.getCurrentItem());
                            mHouseInfoBean.setRestRoomQuantity(restRoom.getCurrentItem());
                        }
                        // The summary is rebuilt from the updated bean before the dialog closes.
                        setRoomType();
                        mHouseTypeDialog.dismiss();
                    }
                });
            }
        };
        // Same bottom, full-width presentation as the other dialogs; an outside tap closes it
        // without saving the type or counts.
        mHouseTypeDialog.setCanceledOnTouchOutside(true)
                .fullWidth()
                .fromBottom()
                .showDialog().showSoftInput();
    }
}
