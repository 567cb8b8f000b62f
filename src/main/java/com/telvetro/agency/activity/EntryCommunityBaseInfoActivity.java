/*
 * Form for creating a community record or editing an existing one, with a map marking its
 * position. initDate picks the mode: with no CommunityBean extra it starts from the coordinates,
 * address and title in the intent; otherwise it fills the fields from the bean and locks the name.
 * Area, location and property types come from two result screens and a bottom dialog, all writing
 * into shared fields. The title-bar button validates, then saveCommunity sends everything to
 * houseCommunityEdit. Creation then opens EntryHouseActivity, while editing posts refresh events,
 * and both close the screen.
 */
package com.telvetro.agency.activity;

import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.amap.api.maps2d.AMap;
import com.amap.api.maps2d.CameraUpdateFactory;
import com.amap.api.maps2d.MapView;
import com.amap.api.maps2d.UiSettings;
import com.amap.api.maps2d.model.BitmapDescriptorFactory;
import com.amap.api.maps2d.model.LatLng;
import com.amap.api.maps2d.model.Marker;
import com.amap.api.maps2d.model.MarkerOptions;
import com.telvetro.agency.AppContext;
import com.telvetro.agency.R;
import com.telvetro.agency.entitys.CommunityBean;
import com.telvetro.agency.entitys.CommunityDetailResponse;
import com.telvetro.agency.entitys.HouseProperty;
import com.telvetro.agency.utils.callback.JsonCallback;
import com.dorvenor.sheep.adapter.BaseRecyclerAdapter;
import com.dorvenor.sheep.adapter.RecyclerHolder;
import com.dorvenor.sheep.common.base.BaseEvent;
import com.dorvenor.sheep.common.utils.FileUtil;
import com.dorvenor.sheep.common.utils.GsonTool;
import com.dorvenor.sheep.common.utils.StringUtils;
import com.dorvenor.sheep.common.utils.TLog;
import com.dorvenor.sheep.common.utils.ToastUtil;
import com.dorvenor.sheep.interf.NoDoubleClickListener;
import com.dorvenor.sheep.mvc.base.BaseBackMVCActivity;
import com.dorvenor.sheep.widget.dialog.CommonDialog;
import com.dorvenor.sheep.widget.dialog.DialogViewHolder;

import okhttp3.Call;
import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;

public class EntryCommunityBaseInfoActivity extends BaseBackMVCActivity {

    private TextView mTvAreaName;
    private EditText mEtName;
    private EditText mEtAddress;
    private TextView mTvPropertyType;
    private EditText mEtTotalArea;
    private EditText mEtTotalResidentCount;
    private EditText mEtBuildingTime;
    private EditText mEtparkingSpaceCount;
    private EditText mEtVolumeRate;
    private EditText mEtGreenRate;
    private EditText mEtDeveloperName;
    private EditText mEtPropertyPrice;
    private EditText mEtPropertyCompany;

    /**
     * Map position of the community; 0, the intent default, fails the save check, which needs both
     * values above zero.
     */
    private double latitude;
    private double longitude;
    /**
     * Property-type list parsed from the bundled asset; each entry's check flag is the only record
     * of what is selected, read at save time by getSelectHouseTypeIds.
     */
    private HouseProperty mHouseProperty;
    private CommonDialog mDialog;

    /**
     * Selected area id; stays 0 until set from the bean or the area picker result, and 0 blocks
     * saving.
     */
    private int mAreaId;
    /**
     * Company code sent with the save; taken from the bean in edit mode, otherwise only from the
     * area picker result, so it is 0 until an area is chosen.
     */
    private int mCompanyCode;
    private CommunityBean mCommunityBean;

    /**
     * Zoom level used each time the camera is moved to the community.
     */
    private float zoom = 13.0f;
    private Marker mMarker;
    private MapView mMapView;
    private AMap mAMap;
    private UiSettings mUiSettings;

    @Override
    protected int getLayoutID() {
        return R.layout.activity_entry_community_base_info;
    }

