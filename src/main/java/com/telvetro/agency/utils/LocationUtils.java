/*
 * Wraps one lazily created AMap location client that is set up for single high-accuracy fixes with
 * address details, no mock locations and no cache. Callers pass a listener to requestLocation and
 * later pass the same listener to unRegistListener to stop the client and detach the listener.
 * Static helpers ask the system LocationManager whether the GPS and network providers are enabled,
 * and open the system location settings screen from the current activity.
 */
package com.telvetro.agency.utils;

import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;

import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.telvetro.agency.AppContext;

public class LocationUtils {

    /**
     * Created by instance() on its first call and kept in this static field, so every caller
     * shares one client and its listener state.
     */
    private static LocationUtils instance;

    private AMapLocationClient mLocationClient = null;

    /**
     * Options are applied here, before instance() returns, so no request can start with the
     * default options.
     */
    private LocationUtils() {
        mLocationClient = new AMapLocationClient(AppContext.context());
        initOption();
    }

    public static final LocationUtils instance() {
        if (null == instance) {
            instance = new LocationUtils();
        }
        return instance;
    }

    /**
     * Because initOption turns on once-location, each call to startLocation yields a single fix
     * rather than continuous updates.
     */
    public void requestLocation(AMapLocationListener locationListener) {
        mLocationClient.setLocationListener(locationListener);
        mLocationClient.startLocation();
    }

    /**
     * Stops the client before detaching the listener; pass the same listener object that was given
     * to requestLocation.
     */
    public void unRegistListener(AMapLocationListener locationListener) {
        mLocationClient.stopLocation();
        mLocationClient.unRegisterLocationListener(locationListener);
    }

    private void initOption() {
        AMapLocationClientOption mOption = new AMapLocationClientOption();

//设置定位模式为高精度模式
        mOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);

//设置是否只定位一次,默认为false
        mOption.setOnceLocation(true);

//设置是否返回地址信息（默认返回地址信息）
        mOption.setNeedAddress(true);
//不允许模拟定位
        mOption.setMockEnable(false);
//关闭缓存机制
        mOption.setLocationCacheEnable(false);
//给定位客户端对象设置定位参数
        mLocationClient.setLocationOption(mOption);
    }

    /**
     * 检查GPS是否打开
     *
     * @return true：打开
     */
    public static boolean isGpsEnabled() {
        LocationManager lm = (LocationManager) AppContext.context().getSystemService(Context.LOCATION_SERVICE);
        return lm.isProviderEnabled(LocationManager.GPS_PROVIDER);
    }

    /**
     * 检查网络定位或GPS定位是启用
     *
     * @return true：开启
     */
    public static boolean isLocationEnabled() {
        // True when either provider is enabled, so this can be true while isGpsEnabled is false,
        // for example with only network location on.
        LocationManager lm = (LocationManager) AppContext.context().getSystemService(Context.LOCATION_SERVICE);
        return lm.isProviderEnabled(LocationManager.NETWORK_PROVIDER) || lm.isProviderEnabled(LocationManager.GPS_PROVIDER);
    }

    /**
     * 打开GPS界面
     */
    public static void openGpsSettings() {
        Intent intent = new Intent(android.provider.Settings.ACTION_LOCATION_SOURCE_SETTINGS);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // Any exception while starting the settings screen is printed and swallowed, including one
        // thrown when there is no current activity, so callers never see a failure.
        try {
            AppContext.getActivityManager().currentActivity().startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
