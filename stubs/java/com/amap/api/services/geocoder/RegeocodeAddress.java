/* Stand-in for the AMap search SDK's RegeocodeAddress (the SDK only asks AMap's servers, out of reach here):
 * 逆地理编码得到的地址：格式化地址与附近的兴趣点。 */
package com.amap.api.services.geocoder;

import com.amap.api.services.core.PoiItem;

import java.util.List;

public class RegeocodeAddress {

    private final String mFormatAddress;
    private final List<PoiItem> mPois;

    RegeocodeAddress(String formatAddress, List<PoiItem> pois) {
        mFormatAddress = formatAddress;
        mPois = pois;
    }

    public String getFormatAddress() {
        return mFormatAddress;
    }

    public List<PoiItem> getPois() {
        return mPois;
    }
}
