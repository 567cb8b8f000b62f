/*
 * Lets the user pick a location by dragging an AMap 2D map under a fixed centre pin, then passes
 * on the chosen coordinates, address and place title. On start it either centres on coordinates it
 * already holds or asks LocationUtils for a one-shot fix, falling back to UserCacheUtil's cached
 * position on error. Every finished camera move stores the new centre and zoom, reverse-geocodes
 * that centre and bounces the pin. The geocode callback fills the title and address labels and
 * enables the confirm button. Confirm either returns the result to the caller or forwards it to
 * EntryCommunityBaseInfoActivity, depending on the isAfresh extra, and the activity's lifecycle
 * callbacks are forwarded to the MapView.
 */
package com.telvetro.agency.activity;

import android.animation.ObjectAnimator;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.maps2d.AMap;
import com.amap.api.maps2d.CameraUpdateFactory;
import com.amap.api.maps2d.MapView;
import com.amap.api.maps2d.UiSettings;
import com.amap.api.maps2d.model.BitmapDescriptorFactory;
import com.amap.api.maps2d.model.CameraPosition;
import com.amap.api.maps2d.model.LatLng;
import com.amap.api.maps2d.model.Marker;
import com.amap.api.maps2d.model.MarkerOptions;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;
import com.amap.api.services.geocoder.GeocodeResult;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.amap.api.services.geocoder.RegeocodeQuery;
import com.amap.api.services.geocoder.RegeocodeResult;
import com.telvetro.agency.R;
import com.telvetro.agency.utils.LocationUtils;
import com.telvetro.agency.utils.UserCacheUtil;
import com.dorvenor.sheep.common.utils.TLog;
import com.dorvenor.sheep.common.utils.ToastUtil;
import com.dorvenor.sheep.mvc.base.BaseBackMVCActivity;

import java.util.List;

/**
 * Description: 拖拽地图选择位置
 */
public class EntryCreateCommunityActivity extends BaseBackMVCActivity {

    /**
     * Result extra keys for the picked coordinates; the address and title travel under the literal
     * keys "EXTRA_ADDRESS" and "EXTRA_TITLE".
     */
    public static final String EXTRA_LONGITUDE = "EXTRA_LONGITUDE";
    public static final String EXTRA_LATITUDE = "EXTRA_LATITUDE";

    /**
     * Read from the launching intent; when true, confirm returns the picked point to the caller
     * instead of opening EntryCommunityBaseInfoActivity.
     */
    private boolean isAfresh;
    /**
     * Hold the last device fix or cached position; values of zero or below are treated as not yet
     * known.
     */
    private double mLatitude, mLongitude;    //gps定位经纬度
    /**
     * The picked point that confirm sends, stored together with the address and title it belongs
     * to.
     */
    private double mPickLatitude, mPickLongitude;
    /**
     * Point of the latest reverse-geocode query; answers for any other point are ignored.
     */
    private LatLonPoint mPendingPoint;
    private UiSettings mUiSettings;
    private AMap mAMap;
    private MapView mMapView;
    private TextView mTvAddress, mTvCommunityName;   //地址、小区名
    private ImageView mIvLocation;           //定位图标
    private ImageView mIvCenterLocation;     //地图中心图标
    private Button mTvSure;
    /**
     * Starts at 14 and is replaced by the zoom of each finished camera move, so recentring keeps
     * whatever zoom the user chose.
     */
    private float zoom = 14f;                //地图级别
    /**
     * Created on the first refresh and only moved afterwards, so at most one such marker is on the
     * map.
     */
    private Marker mLocationGpsMarker;       //GPS定位Marker
    /**
     * Built once and reused across requests; it unregisters itself after its first callback, so
     * every request is one-shot.
     */
    private AMapLocationListener mLocationListener;
    /**
     * Built in initDate: it lifts the centre pin 80 px and drops it back over 800 ms.
     */
    private ObjectAnimator mTransAnimator;   //属性动画

    @Override
    protected int getLayoutID() {
        return R.layout.activity_create_community;
    }

    @Override
    protected void initView() {
        getBaseTitleBar().setLeftBackButton("", this);
        getBaseTitleBar().setCenterTitle("拖拽地图选择位置");

        isAfresh = getIntent().getBooleanExtra("isAfresh", false);

        mMapView = (MapView) findViewById(R.id.map);

        mIvLocation = (ImageView) findViewById(R.id.iv_location);
        mIvCenterLocation = (ImageView) findViewById(R.id.iv_center_location);
        mTvCommunityName = (TextView) get(R.id.tv_title);
        mTvAddress = (TextView) get(R.id.tv_address);
        mTvSure = (Button) get(R.id.tv_sure);
        // Stays disabled until a reverse geocode succeeds, so confirm cannot be pressed before an
        // address is shown.
        mTvSure.setEnabled(false);
        // Clicks on both views arrive in onClick; the title bar back button was also given this
        // listener and lands in its default branch.
        setOnClickListener(this, R.id.iv_location, R.id.tv_sure);
    }

