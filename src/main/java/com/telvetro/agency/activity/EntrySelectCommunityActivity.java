/*
 * Lets the user pick a residential community from a map-backed list and pass it on to the house
 * entry screen. Once location permission is granted, a one-shot location fix (or the cached
 * coordinates on failure) centres the map, drops a blue marker and fetches up to 100 nearby
 * communities. Panning the map by hand runs the search again at the new map centre. Tapping a list
 * row checks it, flies the camera there and shows a red marker. The isSearchData flag is cleared
 * before each camera move made by code, so that move's finish callback skips one search, and
 * mPosition tracks the checked row that the next-step button sends on.
 */
package com.telvetro.agency.activity;

import android.Manifest;
import android.animation.ObjectAnimator;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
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
import com.telvetro.agency.AppContext;
import com.telvetro.agency.R;
import com.telvetro.agency.adapter.CommunityAdapter;
import com.telvetro.agency.entitys.CommunityBean;
import com.telvetro.agency.entitys.CommunitySearchResponse;
import com.telvetro.agency.utils.LocationUtils;
import com.telvetro.agency.utils.UserCacheUtil;
import com.telvetro.agency.utils.callback.JsonCallback;
import com.tbruyelle.rxpermissions2.Permission;
import com.tbruyelle.rxpermissions2.RxPermissions;
import com.dorvenor.sheep.common.utils.DensityUtil;
import com.dorvenor.sheep.common.utils.TLog;
import com.dorvenor.sheep.common.utils.ToastUtil;
import com.dorvenor.sheep.mvc.base.BaseBackMVCActivity;
import com.dorvenor.sheep.rvadapter.BaseQuickAdapter;
import com.yinglan.scrolllayout.ScrollLayout;

import io.reactivex.functions.Consumer;

import java.util.ArrayList;

import okhttp3.Call;
import okhttp3.Response;

/**
 * Clicks from the title-bar buttons, the search box, the locate button and the create link all
 * arrive in onClick.
 */
public class EntrySelectCommunityActivity extends BaseBackMVCActivity implements BaseQuickAdapter.RequestLoadMoreListener {

    private MapView mMapView;
    private AMap mAMap;
    private EditText mEtSearch;
    private ImageView mIvLocation;
    private ImageView mIvCenterLocation;
    private RecyclerView mRecyclerView;
    private CommunityAdapter mAdapter;
    private ScrollLayout mScrollLayout;
    /**
     * Created once in initView with a height of two fifths of the screen; the scroll listener
     * changes its top margin and applies it to mRLMap again.
     */
    private RelativeLayout.LayoutParams mMapLayoutParams;
    private RelativeLayout mRLMap;

    private ObjectAnimator mTransAnimator;
    private ArrayList<CommunityBean> mData = new ArrayList<>();
    /**
     * Page number sent with every search; nothing here changes it from 1, so each search asks for
     * the first page of 100 rows.
     */
    private int mPage = 1;
    private Marker mMarker;
    private Marker mLocationGpsMarker;
    private AMapLocationListener mLocationListener;
    private double mLatitude;
    private double mLongitude;
    /**
     * Zoom used by moveMapCamera; starts at 14 and is replaced after each user-driven camera move,
     * so list taps and re-centring keep the zoom the user chose.
     */
    private float zoom = 14;
    /**
     * When false, the next onCameraChangeFinish skips the search and sets it back to true. It
     * starts false, is cleared before camera moves made by code, and is set by a map tap.
     */
    private boolean isSearchData = false;
    /**
     * Index of the checked row in mData, or -1 for none; a refresh resets it to -1, and before the
     * first result mData is empty, which the next-step check also covers.
     */
    private int mPosition;
    /**
     * Red marker for the row picked in the list; created lazily, hidden when the user pans and
     * shown again on the next row tap.
     */
    private Marker mSelectByListMarker;

