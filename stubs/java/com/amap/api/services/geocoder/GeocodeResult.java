/* Stand-in for the AMap search SDK's GeocodeResult (the SDK only asks AMap's servers, out of reach here):
 * 正向地理编码的结果；应用只做逆地理编码，这个替身从不给出它。 */
package com.amap.api.services.geocoder;

public class GeocodeResult {
}