    @Override
    protected void initDate() {
        //初始化地图
        mAMap = mMapView.getMap();
        //设置地图属性
        mUiSettings = mAMap.getUiSettings();
        //是否允许显示缩放按钮
        mUiSettings.setZoomControlsEnabled(false);
        //是否显示定位按钮
        mUiSettings.setMyLocationButtonEnabled(false);
        //比例尺控件
        mUiSettings.setScaleControlsEnabled(true);
        //是否可触发定位并显示定位层
        mAMap.setMyLocationEnabled(false);

        //动画效果
        mTransAnimator = ObjectAnimator.ofFloat(mIvCenterLocation, "translationY", 0, -80, 0);
        mTransAnimator.setDuration(800);
    }

    @Override
    protected void initViewDate() {
        initListener();

        // Only strictly positive latitude and longitude count as known, so on a fresh launch,
        // where both are 0, a location is always requested.
        if (mLatitude > 0 && mLongitude > 0) {
            doWhenLocationSucess();
        } else {
            startLocation();
        }
    }

    private void initListener() {
        mAMap.setOnCameraChangeListener(new AMap.OnCameraChangeListener() {
            @Override
            public void onCameraChange(CameraPosition cameraPosition) {
            }

            @Override
            public void onCameraChangeFinish(CameraPosition cameraPosition) {
                if (cameraPosition != null) {
                    mIvLocation.setImageResource(R.mipmap.location_gps_black);
                    // Keep the user's zoom for later moveMapCamera calls and switch the locate
                    // icon back to black (onClick sets it green).
                    zoom = cameraPosition.zoom;
                    // Reverse-geocode the new centre; its answer sets the picked point that
                    // confirm sends.
                    getAddressInfoByLatLong(cameraPosition.target.latitude, cameraPosition.target.longitude);
                    startTransAnimator();
                }
            }
        });

    }

    private void startLocation() {
        if (mLocationListener == null) {
            mLocationListener = new AMapLocationListener() {
                @Override
                public void onLocationChanged(AMapLocation amapLocation) {
                    if (amapLocation != null) {
                        // Error code 0 is a valid fix; any other code shows a toast and falls back
                        // to the cached user position.
                        if (amapLocation.getErrorCode() == 0) {
                            mLatitude = amapLocation.getLatitude();
                            mLongitude = amapLocation.getLongitude();
                        } else {
                            ToastUtil.showTextToast("定位失败...");
                            TLog.e("定位 Error, ErrCode:"
                                    + amapLocation.getErrorCode() + ", errInfo:"
                                    + amapLocation.getErrorInfo());

                            mLatitude = UserCacheUtil.getLatitude();
                            mLongitude = UserCacheUtil.getLongitude();
                        }

                        // If neither the fix nor the cache gives positive coordinates, the map
                        // stays where it is and no marker is drawn.
                        if (mLatitude > 0 && mLongitude > 0) {
                            doWhenLocationSucess();
                        }
                    }
                    // Runs for every callback, including a null location, so the listener never
                    // stays registered after one answer.
                    LocationUtils.instance().unRegistListener(mLocationListener);
                }
            };
        }
        LocationUtils.instance().requestLocation(mLocationListener);
    }

    private void doWhenLocationSucess() {
        // Camera and marker use the same point: the camera animates there at the current zoom, and
        // the move then ends in onCameraChangeFinish, which reverse-geocodes it.
        moveMapCamera(mLatitude, mLongitude);
        refleshLocationMark(mLatitude, mLongitude);
    }

    //开始动画
    private void startTransAnimator() {
        // Skipping while the animator runs keeps back-to-back camera moves from restarting the
        // bounce partway through.
        if (mTransAnimator != null && !mTransAnimator.isRunning()) {
            mTransAnimator.start();
        }
    }