    /**
     * Ties the map's top margin and the search box's opacity to the bottom sheet's scroll
     * progress.
     */
    private ScrollLayout.OnScrollChangedListener mOnScrollChangedListener = new ScrollLayout.OnScrollChangedListener() {

        @Override
        public void onScrollProgressChanged(float currentProgress) {
            double curr = currentProgress;
            // Margin is -dip2px(80) times (1.1 - progress): with 80dp at 160 px and progress 0.5
            // this is -160 * 0.6 = -96 px, at progress 1 it is -16 px and at 0 it is -176 px, so
            // lower progress pulls the map further up.
            double transY = -DensityUtil.dip2px(mContext, 80f) * (1.1 - curr);

            // Clamps positive values to 0 so the map is never pushed below its layout position;
            // for progress up to 1 the value is already negative.
            int margerTop = (int) transY > 0 ? 0 : (int) transY;

            mMapLayoutParams.setMargins(0, margerTop, 0, 0);
            mRLMap.setLayoutParams(mMapLayoutParams);

            // The search box fades with the same progress: fully opaque at 1, invisible at 0.
            mEtSearch.setAlpha(currentProgress);
        }

        @Override
        public void onScrollFinished(ScrollLayout.Status currentStatus) {

        }


        @Override
        public void onChildScroll(int top) {

        }
    };

    @Override
    protected void initView() {
        getBaseTitleBar().setLeftBackButton("", this);
        getBaseTitleBar().setCenterTitle("选择小区");

        getBaseTitleBar().setRight2Button("下一步", this);

        mMapView = get(R.id.map);

        mEtSearch = get(R.id.et_search);
        // Removing the key listener stops typing into the box; it only serves as a tap target that
        // opens SearchActivity.
        mEtSearch.setKeyListener(null);
        mEtSearch.setOnClickListener(this);

        mIvLocation = get(R.id.iv_location);
        mIvCenterLocation = get(R.id.iv_center_location);
        mRecyclerView = get(R.id.recyclerview);

        mScrollLayout = get(R.id.scroll_down_layout);
        mRLMap = get(R.id.rl_map);

        mMapLayoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DensityUtil.getScreenHeight(this) * 2 / 5);
        mScrollLayout.setMinOffset(0);
        // The sheet travels between offset 0 and 80% of the screen height, and with exit support
        // enabled its exit offset is that same 80% position.
        mScrollLayout.setMaxOffset((int) (DensityUtil.getScreenHeight(this) * 0.8));
        mScrollLayout.setExitOffset((int) (DensityUtil.getScreenHeight(this) * 0.8));
        mScrollLayout.setIsSupportExit(true);
        mScrollLayout.setAllowHorizontalScroll(true);
        mScrollLayout.setOnScrollChangedListener(mOnScrollChangedListener);
        mScrollLayout.setToOpen();

        TextView mTvCreateCommunity = get(R.id.tv_create_community);
        // Renders the trailing create-community phrase in red through a font tag; tapping the view
        // opens EntryCreateCommunityActivity.
        mTvCreateCommunity.setText(Html.fromHtml("在地图上没有找到小区，你可以<font color='#FF4141'> 创建小区</font>"));