    @Override
    protected void initView() {
        getBaseTitleBar().setLeftBackButton("",this);
        initMapView();

        mEtName = (EditText) get(R.id.tv_name);
        mTvAreaName = (TextView) get(R.id.tv_area_name);
        mEtAddress = (EditText) get(R.id.et_address);
        mTvPropertyType = (TextView) get(R.id.tv_property_type);
        mEtTotalArea = (EditText) get(R.id.et_total_area);
        mEtTotalResidentCount = (EditText) get(R.id.et_total_resident_count);
        mEtBuildingTime = (EditText) get(R.id.et_building_time);
        mEtparkingSpaceCount = (EditText) get(R.id.et_parking_space_count);
        mEtVolumeRate = (EditText) get(R.id.et_volume_rate);
        mEtGreenRate = (EditText) get(R.id.et_green_rate);
        mEtDeveloperName = (EditText) get(R.id.et_developer_name);
        mEtPropertyPrice = (EditText) get(R.id.et_property_price);
        mEtPropertyCompany = (EditText) get(R.id.et_property_company);

        // view_cover re-picks the location, tv_area_name opens the area picker and
        // tv_property_type the type dialog; all are handled in onClick below.
        setOnClickListener(this,R.id.view_cover,R.id.tv_area_name,R.id.tv_property_type);
    }

    @Override
    protected void initViewDate() {

    }

    @Override
    protected void initDate() {
        // Parsed from the asset each time this runs, so check states start from the JSON and, in
        // edit mode, from the bean's stored type ids below.
        mHouseProperty = GsonTool.parseOneFromJson(FileUtil.getAssetsFile(mContext, "house_property.json"),HouseProperty.class);

        mCommunityBean = (CommunityBean) getIntent().getSerializableExtra("CommunityBean");
        // No bean means create mode: the title button moves on to the next step, and after saving
        // the flow continues to house entry.
        if (mCommunityBean == null){
            getBaseTitleBar().setCenterTitle("创建小区资料");
            getBaseTitleBar().setRight2Button("下一步",this);

            // Missing extras default to 0, which the save check rejects until a location is
            // picked.
            latitude = getIntent().getDoubleExtra("EXTRA_LATITUDE",0);
            longitude = getIntent().getDoubleExtra("EXTRA_LONGITUDE",0);

            mEtAddress.setText(getIntent().getStringExtra("EXTRA_ADDRESS"));
            mEtName.setText(getIntent().getStringExtra("EXTRA_TITLE"));
        }else {
            getBaseTitleBar().setCenterTitle("编辑小区资料");
            getBaseTitleBar().setRight2Button("保存",this);

            ((TextView)get(R.id.tv_mark)).setText("注：准确无误地完善和更新小区基本信息，平台会定期审定收录，一经采用，将根据贡献率获得相应积分奖励；");

            // The name cannot be edited once the community exists, but it is still sent with the
            // save.
            mEtName.setEnabled(false);
            mAreaId = mCommunityBean.getEstateAreaId();
            mCompanyCode = mCommunityBean.getCompanyCode();
            // The bean holds coordinates as strings, parsed to doubles here.
            latitude = Double.valueOf(mCommunityBean.getLatitude()) ;
            longitude = Double.valueOf(mCommunityBean.getLongitude());

            if (!StringUtils.isEmpty(mCommunityBean.getCommunityName())){
                mEtName.setText(mCommunityBean.getCommunityName());
            }

            if (!StringUtils.isEmpty(mCommunityBean.getAreaName())){
                mTvAreaName.setText(mCommunityBean.getAreaName());
            }

            if (!StringUtils.isEmpty(mCommunityBean.getAddress())){
                mEtAddress.setText(mCommunityBean.getAddress());
            }

            if (!StringUtils.isEmpty(mCommunityBean.getPropertyTypeName())){
                mTvPropertyType.setText(mCommunityBean.getPropertyTypeName());
            }

            // Numeric fields are shown only when positive, so a stored 0 leaves the field blank
            // instead of showing 0.
            if (mCommunityBean.getTotalArea() > 0){
                mEtTotalArea.setText(""+mCommunityBean.getTotalArea());
            }

            if (mCommunityBean.getTotalResidentCount() > 0){
                mEtTotalResidentCount.setText(""+mCommunityBean.getTotalResidentCount());
            }

            if (mCommunityBean.getBuildingTime() > 0){
                mEtBuildingTime.setText(""+mCommunityBean.getBuildingTime());
            }

            // String fields are copied only when non-empty, leaving the field as laid out
            // otherwise.
            if (!StringUtils.isEmpty(mCommunityBean.getParkingSpaceCount())){
                mEtparkingSpaceCount.setText(mCommunityBean.getParkingSpaceCount());
            }

            if (!StringUtils.isEmpty(mCommunityBean.getVolumeRate())){
                mEtVolumeRate.setText(""+mCommunityBean.getVolumeRate());
            }

            if (!StringUtils.isEmpty(mCommunityBean.getGreenRate())){
                mEtGreenRate.setText(""+mCommunityBean.getGreenRate());
            }

            if (!StringUtils.isEmpty(mCommunityBean.getDeveloperName())){
                mEtDeveloperName.setText(mCommunityBean.getDeveloperName());
            }

            if (!StringUtils.isEmpty(mCommunityBean.getPropertyPrice())){
                mEtPropertyPrice.setText(mCommunityBean.getPropertyPrice());
            }

            if (!StringUtils.isEmpty(mCommunityBean.getPropertyCompany())){
                mEtPropertyCompany.setText(mCommunityBean.getPropertyCompany());
            }

            // 物业类型 id 从 1 开始，对应列表下标需减 1
            if (mCommunityBean.getPropertyTypes() != null && mCommunityBean.getPropertyTypes().size() > 0){
                // Marks each stored type id in the shared list; for example, stored ids [1, 3]
                // check entries 0 and 2, which both the dialog and the save then see.
                for (int i= 0;i<mCommunityBean.getPropertyTypes().size();i++){
                    mHouseProperty.getHouseType().get(mCommunityBean.getPropertyTypes().get(i) - 1).setCheck(true);
                }
            }
        }
    }