    //移动地图
    private void moveMapCamera(double latitude, double longitude) {
        if (mAMap != null) {
            mAMap.animateCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(latitude, longitude), zoom));
        }
    }

    //刷新我的位置
    private void refleshLocationMark(double latitude, double longitude) {
        if (mLocationGpsMarker == null) {
            mLocationGpsMarker = mAMap.addMarker(new MarkerOptions()
                    .position(new LatLng(latitude, longitude))
                    .icon(BitmapDescriptorFactory.fromBitmap(BitmapFactory.decodeResource(getResources(), R.mipmap.location_blue)))
                    .draggable(true));
        }
        // Runs for a newly created marker too; it is harmless there and moves an existing marker
        // to the new fix.
        mLocationGpsMarker.setPosition(new LatLng(latitude, longitude));
        mAMap.invalidate();
    }


    private void getAddressInfoByLatLong(double latitude, double longitude) {
        // The picked coordinates are stored only when this query's address arrives, so they
        // always match the address and title shown.
        //将经纬度转换为地址信息
        GeocodeSearch geocoderSearch = new GeocodeSearch(this);
        final LatLonPoint point = new LatLonPoint(latitude, longitude);
        mPendingPoint = point;
        // Reverse-geocode query around the point with a radius of 200, in AMap's coordinate
        // system.
        RegeocodeQuery query = new RegeocodeQuery(point, 200, GeocodeSearch.AMAP);
        geocoderSearch.getFromLocationAsyn(query);
        geocoderSearch.setOnGeocodeSearchListener(new GeocodeSearch.OnGeocodeSearchListener() {
            @Override
            public void onRegeocodeSearched(RegeocodeResult regeocodeResult, int rCode) {
                // Only result code 1000 for the latest query is handled; anything else leaves the
                // labels, the picked point and the confirm button as they were.
                if (rCode == 1000 && point == mPendingPoint) {
                    if (regeocodeResult != null) {
                        // Fallback title used when the result lists no nearby POIs; otherwise the
                        // first POI's title wins.
                        String title = "[当前选择位置]";
                        List<PoiItem> poiItemList = regeocodeResult.getRegeocodeAddress().getPois();
                        if (poiItemList != null && poiItemList.size() > 0) {
                            title = poiItemList.get(0).getTitle();
                        }
                        mPickLatitude = point.getLatitude();
                        mPickLongitude = point.getLongitude();
                        setLocation(title, regeocodeResult.getRegeocodeAddress().getFormatAddress());
                    }
                }
            }

            @Override
            public void onGeocodeSearched(GeocodeResult geocodeResult, int i) {

            }
        });
    }

    private void setLocation(String title, String address) {
        mTvCommunityName.setText(title);
        mTvAddress.setText(address);
        mTvSure.setEnabled(true);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_location:
                mIvLocation.setImageResource(R.mipmap.location_gps_green);
                // Recentres on the last device fix, or requests one when none is known yet.
                if (mLatitude > 0 && mLongitude > 0) {
                    doWhenLocationSucess();
                } else {
                    startLocation();
                }
                break;

            case R.id.tv_sure:
                Intent intent = new Intent();
                intent.putExtra(EXTRA_LATITUDE, mPickLatitude);
                intent.putExtra(EXTRA_LONGITUDE, mPickLongitude);
                intent.putExtra("EXTRA_ADDRESS", mTvAddress.getText().toString());
                intent.putExtra("EXTRA_TITLE", mTvCommunityName.getText().toString());

                TLog.d("Latitude:" + mPickLatitude + " Longitude:" + mPickLongitude + " Address:" + mTvAddress.getText().toString());
                // With isAfresh the caller gets RESULT_OK and the extras; otherwise the same
                // extras open EntryCommunityBaseInfoActivity and this screen closes.
                if (isAfresh) {
                    setResult(RESULT_OK, intent);
                    finishAnimationActivity();
                } else {
                    intent.setClass(mContext, EntryCommunityBaseInfoActivity.class);
                    startAnimationActivity(intent);
                    finish();
                }
                break;

            default:
                // Any other registered click, such as the title bar back button, closes the screen
                // without a result.
                finishAnimationActivity();
                break;
        }
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Uses mMapView, so initView must already have assigned it by this line; the MapView
        // receives the saved state so it can restore itself.
        mMapView.onCreate(savedInstanceState);
    }


    @Override
    public void onResume() {
        super.onResume();
        // AMap's MapView must receive each activity lifecycle callback; this and the following
        // overrides forward them one to one.
        mMapView.onResume();
    }

    /**
     * 方法必须重写
     */
    @Override
    public void onPause() {
        super.onPause();
        mMapView.onPause();
    }

    /**
     * 方法必须重写
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        mMapView.onSaveInstanceState(outState);
    }

    @Override
    protected void onDestroy() {
        if (mLocationListener != null) {
            LocationUtils.instance().unRegistListener(mLocationListener);
        }
        super.onDestroy();
        mMapView.onDestroy();
    }
}
