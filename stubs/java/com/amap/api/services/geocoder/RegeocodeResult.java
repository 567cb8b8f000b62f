/* Stand-in for the AMap search SDK's RegeocodeResult (the SDK only asks AMap's servers, out of reach here):
 * 一次逆地理编码的结果。 */
package com.amap.api.services.geocoder;

public class RegeocodeResult {

    private final RegeocodeAddress mAddress;

    RegeocodeResult(RegeocodeAddress address) {
        mAddress = address;
    }

    public RegeocodeAddress getRegeocodeAddress() {
        return mAddress;
    }
}
