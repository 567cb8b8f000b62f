/*
 * Keeps the signed-in user's session data and a few app-wide lookups in one lazily created ACache,
 * each entry under one of the string keys below. Simple values are stored as strings and converted
 * back on read: the login and plus flags are compared against "1" and "true", and gender and
 * coordinates are parsed as numbers. Beans and lists go through Gson as JSON. setLoginInfo is the
 * main writer: it clears the whole cache and then fans out to the individual setters, so a cached
 * city, coordinates, phone book, dictionary, area data or draft house entry does not survive a
 * login or logout.
 */
package com.telvetro.agency.utils;

import com.telvetro.agency.AppContext;
import com.telvetro.agency.entitys.AearTreeResponse;
import com.telvetro.agency.entitys.AgentInfoBean;
import com.telvetro.agency.entitys.ConfigBean;
import com.telvetro.agency.entitys.HouseInfoBean;
import com.telvetro.agency.entitys.LoginInfoBean;
import com.telvetro.agency.entitys.PhoneBookBean;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.dorvenor.sheep.common.utils.ACache;
import com.dorvenor.sheep.common.utils.StringUtils;
import com.dorvenor.sheep.common.utils.TLog;

import java.util.ArrayList;
import java.util.List;

public class UserCacheUtil {

    /**
     * Every getter and setter reads and writes through one of these keys, so changing a key's
     * value leaves data already stored under the old value unreachable.
     */
    public static final String USER_TOKEN = "USER_TOKEN";
    public static final String AREA_SNIPPET = "AREA_SNIPPET";
    public static final String CONFIG_DIC = "CONFIG_DIC";
    public static final String USER_USER_ID = "USER_USER_ID";
    public static final String USER_INFO = "USER_INFO";
    public static final String USER_IS_LOGIN = "USER_IS_LOGIN";
    public static final String USER_IS_PLUS = "USER_IS_PLUS";
    public static final String USER_GENDER = "USER_GENDER";
    public static final String USER_SHOP_QR_CODE = "USER_SHOP_QR_CODE";
    public static final String USER_SHOP_BG = "USER_SHOP_BG";
    public static final String USER_LOCATION_COTY = "USER_LOCATION_COTY";
    public static final String USER_PHONE_BOOK = "USER_PHONE_BOOK";
    /**
     * The stored key is the string value, which carries a USER_ prefix that these two constant
     * names lack.
     */
    public static final String LATITUDE = "USER_LATITUDE";
    public static final String LONGITUDE = "USER_LONGITUDE";
    public static final String ENTRY_HOUSE_INFO = "ENTRY_HOUSE_INFO";

    private static ACache mACache;

    /**
     * Created on first use from the application context with double-checked locking, so all
     * callers share one ACache.
     */
    public static final ACache getCacheInstance() {
        if (mACache == null) {
            synchronized (UserCacheUtil.class) {
                if (mACache == null) {
                    mACache = ACache.get(AppContext.context());
                }
            }
        }
        return mACache;
    }

    /**
     * @param infoBean
     * @Description: 缓存登录信息
     */
    public static final void setLoginInfo(LoginInfoBean infoBean) {
        // Because the cache is cleared first, a null bean logs out and leaves nothing behind
        // except the "0" login flag.
        UserCacheUtil.getCacheInstance().clear();
        if (infoBean == null) {
            setLoginState("0");
        } else {
            //设置缓存个人信息
            AgentInfoBean userInfo = new AgentInfoBean();
            userInfo.setAgentName(infoBean.getRealName());
            userInfo.setPhone(infoBean.getCellphone());
            userInfo.setAvatarImagePath(infoBean.getAvatarPath());
            // Membership type 1 is the only value treated as plus. The same test feeds setPlus
            // below, and setUserInfo has already written the flag once from this bean.
            userInfo.setPlus(infoBean.getMembershipType() == 1);

            setUserInfo(userInfo);
            // setUserToken skips an empty token, and since the cache was just cleared, no token is
            // stored at all in that case.
            setUserToken(infoBean.getToken());
            setUserId(String.valueOf(infoBean.getUserId()));
            setGender(String.valueOf(infoBean.getGender()));
            // Stored as "1" because isLogin accepts only that exact string.
            setLoginState("1");
            setPlus(infoBean.getMembershipType() == 1 ? "true" : "false");
        }
    }

    public static void setCity(String coty) {
        getCacheInstance().put(USER_LOCATION_COTY, coty);
    }

    public static String getCity() {
        String coty = getCacheInstance().getAsString(USER_LOCATION_COTY);
        return coty;
    }

    public static void setLatitude(String value) {
        getCacheInstance().put(LATITUDE, value);
    }

