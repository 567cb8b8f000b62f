/* Stand-in for the AMap search SDK's RegeocodeQuery (the SDK only asks AMap's servers, out of reach here):
 * 逆地理编码的请求：中心点、半径（米）与坐标系。 */
package com.amap.api.services.geocoder;

import com.amap.api.services.core.LatLonPoint;

public class RegeocodeQuery {

    private final LatLonPoint mPoint;

    public RegeocodeQuery(LatLonPoint point, float radius, String latLonType) {
        mPoint = point;
    }

    public LatLonPoint getPoint() {
        return mPoint;
    }
}
