/* Stand-in for the AMap search SDK's PoiItem (the SDK only asks AMap's servers, out of reach here):
 * 逆地理编码结果中的兴趣点；这个替身不给出兴趣点，所以没有人创建它。 */
package com.amap.api.services.core;

public class PoiItem {

    private String mTitle;

    public String getTitle() {
        return mTitle;
    }
}