    /**
     * Returns 0 when nothing is cached, so 0 also means unknown. A stored value that is not a
     * number makes parseDouble throw NumberFormatException.
     */
    public static double getLatitude() {
        String value = getCacheInstance().getAsString(LATITUDE);
        if (StringUtils.isEmpty(value)) {
            return 0;
        } else {
            return Double.parseDouble(value);
        }
    }

    public static void setLongitude(String value) {
        getCacheInstance().put(LONGITUDE, value);
    }

    /**
     * Same rule as getLatitude: 0 when unset, and NumberFormatException on a non-numeric value.
     */
    public static double getLongitude() {
        String value = getCacheInstance().getAsString(LONGITUDE);
        if (StringUtils.isEmpty(value)) {
            return 0;
        } else {
            return Double.parseDouble(value);
        }
    }

    /**
     * @param state
     * @Description: 设置登录状态
     */
    public static final void setLoginState(String state) {
        getCacheInstance().put(USER_IS_LOGIN, state);
    }

    /**
     * @return boolean
     * @Description: 是否登录
     */
    public static final boolean isLogin() {
        String isLogin = getCacheInstance().getAsString(USER_IS_LOGIN);
        if (StringUtils.isEmpty(isLogin)) {
            return false;
        } else {
            // Any value other than "1", such as the "0" written on logout, reads as not logged in.
            return isLogin.equals("1") ? true : false;
        }
    }

    /**
     * @param plus
     * @Description: 设置是否是plus会员
     */
    public static void setPlus(String plus) {
        getCacheInstance().put(USER_IS_PLUS, plus);
    }

    /**
     * @return
     * @Description: 是否是plus会员
     */
    public static boolean isPlus() {
        String isPlus = getCacheInstance().getAsString(USER_IS_PLUS);
        // A missing or empty value reads as false. Otherwise only the exact string "true" counts,
        // which is what setLoginInfo writes for membership type 1.
        if (StringUtils.isEmpty(isPlus)) {
            return false;
        } else
            return isPlus.equals("true") ? true : false;
    }

    /**
     * @param token
     * @Description: 设置用户token
     */
    public static void setUserToken(String token) {
        // An empty token is ignored, so any previously cached token stays in place.
        if (StringUtils.isEmpty(token)) {
            return;
        }
        getCacheInstance().put(USER_TOKEN, token);
    }

    /**
     * @Description: 获取用户token
     */
    public static String getUserToken() {
        String token = getCacheInstance().getAsString(USER_TOKEN);
        return token;
    }

    /**
     * @param userId
     * @Description: 设置用户userId
     */
    public static void setUserId(String userId) {
        getCacheInstance().put(USER_USER_ID, userId);
    }

    /**
     * @Description: 获取用户userId
     */
    public static String getUserId() {
        String userId = getCacheInstance().getAsString(USER_USER_ID);
        return userId;
    }

    /**
     * @param gender
     * @Description: 设置用户gender
     */
    public static void setGender(String gender) {
        getCacheInstance().put(USER_GENDER, gender);
    }

    /**
     * @return
     * @Description: 获取用户性别，未缓存时返回0
     */
    public static int getGender() {
        String gender = getCacheInstance().getAsString(USER_GENDER);
        // An unset gender reads as 0, and a non-numeric stored value makes parseInt throw
        // NumberFormatException.
        if (StringUtils.isEmpty(gender)) {
            return 0;
        } else
            return Integer.parseInt(gender);
    }

    /**
     * @param phoneBook
     * @Description: 设置用户的通讯录
     */
    public static void setPhoneBook(String phoneBook) {
        getCacheInstance().put(USER_PHONE_BOOK, phoneBook);
    }

    /**
     * @return 返回用户通讯录信息
     * @Description: 获取用户的通讯录
     */
    public static List<PhoneBookBean> getPhoneBook() {
        String phoneBooks = getCacheInstance().getAsString(USER_PHONE_BOOK);
        // Parses the JSON written by setPhoneBook as a list. If nothing was stored, Gson returns
        // null, so callers must check the result.
        List<PhoneBookBean> list = new Gson().fromJson(phoneBooks, new TypeToken<ArrayList<PhoneBookBean>>() {
        }.getType());
        return list;
    }

    /**
     * @param userInfo
     * @Description: 设置用户info
     */
    public static void setUserInfo(AgentInfoBean userInfo) {
        // Writes the plus flag from the bean before the JSON, which keeps isPlus in step with the
        // stored user info.
        setPlus(String.valueOf(userInfo.isPlus()));
        getCacheInstance().put(USER_INFO, new Gson().toJson(userInfo));
    }

