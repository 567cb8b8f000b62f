/* Stand-in for the AMap search SDK's GeocodeSearch (the SDK only asks AMap's servers, out of reach here):
 * getFromLocationAsyn 在主线程上稍后回答（在调用之后设置的监听器也能收到），结果码 1000，
 * 地址由请求的经纬度写成，不带兴趣点。 */
package com.amap.api.services.geocoder;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;

import java.util.Collections;
import java.util.Locale;

public class GeocodeSearch {

    /** 高德坐标系 */
    public static final String AMAP = "autonavi";

    public interface OnGeocodeSearchListener {
        void onRegeocodeSearched(RegeocodeResult result, int rCode);

        void onGeocodeSearched(GeocodeResult result, int rCode);
    }

    private OnGeocodeSearchListener mListener;

    public GeocodeSearch(Context context) {
    }

    public void setOnGeocodeSearchListener(OnGeocodeSearchListener listener) {
        mListener = listener;
    }

    public void getFromLocationAsyn(final RegeocodeQuery query) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (mListener != null) {
                    LatLonPoint point = query.getPoint();
                    String address = String.format(Locale.CHINA, "北纬%.6f° 东经%.6f°", point.getLatitude(), point.getLongitude());
                    mListener.onRegeocodeSearched(new RegeocodeResult(new RegeocodeAddress(address, Collections.<PoiItem>emptyList())), 1000);
                }
            }
        });
    }
}
