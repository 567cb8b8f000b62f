/*
 * App-wide settings: the session values every request carries, where saved pictures go, and the
 * WeChat mini-program pages that shares and launches open.
 */
package com.telvetro.agency;

import android.os.Environment;

import com.telvetro.agency.utils.UserCacheUtil;

public class AppConfig {

    /**
     * 图片保存路径
     */
    public static final String SAVE_IMAGE_PATH = Environment.getExternalStorageDirectory().getAbsolutePath() + "/agency/image/";

    /**
     * 系统类型
     */
    private static final String OS_TYPE = "android";

    public static String getToken() {
        return UserCacheUtil.getUserToken();
    }

    public static String getUserID() {
        return UserCacheUtil.getUserId();
    }

    public static String getOsType() {
        return OS_TYPE;
    }

    /**
     * 小程序微店首页
     */
    public static String getShopMiniprogramHomePage() {
        return "pages/index/index?agentId=" + getUserID();
    }

    /**
     * 小程序房源详情页
     */
    public static String getShopMiniprogramHousePage(int houseId) {
        return "pages/house/detail?agentId=" + getUserID() + "&houseId=" + houseId;
    }

    /**
     * 小程序楼盘详情页
     */
    public static String getShopMiniprogramEstatePage(int estateId) {
        return "pages/estate/detail?agentId=" + getUserID() + "&estateId=" + estateId;
    }

    /**
     * 小程序帮选详情页
     */
    public static String getShopMiniprogramRecommendPage(int recommendId) {
        return "pages/recommend/detail?agentId=" + getUserID() + "&recommendId=" + recommendId;
    }

    /**
     * 报备小程序报备页
     */
    public static String getReportVisitMiniprogramReportPage(int estateId) {
        return "pages/report/report?agentId=" + getUserID() + "&estateId=" + estateId;
    }
}