    /**
     * @Description: 获取用户info
     */
    public static AgentInfoBean getUserInfo() {
        String userinfo = getCacheInstance().getAsString(USER_INFO);
        AgentInfoBean infoBean = new Gson().fromJson(userinfo, new TypeToken<AgentInfoBean>() {
        }.getType());
        // Never returns null: a missing entry or a null parse yields an empty AgentInfoBean, so
        // null cannot be used to detect a logged-out user.
        if (infoBean == null) {
            infoBean = new AgentInfoBean();
        }

        return infoBean;
    }

    /**
     * @param url
     * @Description: 设置用户二维码
     */
    public static void setUserShopQrCode(String url) {
        // An empty URL is dropped rather than clearing the cached one.
        if (StringUtils.isEmpty(url)) {
            return;
        }
        getCacheInstance().put(USER_SHOP_QR_CODE, url);
    }

    /**
     * @Description: 获取用户二维码
     */
    public static String getUserShopQrCode() {
        String url = getCacheInstance().getAsString(UserCacheUtil.USER_SHOP_QR_CODE);
        return url;
    }

    /**
     * @param url
     * @Description: 设置用户店铺背景
     */
    public static void setUserShopBG(String url) {
        // Same as the QR code setter: an empty URL leaves the old value in place.
        if (StringUtils.isEmpty(url)) {
            return;
        }
        getCacheInstance().put(USER_SHOP_BG, url);
    }

    /**
     * @Description: 获取用户店铺背景
     */
    public static String getUserShopBG() {
        String url = getCacheInstance().getAsString(UserCacheUtil.USER_SHOP_BG);
        return url;
    }

    /**
     * @param json
     * @Description: 缓存字典信息
     */
    public static void setConfigDic(String json) {
        // Empty JSON leaves the previous dictionary in place.
        if (StringUtils.isEmpty(json)) {
            return;
        }
        getCacheInstance().put(CONFIG_DIC, json);
    }

    /**
     * @return
     * @Description: 获取字典信息
     */
    public static List<ConfigBean> getConfigDic() {
        String json = getCacheInstance().getAsString(UserCacheUtil.CONFIG_DIC);
        // Unlike getUserInfo there is no fallback here, so an absent dictionary comes back as
        // null.
        List<ConfigBean> list = new Gson().fromJson(json, new TypeToken<List<ConfigBean>>() {
        }.getType());
        return list;
    }

    /**
     * @param areaJson
     * @Description: 缓存区域，保存7天
     */
    public static void setAreaSnippet(String areaJson) {
        if (StringUtils.isEmpty(areaJson)) {
            return;
        }
        TLog.d("缓存区域板块数据：" + areaJson);
        // The entry is kept for 60*60*24*7 = 604800 seconds, which is seven days and matches the
        // method's comment.
        getCacheInstance().put(UserCacheUtil.AREA_SNIPPET, areaJson, 60 * 60 * 24 * 7);
    }

    /**
     * @return
     * @Description: 获取区域板块数据
     */
    public static List<AearTreeResponse.DataBean> getAreaSnippet() {
        String areaJson = getCacheInstance().getAsString(UserCacheUtil.AREA_SNIPPET);
        List<AearTreeResponse.DataBean> areaSnippet = new Gson().fromJson(areaJson, new TypeToken<List<AearTreeResponse.DataBean>>() {
        }.getType());
        return areaSnippet;
    }

    /**
     * @param houseInfoBean
     * @Description: 缓存录入房源信息
     */
    public static void setEntryHouseInfo(HouseInfoBean houseInfoBean) {
        // A null bean is ignored, so this method cannot clear the draft; removeEntryHouseInfo does
        // that.
        if (houseInfoBean != null) {
            TLog.d("录入房源缓存：" + houseInfoBean);
            getCacheInstance().put(UserCacheUtil.ENTRY_HOUSE_INFO, new Gson().toJson(houseInfoBean));
        }
    }

    /**
     * @return
     * @Description: 获取录入的房源信息
     */
    public static HouseInfoBean getEntryHouseInfo() {
        String houseInfoJson = getCacheInstance().getAsString(ENTRY_HOUSE_INFO);
        // Gives null when no draft has been saved or after removeEntryHouseInfo has run.
        HouseInfoBean infoBean = new Gson().fromJson(houseInfoJson, new TypeToken<HouseInfoBean>() {
        }.getType());
        return infoBean;
    }

    /**
     * @Description: 删除录入房源信息
     */

    public static void removeEntryHouseInfo() {
        getCacheInstance().remove(ENTRY_HOUSE_INFO);
    }

    /**
     * @Description: 清空缓存数据
     */

    public static void clearCache() {
        // Does the same full wipe that setLoginInfo starts with, but writes no login state, so
        // isLogin then reads false.
        getCacheInstance().clear();
    }

}