    @Override
    protected void initViewSC() {
        super.initViewSC();

        // The task reads latitude and longitude when it runs 500 ms later, not when it is posted,
        // so it shows whatever position has been set by then.
        mUiHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                moveMapCamera(latitude,longitude);
                refleshLocationMark(latitude,longitude);
            }
        },500);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // mMapView must already be assigned by initMapView when super.onCreate returns; this call
        // and the ones below keep the map view in step with the activity lifecycle.
        mMapView.onCreate(savedInstanceState);
    }
    @Override
    public void onResume() {
        super.onResume();
        mMapView.onResume();
    }
    @Override
    public void onPause() {
        super.onPause();
        mMapView.onPause();
    }
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        mMapView.onSaveInstanceState(outState);
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        mMapView.onDestroy();
    }
    private void initMapView() {
        mMapView = (MapView) get(R.id.map);

        // mAMap and mUiSettings come from this map view and are used later by the camera and
        // marker helpers.
        mAMap = mMapView.getMap();
        mUiSettings = mAMap.getUiSettings();
        mUiSettings.setZoomControlsEnabled(false); // 设置默认缩放按钮是否显示，非必需设置。
        mUiSettings.setMyLocationButtonEnabled(false); // 设置默认定位按钮是否显示，非必需设置。
        mUiSettings.setScaleControlsEnabled(true); // 设置比例尺是否显示，非必需设置。
        mAMap.setMyLocationEnabled(false);// 设置为true表示启动显示定位蓝点，false表示隐藏定位蓝点并不进行定位，默认是false。
    }

    private void moveMapCamera(double latitude, double longitude){
        if (mAMap != null){
            mAMap.animateCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(latitude, longitude), zoom));
        }
    }
    private void refleshLocationMark(double latitude, double longitude){
        // The marker is created only on the first call; later calls just move it, so repeated
        // location picks never stack markers.
        if (mMarker == null){
            mMarker = mAMap.addMarker(new MarkerOptions().position(new LatLng(latitude,longitude)).icon(BitmapDescriptorFactory.fromBitmap
                    (BitmapFactory.decodeResource(getResources(), R.mipmap.location_on_map))).draggable(true));
        }

        mMarker.setPosition(new LatLng(latitude,longitude));

        // Redraws at once so the moved marker shows without waiting for another map change.
        mAMap.invalidate();  //刷新地图 视图参数发生变化时立即刷新地图
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){

            // Anything not matched below, including the title bar's back button registered with
            // this listener, closes the screen.
            default:
                finishAnimationActivity();
                break;

            case R.id.view_cover:
                //重新选取小区位置
                Intent intent = new Intent(mContext,EntryCreateCommunityActivity.class);
                // Starts the location picker with the isAfresh flag; its result returns under
                // request code 101 and updates coordinates, address and map.
                intent.putExtra("isAfresh",true);
                startAnimationActivityForResult(intent,101);
                break;

            case R.id.tv_area_name:
                Intent intent1 = new Intent(mContext,HouseAreaSnippetActivity.class);
                // Passes the current area id, which is 0 in create mode; the chosen area comes
                // back under request code 100.
                intent1.putExtra("EXTRA_AREA_ID",mAreaId);
                startAnimationActivityForResult(intent1,100);
                break;

            case R.id.tv_property_type:
                showPropertyTypeDialog();
                break;

            // The title-bar button set up in initDate arrives with this id. Checks run in order
            // and the first failure shows its toast and stops; for example, a filled name with
            // latitude 0 reports the missing location even if the area is also unset.
            case R.id.btn_right_2:
                if (StringUtils.isEmpty(mEtName.getText().toString().trim())){
                    ToastUtil.showTextToast("请输入小区名称...");
                }else if (latitude <=0 || longitude <= 0){
                    ToastUtil.showTextToast("请选择小区位置...");
                }else if (mAreaId <= 0){
                    ToastUtil.showTextToast("请选择区域板块...");
                }else if (StringUtils.isEmpty(mEtAddress.getText().toString().trim())){
                    ToastUtil.showTextToast("请输入小区地址...");
                }else {
                    saveCommunity();
                }
                break;
        }
    }

    /**
     * 保存小区基本信息
     */
    private void saveCommunity() {

        // Community id 0 is sent in create mode and the bean's id in edit mode; every text field
        // goes trimmed, so blank inputs are sent as empty strings.
        AppContext.getApi().houseCommunityEdit(mCompanyCode,(mCommunityBean == null?0:mCommunityBean.getCommunityId())
                , String.valueOf(latitude), String.valueOf(longitude),mEtAddress.getText().toString().trim()
                ,mHouseProperty.getSelectHouseTypeIds(),mEtBuildingTime.getText().toString().trim(),mEtName.getText().toString().trim()
                ,mEtDeveloperName.getText().toString().trim(),mAreaId,mEtGreenRate.getText().toString().trim()
                ,mEtVolumeRate.getText().toString().trim(),mEtparkingSpaceCount.getText().toString().trim()
                ,mEtPropertyCompany.getText().toString().trim(),mEtPropertyPrice.getText().toString().trim(),mEtTotalArea.getText().toString().trim()
                ,mEtTotalResidentCount.getText().toString().trim(),new JsonCallback(CommunityDetailResponse.class) {
            @Override
            public void onSuccess(Object o, Call call, Response response) {
                CommunityDetailResponse response1 = (CommunityDetailResponse) o;
                // A null response, a non-zero code or missing data leaves the form open with no
                // message.
                if (response1 != null && response1.getCode() == 0 && response1.getData() != null){

                    // Create mode moves on to house entry with the new community id and the
                    // company code from the response, not the local mCompanyCode.
                    if (mCommunityBean == null){

                        Intent intent1 = new Intent(EntryCommunityBaseInfoActivity.this.mContext,EntryHouseActivity.class);
                        intent1.putExtra("EXTRA_TITLE",mEtName.getText().toString().trim());
                        intent1.putExtra("EXTRA_ADDRESS",mEtAddress.getText().toString().trim());
                        intent1.putExtra("EXTRA_COMMUNITY_ID",response1.getData().getCommunityId());
                        intent1.putExtra("EXTRA_COMPANY_CODE",response1.getData().getCompanyCode());
                        startAnimationActivity(intent1);

                        ToastUtil.showTextToast("创建小区成功!");
                    }else{
                        ToastUtil.showTextToast("修改小区信息成功!");
                        // After an edit, events with codes 100 and 101 are posted on the default
                        // EventBus; the screen closes in both modes.
                        EventBus.getDefault().post(new BaseEvent(100));
                        EventBus.getDefault().post(new BaseEvent(101));
                    }
                    finishAnimationActivity();
                }
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 100 && resultCode == RESULT_OK){
            // A missing extra resets the area id and company code to 0, which blocks saving; the
            // area label keeps its old text when no name is returned.
            mAreaId = data.getIntExtra("EXTRA_AREA_ID",0);
            mCompanyCode = data.getIntExtra("EXTRA_COMPANY_CODE",0);
            if (!StringUtils.isEmpty(data.getStringExtra("EXTRA_AREA_NAME"))){
                mTvAreaName.setText(data.getStringExtra("EXTRA_AREA_NAME"));
            }

            TLog.d("选择区域板块："+mTvAreaName.getText().toString() + "  ID :"+ mAreaId);
        }else if (requestCode == 101 && resultCode == RESULT_OK){

            // Coordinates missing from the result become 0, which the save check rejects; the map
            // is recentred here directly rather than through the delayed task.
            latitude = data.getDoubleExtra("EXTRA_LATITUDE",0);
            longitude = data.getDoubleExtra("EXTRA_LONGITUDE",0);
            mEtAddress.setText(data.getStringExtra("EXTRA_ADDRESS"));

            moveMapCamera(latitude,longitude);
            refleshLocationMark(latitude,longitude);

            TLog.d("选择小区位置:"+mEtAddress.getText().toString());
        }
    }

    private void showPropertyTypeDialog() {

        // The dialog is rebuilt on each open, but it lists the shared mHouseProperty entries, so
        // earlier choices reappear checked.
        mDialog = new CommonDialog(mContext,R.layout.dialog_property_type) {
            @Override
            public void convert(DialogViewHolder holder) {
                RecyclerView recyclerView = (RecyclerView) holder.getView(R.id.recyclerView);
                recyclerView.setLayoutManager(new LinearLayoutManager(EntryCommunityBaseInfoActivity.this.mContext,RecyclerView.VERTICAL,false));
                final BaseRecyclerAdapter adapter = new BaseRecyclerAdapter<HouseProperty.HousePropertyBean>(recyclerView,mHouseProperty.getHouseType(),R.layout.item_pop_select_text) {
                    @Override
                    public void convert(RecyclerHolder holder, HouseProperty.HousePropertyBean item, int position) {
                        HouseProperty.HousePropertyBean bean = item;
                        TextView textView = (TextView) holder.getView(R.id.tv_text);
                        CheckBox checkBox = (CheckBox) holder.getView(R.id.cb_check);
                        holder.setText(R.id.tv_text,bean.getType_name());
                        if (bean.isCheck()){
                            textView.setTextColor(Color.parseColor("#3998FF"));
                            textView.setBackgroundResource(R.drawable.flow_checked_bg);
                            checkBox.setChecked(true);
                        }else {
                            textView.setTextColor(Color.parseColor("#333333"));
                            textView.setBackgroundResource(R.drawable.flow_normal_bg);
                            checkBox.setChecked(false);
                        }
                    }
                };
                recyclerView.setAdapter(adapter);
                adapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener() {
                    @Override
                    public void onItemClick(View itemView, Object object, int pos) {
                        // Tapping flips the entry in the shared list at once and redraws all rows;
                        // the choice is already what saveCommunity will send, even before confirm
                        // updates the label.
                        mHouseProperty.getHouseType().get(pos).setCheck(!mHouseProperty.getHouseType().get(pos).isCheck());
                        adapter.notifyDataSetChanged();
                    }
                });

                holder.setOnClick(R.id.tv_sure, new NoDoubleClickListener() {
                    @Override
                    protected void onNoDoubleClick(View v) {
                        // Confirm copies the selected type names into the label and closes the
                        // dialog.
                        mTvPropertyType.setText(mHouseProperty.getSelectHouseTypeName());
                        EntryCommunityBaseInfoActivity.this.mDialog.dismiss();
                    }
                });
            }
        };
        // Back presses and outside touches do not close the dialog, so the confirm button is the
        // only way out shown here.
        mDialog.fullWidth().setCanceledOnTouchOutside(false).fromBottom().setCancelAble(false).showDialog();
    }
}