        setOnClickListener(this, R.id.iv_location, R.id.et_search, R.id.tv_create_community);
    }

    @Override
    protected void initDate() {
        mAMap = mMapView.getMap();
        final UiSettings uiSettings = mAMap.getUiSettings();
        uiSettings.setZoomControlsEnabled(false);
        uiSettings.setMyLocationButtonEnabled(false);
        uiSettings.setScaleControlsEnabled(true);
        mAMap.setMyLocationEnabled(false);


        mAdapter = new CommunityAdapter(this, mData);
        mAdapter.setOnLoadMoreListener(this, mRecyclerView);
        // Turns off load-more when the first page does not fill the screen.
        mAdapter.disableLoadMoreIfNotFullPage();
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mRecyclerView.setAdapter(mAdapter);

        // Bounces the centre pin 80 px up and back over 800 ms to show that a search started at
        // the map centre.
        mTransAnimator = ObjectAnimator.ofFloat(mIvCenterLocation, "translationY", 0, -80, 0);
        mTransAnimator.setDuration(800);
    }

    @Override
    protected void initViewDate() {
        initListener();
        getPermissions();
    }

    private void initListener() {
        mAMap.setOnCameraChangeListener(new AMap.OnCameraChangeListener() {
            @Override
            public void onCameraChange(CameraPosition cameraPosition) {

            }

            @Override
            public void onCameraChangeFinish(CameraPosition cameraPosition) {
                // A null position or a cleared flag skips the search; the cleared flag is how a
                // camera move made by code avoids fetching again.
                if (cameraPosition != null && isSearchData) {
                    mIvLocation.setImageResource(R.mipmap.location_gps_black);
                    zoom = cameraPosition.zoom;

                    // The list is about to be replaced, so the marker for a row of the old list is
                    // hidden.
                    if (mSelectByListMarker != null){
                        mSelectByListMarker.setVisible(false);
                    }

                    // Searches around the new map centre and replaces the list, which also clears
                    // the checked row.
                    houseCommunitySearch(cameraPosition.target.latitude, cameraPosition.target.longitude,true);

                    startTransAnimator();
                }

                // Re-arms searching after a skipped finish, so each clearing of the flag
                // suppresses exactly one camera move.
                if (!isSearchData) isSearchData = true;
            }
        });

        mAMap.setOnMapClickListener(new AMap.OnMapClickListener() {
            @Override
            public void onMapClick(LatLng latLng) {
                // A tap on the map counts as user interaction, so the next finished camera move
                // searches even if a move made by code had cleared the flag.
                isSearchData = true;
            }
        });

        mAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Unchecks the previous row only when its index still lies inside the current
                // list.
                if (mPosition != -1 && mPosition < mData.size()) {
                    mData.get(mPosition).setCheck(false);
                }

                mData.get(position).setCheck(true);
                mAdapter.notifyDataSetChanged();

                mPosition = position;

                // Cleared so the camera move below does not trigger a search that would replace
                // the list and lose this selection.
                isSearchData = false;
                mIvLocation.setImageResource(R.mipmap.location_gps_black);
                moveMapCamera(Double.valueOf(mData.get(position).getLatitude()), Double.valueOf(mData.get(position).getLongitude()));

                // Puts the red marker on the chosen community, reusing one marker for every pick.
                refleshSelectByListMark(Double.valueOf(mData.get(position).getLatitude()), Double.valueOf(mData.get(position).getLongitude()));
            }
        });
    }

    /**
     * Called from initViewDate and again from every onResume, so each resume may start a new
     * location fix and search.
     */
    private void getPermissions() {
        RxPermissions rxPermissions = new RxPermissions(this);
        // requestEach emits one result per permission, so startLocation can run once for each
        // granted location permission; both runs share the same listener.
        rxPermissions.requestEach(Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION)
                .subscribe(new Consumer<Permission>() {
                    boolean isDeniy = false;

                    @Override
                    public void accept(Permission permission) throws Exception {
                        TLog.d("获取运行时权限 Permission result :" + permission);
                        if (permission.granted) {
                            if (permission.name.equals(Manifest.permission.ACCESS_COARSE_LOCATION) ||
                                    permission.name.equals(Manifest.permission.ACCESS_FINE_LOCATION)) {
                                LocationUtils.isGpsEnabled();
                                startLocation();
                            }
                        } else if (permission.shouldShowRequestPermissionRationale) {
                            isDeniy = true;
                        } else {
                            isDeniy = true;
                        }
                    }
                });
    }

    private void startLocation() {
        if (mLocationListener == null) {
            // Created once and reused by every later startLocation call.
            mLocationListener = new AMapLocationListener() {
                @Override
                public void onLocationChanged(AMapLocation amapLocation) {
                    if (amapLocation != null) {
                        // An error code of 0 means a fix; the city and coordinates are then cached
                        // in UserCacheUtil so a later failure can fall back on them.
                        if (amapLocation.getErrorCode() == 0) {
                            //解析定位结果
                            mLatitude = amapLocation.getLatitude();
                            mLongitude = amapLocation.getLongitude();

                            UserCacheUtil.setCity(amapLocation.getCity());
                            UserCacheUtil.setLatitude(String.valueOf(amapLocation.getLatitude()));
                            UserCacheUtil.setLongitude(String.valueOf(amapLocation.getLongitude()));

                            TLog.d("定位 City:" + amapLocation.getCity() + " Latitude:" +
                                    amapLocation.getLatitude() + " Longitude:" + amapLocation.getLongitude());

                        } else {
                            // On failure the cached coordinates take over, so the map can still
                            // centre on the previous fix.
                            ToastUtil.showTextToast("定位失败...");

                            TLog.e("定位 Error, ErrCode:"
                                    + amapLocation.getErrorCode() + ", errInfo:"
                                    + amapLocation.getErrorInfo());

                            //有缓存 就用缓存数据 定位
                            mLatitude = UserCacheUtil.getLatitude();
                            mLongitude = UserCacheUtil.getLongitude();
                        }

                        // Coordinates at or below zero count as no position, which skips centring
                        // and searching.
                        if (mLatitude > 0 && mLongitude > 0) {
                            doWhenLocationSucess();
                        }
                    }

                    // Unregisters after the first callback, so each startLocation yields a single
                    // fix rather than continuous updates.
                    LocationUtils.instance().unRegistListener(mLocationListener);
                }
            };
        }
        LocationUtils.instance().requestLocation(mLocationListener);
    }

    private void doWhenLocationSucess() {
        // Cleared first so the camera move below does not fire a second search on finish, because
        // this method searches itself.
        isSearchData = false;
        moveMapCamera(mLatitude, mLongitude);
        refleshLocationMark(mLatitude,mLongitude);
        houseCommunitySearch(mLatitude, mLongitude,true);
    }

    private void startTransAnimator() {
        // Skips the start while a bounce is running, so repeated pans do not restart it midway.
        if (mTransAnimator != null && !mTransAnimator.isRunning()) {
            mTransAnimator.start();
        }
    }

    /**
     * Animates to the point at the current zoom; a null map skips the move.
     */
    private void moveMapCamera(double latitude, double longitude) {
        if (mAMap != null) {
            mAMap.animateCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(latitude, longitude), zoom));
        }
    }

    /**
     * Keeps a single marker with a transparent icon, creating it on first use and afterwards only
     * moving it.
     */
    private void refleshMark(double latitude, double longitude) {
        if (mMarker == null) {
            //创建标记
            mMarker = mAMap.addMarker(new MarkerOptions()      //定义标记
                    .position(new LatLng(latitude, longitude))
                    .icon(BitmapDescriptorFactory.fromBitmap(BitmapFactory.decodeResource(
                            this.getResources(),
                            android.R.color.transparent)))
                    .draggable(true));
        }

        mMarker.setPosition(new LatLng(latitude, longitude));
        mAMap.invalidate();
    }

    /**
     * Blue marker for the device position; created on the first call, then moved.
     */
    private void refleshLocationMark(double latitude, double longitude) {
        if (mLocationGpsMarker == null) {
            //创建标记
            mLocationGpsMarker = mAMap.addMarker(new MarkerOptions()      //定义标记
                    .position(new LatLng(latitude, longitude))
                    .icon(BitmapDescriptorFactory.fromBitmap(BitmapFactory.decodeResource(
                            this.getResources(),
                            R.mipmap.location_blue)))
                    .draggable(true));
        }
        mLocationGpsMarker.setPosition(new LatLng(latitude, longitude));
        mAMap.invalidate();
    }

    private void refleshSelectByListMark(double latitude, double longitude) {
        if (mSelectByListMarker == null) {
            //创建标记
            mSelectByListMarker = mAMap.addMarker(new MarkerOptions()      //定义标记
                    .position(new LatLng(latitude, longitude))
                    .icon(BitmapDescriptorFactory.fromBitmap(BitmapFactory.decodeResource(
                            this.getResources(),
                            R.mipmap.location_red)))
                    .draggable(true));
        }
        mSelectByListMarker.setPosition(new LatLng(latitude, longitude));
        // Shows the marker again if a user pan hid it.
        if (!mSelectByListMarker.isVisible())
            mSelectByListMarker.setVisible(true);
        mAMap.invalidate();
    }

    /**
     * Fetches communities near the point; with isRefresh the list is replaced and the checked row
     * reset, otherwise results are appended.
     */
    private void houseCommunitySearch(double latitude, double longitude, final boolean isRefresh) {
        // The first argument is null, the page is mPage and the page size is 100.
        AppContext.getApi().houseCommunitySearch(null, latitude, longitude, mPage, 100,
                new JsonCallback<CommunitySearchResponse>(CommunitySearchResponse.class) {
                    @Override
                    public void onSuccess(CommunitySearchResponse response, Call call, Response response1) {
                        // A response missing its data or list leaves the current list untouched.
                        if (response != null && response.getData() != null && response.getData().getList() != null) {
                            if (isRefresh) {
                                mData.clear();
                                mPosition = -1;
                            }

                            mData.addAll(response.getData().getList());

                            mAdapter.notifyDataSetChanged();

                            // Scrolls back to the first row so fresh results start at the top.
                            mRecyclerView.smoothScrollToPosition(0);
                        }
                    }
                });
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_location:
                // The green icon marks the map as centred on the user; panning or tapping a row
                // turns it black again.
                mIvLocation.setImageResource(R.mipmap.location_gps_green);
                // Reuses the last fix when there is one; otherwise asks for a new location first.
                if(mLatitude > 0 && mLongitude > 0){

                    doWhenLocationSucess();

                }else{
                    startLocation();
                }
                break;
            case R.id.et_search:
                // Opens SearchActivity in community-search mode through the action_type extra.
                Intent intent = new Intent(mContext, SearchActivity.class);
                intent.putExtra("action_type", "COMMUNITY_SEARCH");
                startAnimationActivity(intent);
                break;
            case R.id.tv_create_community:
                Intent i = new Intent(mContext, EntryCreateCommunityActivity.class);
                startAnimationActivity(i);
                break;
            case R.id.btn_right_2:
                // Needs a non-empty list and a checked row inside it; otherwise the user is asked
                // to pick a community.
                if(mData.size() > 0 && -1 != mPosition && mPosition < mData.size()){
                    CommunityBean data = mData.get(mPosition);
                    Intent i2 = new Intent(mContext, EntryHouseActivity.class);
                    i2.putExtra("EXTRA_TITLE",data.getCommunityName());
                    i2.putExtra("EXTRA_ADDRESS",data.getAddress());
                    i2.putExtra("EXTRA_COMMUNITY_ID",data.getCommunityId());
                    i2.putExtra("EXTRA_COMPANY_CODE",data.getCompanyCode());
                    startAnimationActivity(i2);
                    // Closes this screen, so going back from the house screen does not return to
                    // the picker.
                    finish();
                }else{
                    ToastUtil.showTextToast("请选择小区...");
                }
                break;
            default:
                // Any other clicked view id closes the screen.
                finishAnimationActivity();
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // mMapView is only assigned in initView, so this line depends on super.onCreate having run
        // it; the MapView must receive each lifecycle call to create, draw and release the map.
        mMapView.onCreate(savedInstanceState);
    }

    @Override
    public void onResume() {
        super.onResume();
        mMapView.onResume();
        getPermissions();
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

    @Override
    public void onLoadMoreRequested() {

    }

    @Override
    protected int getLayoutID() {
        return R.layout.activity_select_community;
    }
}
