/*
 * Implements the app's HTTP calls to the agency backend through OkGo. Nearly every method first
 * resets a shared parameter map with getToken, then adds its own fields, serializes the map to
 * JSON with Gson and posts it to a fixed endpoint, with the reply going to the caller's callback.
 * The map is one instance field reused by every call. getToken therefore has to run first to drop
 * the previous request's keys, and each body is turned into a string before execute so the next
 * call can reuse the map. uploadFile instead sends a multipart form that never touches the map,
 * and downloadImage performs a bare GET of a caller-supplied URL.
 */
package com.telvetro.agency.api;

import android.content.Context;
import android.graphics.Bitmap;

import com.blankj.utilcode.util.RegexUtils;
import com.blankj.utilcode.util.StringUtils;
import com.telvetro.agency.AppConfig;
import com.telvetro.agency.AppContext;
import com.telvetro.agency.entitys.EstateSelectBean;
import com.telvetro.agency.entitys.HouseImageBean;
import com.telvetro.agency.entitys.HouseOwnerBean;
import com.telvetro.agency.entitys.PhoneBookBean;
import com.telvetro.agency.entitys.TimesBean;
import com.telvetro.agency.utils.UserCacheUtil;
import com.telvetro.agency.utils.callback.BitmapCallback;
import com.telvetro.agency.utils.callback.DialogCallback;
import com.telvetro.agency.utils.callback.JsonCallback;
import com.telvetro.agency.utils.callback.StringCallback;
import com.google.gson.Gson;
import com.dorvenor.sheep.common.utils.TLog;
import com.dorvenor.sheep.okgo.OkGo;
import com.dorvenor.sheep.okgo.request.GetRequest;
import com.dorvenor.sheep.okgo.request.PostRequest;

import java.io.File;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import okhttp3.MediaType;

/**
 * Calls on one instance share mParams. Each call's sequence of resetting the map, filling it and
 * serializing it has to finish before another call on the same instance begins its own sequence.
 */
public class ApiImpl implements Api {

    /**
     * Read only as the OkGo tag passed to every request, so all requests started through this
     * instance carry the same tag object.
     */
    private Context context;//请求的上下文
    /**
     * Holds the body of the request being built. It stays null until the first getToken call and
     * is then reused for the life of the instance. As a LinkedHashMap it keeps insertion order, so
     * the common fields always lead the JSON, followed by the method's own keys.
     */
    private LinkedHashMap<String, Object> mParams;

    /**
     * Only stores the context. No map is created and no request is made until the first API method
     * runs.
     */
    public ApiImpl(Context context) {
        this.context = context;
    }

    /**
     * 重置并填充公共请求参数
     */
    private HashMap getToken() {
        // The map is created only on the first call. The second null check inside the lock stops
        // two threads that both saw null from each creating a map.
        if (mParams == null) {
            synchronized (ApiImpl.class) {
                if (mParams == null) {
                    mParams = new LinkedHashMap<String, Object>();
                }
            }
        } else {
            // Later calls empty the existing map instead of allocating a new one. This removes
            // every key the previous request added, so an id or pageNum from an earlier call
            // cannot leak into this one.
            synchronized (ApiImpl.class) {
                mParams.clear();
            }
        }
        // The common fields are rewritten on every call after the clear, so a token or user id
        // changed in AppConfig reaches the very next request.
        mParams.put("token", AppConfig.getToken());
        mParams.put("userId", AppConfig.getUserID());
        mParams.put("osType", AppConfig.getOsType());
        mParams.put("appVersion", AppContext.getVersionName());
        // pageSize is stored as the string "12", so Gson writes it as a JSON string. A method that
        // puts its own pageSize replaces it. For example, houseCommunitySearch with pageSize 20
        // sends "pageSize":20 as a number, still in fifth position, because replacing a
        // LinkedHashMap value keeps the key's original slot.
        mParams.put("pageSize", String.valueOf(12));
        // Returns the same object held in mParams. Every caller ignores the return value and
        // writes to the field directly.
        return mParams;
    }

    /**
     * 服务商实名回调
     *
     * @param bizNo：bizId
     * @param failedReason：failedReason
     * @param passed：是否通过认证
     * @param callback
     */
    @Override
    public void certifyCallback(String bizNo, String failedReason, boolean passed, JsonCallback callback) {
        // The reset has to come before the puts, or the map would still hold the previous call's
        // fields. passed is boxed to a Boolean and written as JSON true or false.
        getToken();
        mParams.put("bizNo", bizNo);
        mParams.put("failedReason", failedReason);
        mParams.put("passed", passed);
        // Every JSON endpoint is a fixed absolute URL. Only downloadImage takes its URL from the
        // caller.
        PostRequest<String> request = OkGo.<String>post("https://api.agency-app.example/client/api/v1/agent/certifyCallback")
                .tag(context);
        // toJson runs before execute and produces an independent string, so clearing or refilling
        // mParams in the next call cannot change this body. upString sends it with the
        // application/json media type.
        request.upString(new Gson().toJson(mParams), MediaType.parse("application/json"))
                .execute(callback);
    }

    /**
     * Adds nothing to the common fields, so the body is just token, userId, osType, appVersion and
     * pageSize.
     */
    @Override
    public void checkVersion(JsonCallback callback) {
        getToken();
        PostRequest<String> request = OkGo.<String>post("https://api.agency-app.example/client/api/v1/agent/login/checkVersion")
                .tag(context);
        request.upString(new Gson().toJson(mParams), MediaType.parse("application/json"))
                .execute(callback);
    }

    /**
     * Uses a multipart form instead of a JSON body and never calls getToken. It neither depends on
     * nor disturbs the shared map, so it may run between other calls.
     */
    @Override
    public void uploadFile(String uploadType, File file, DialogCallback callback) {
        PostRequest<String> request = OkGo.<String>post("https://api.agency-app.example/client/api/v1/upload/file")
                .tag(context)
                .isMultipart(true);
        // uploadType is a plain form field, and the File beside it becomes the file part of the
        // multipart body.
        request.params("uploadType", uploadType);
        request.params("file", file);
        // Only token, userId and appVersion of the common fields are added by hand here; osType
        // and pageSize are not part of an upload.
        request.params("token", AppConfig.getToken());
        request.params("userId", AppConfig.getUserID());
        request.params("appVersion", AppContext.getVersionName());
        // DialogCallback receives the reply, unlike the JsonCallback used by most other methods.
        request.execute(callback);
    }

    /**
     * Sends a GET with no parameters and no token to whatever URL is passed in. The response is
     * typed as Bitmap and handed to the BitmapCallback.
     */
    @Override
    public void downloadImage(String url, BitmapCallback callback) {
        GetRequest<Bitmap> request = OkGo.<Bitmap>get(url)
                .tag(context);
        request.execute(callback);
    }

    /**
     * The body matches checkVersion's common fields only, but the reply goes to a StringCallback
     * rather than a JsonCallback.
     */
    @Override
    public void getConfigDictionary(StringCallback callback) {
        getToken();
        PostRequest<String> request = OkGo.<String>post("https://api.agency-app.example/client/api/v1/agent/login/dictionary")
                .tag(context);
        request.upString(new Gson().toJson(mParams), MediaType.parse("application/json"))
                .execute(callback);
    }

    /**
     * 发送短信验证码
     */
    @Override
    public void getVerifyCode(String cellphone, int type, JsonCallback callback) {
        // cellphone is sent exactly as given, with no format check, unlike agentEditInfo. type is
        // an int and becomes a JSON number.
        getToken();
        mParams.put("cellphone", cellphone);
        mParams.put("type", type);
        PostRequest<String> request = OkGo.<String>post("https://api.agency-app.example/client/api/v1/agent/login/getVerifyCode")
                .tag(context);
        request.upString(new Gson().toJson(mParams), MediaType.parse("application/json"))
                .execute(callback);

    }

    /**
     * 验证老手机号
     */
    @Override
    public void checkOldCellPhone(String cellphone, String code, int type, JsonCallback callback) {
        // All three values are put unconditionally. With Gson's defaults a null map value is
        // omitted from the JSON, so a null code simply produces no code key.
        getToken();
        mParams.put("cellphone", cellphone);
        mParams.put("code", code);
        mParams.put("type",type);
        PostRequest<String> request = OkGo.<String>post("https://api.agency-app.example/client/api/v1/agent/checkOldCellphone")
                .tag(context);
        request.upString(new Gson().toJson(mParams), MediaType.parse("application/json"))
                .execute(callback);
    }

    /**
     * 绑定手机号
     */
    @Override
    public void agnetBindPhone(String cellphone, String realName, String verifyCode, JsonCallback callback) {
        // cellphone, realName and verifyCode are always put. A null among them disappears from the
        // JSON, while an empty string is still sent as "".
        getToken();
        mParams.put("cellphone", cellphone);
        mParams.put("realName", realName);
        mParams.put("verifyCode", verifyCode);
        PostRequest<String> request = OkGo.<String>post("https://api.agency-app.example/client/api/v1/agent/login/bindInfo")
                .tag(context);
        request.upString(new Gson().toJson(mParams), MediaType.parse("application/json"))
                .execute(callback);
    }

    /**
     * 登录
     */
    @Override
    public void agentLogin(String cellphone, String verifyCode, String code, JsonCallback callback) {
        getToken();
        // StringUtils.isEmpty treats null and "" as empty. Either selects login by phone, and any
        // other code is sent alone. Example: code "" with a cellphone and verifyCode sends both
        // phone fields; code "x1" sends only code beside the common fields. A code of " " counts
        // as non-empty.
        if (StringUtils.isEmpty(code)) {
            mParams.put("cellphone", cellphone);
            mParams.put("verifyCode", verifyCode);
        } else {
            mParams.put("code", code);
        }
        PostRequest<String> request = OkGo.<String>post("https://api.agency-app.example/client/api/v1/agent/login/login")
                .tag(context);
        request.upString(new Gson().toJson(mParams), MediaType.parse("application/json"))
                .execute(callback);
    }

    /**
     * 获取引导页信息
     */
    @Override
    public void loginGuide(JsonCallback callback) {
        // No fields beyond the common ones are added, so the same body goes out for every caller.
        getToken();
        PostRequest<String> request = OkGo.<String>post("https://api.agency-app.example/client/api/v1/agent/login/loginGuide")
                .tag(context);
        request.upString(new Gson().toJson(mParams), MediaType.parse("application/json"))
                .execute(callback);
    }

    /**
     * 退出登录
     */
    @Override
    public void agentLogout(JsonCallback callback) {
        // Sends only the common fields, including the current token from AppConfig at the moment
        // of the call.
        getToken();
        PostRequest<String> request = OkGo.<String>post("https://api.agency-app.example/client/api/v1/agent/login/logout")
                .tag(context);
        request.upString(new Gson().toJson(mParams), MediaType.parse("application/json"))
                .execute(callback);
    }

    /**
     * 获取优店列表
     */
    @Override
    public void getHouseShopList(String type, String pageNum, JsonCallback callback) {
        // pageNum arrives as a String and is written as a JSON string. The page size stays at the
        // default "12".
        getToken();
        mParams.put("pageNum", pageNum);
        PostRequest<String> request = OkGo.<String>post("https://api.agency-app.example/client/api/v1/house/shop/list")
                .tag(context);
        request.upString(new Gson().toJson(mParams), MediaType.parse("application/json"))
                .execute(callback);
    }

    /**
     * 导入房源，添加到仓库
     */
    @Override
    public void importHouseAdd(List<Integer> houseIds, JsonCallback callback) {
        // The list is stored as is and Gson writes it as a JSON array. An empty list is sent as
        // [], while null is dropped from the body.
        getToken();
        mParams.put("houseIds", houseIds);
        PostRequest<String> request = OkGo.<String>post("https://api.agency-app.example/client/api/v1/house/import/add")
                .tag(context);
        request.upString(new Gson().toJson(mParams), MediaType.parse("application/json"))
                .execute(callback);
    }

    /**
     * 导入房源分页查询和查看导入房源：
     */
    @Override
    public void importHousePageSearch(String keyword, String id, String pageNum, JsonCallback callback) {
        // id and pageNum are both strings and go out as JSON strings. A null id is omitted from
        // the body.
        getToken();
        mParams.put("id", id);
        mParams.put("pageNum", pageNum);
        PostRequest<String> request = OkGo.<String>post("https://api.agency-app.example/client/api/v1/house/import/page")
                .tag(context);
        request.upString(new Gson().toJson(mParams), MediaType.parse("application/json"))
                .execute(callback);
    }

    /**
     * 获取可导入房源
     */
    @Override
    public void importHouseSearch(JsonCallback callback) {
        getToken();
        // Each coordinate is sent only when strictly positive, so 0 or any negative value leaves
        // that key out. UserCacheUtil is read once for the test and again for the value.
        if (UserCacheUtil.getLatitude() > 0) {
            mParams.put("latitude", UserCacheUtil.getLatitude());
        }
        if (UserCacheUtil.getLongitude() > 0) {
            mParams.put("longitude", UserCacheUtil.getLongitude());
        }
        PostRequest<String> request = OkGo.<String>post("https://api.agency-app.example/client/api/v1/house/import/search")
                .tag(context);
        request.upString(new Gson().toJson(mParams), MediaType.parse("application/json"))
                .execute(callback);
    }

    @Override
    public void getHouseAreaTree(String cityName, JsonCallback callback) {
        // cityName is the only added field. A null name yields a body with the common fields
        // alone.
        getToken();
        mParams.put("cityName", cityName);
        PostRequest<String> request = OkGo.<String>post("https://api.agency-app.example/client/api/v1/house/area/tree")
                .tag(context);
        request.upString(new Gson().toJson(mParams), MediaType.parse("application/json"))
                .execute(callback);
    }

    /**
     * 获取房源带看客户
     */
    @Override
    public void getHouseManageCustomerList(int type, int id, int pageNum, JsonCallback callback) {
        // id and pageNum are ints here, so unlike getHouseShopList the page number is a JSON
        // number.
        getToken();
        mParams.put("id", id);
        mParams.put("pageNum", pageNum);
        PostRequest<String> request = OkGo.<String>post("https://api.agency-app.example/client/api/v1/house/manage/customer")
                .tag(context);
        request.upString(new Gson().toJson(mParams), MediaType.parse("application/json"))
                .execute(callback);
    }

    @Override
    public void getHouseRepoList(Map<String, Object> params, JsonCallback callback) {
        // The caller's keys are merged after the common fields. A caller key named pageSize or
        // token therefore replaces the common value while keeping its earlier position in the
        // JSON. Keys absent from the caller's map keep their defaults.
        getToken();
        mParams.putAll(params);
        PostRequest<String> request = OkGo.<String>post("https://api.agency-app.example/client/api/v1/house/repo/list")
                .tag(context);
        request.upString(new Gson().toJson(mParams), MediaType.parse("application/json"))
                .execute(callback);
    }

    @Override
    public void getHouseRepoDetail(int id, JsonCallback callback) {
        // Same single-id body as getHouseManageDetail, posted to the repository detail endpoint
        // instead of the managed-house one.
        getToken();
        mParams.put("id", id);
        PostRequest<String> request = OkGo.<String>post("https://api.agency-app.example/client/api/v1/house/repo/detail")
                .tag(context);
        request.upString(new Gson().toJson(mParams), MediaType.parse("application/json"))
                .execute(callback);
    }

    /**
     * 详情
     */
    @Override
    public void getHouseManageDetail(int id, JsonCallback callback) {
        // The id is sent as a JSON number alongside the common fields.
        getToken();
        mParams.put("id", id);
        PostRequest<String> request = OkGo.<String>post("https://api.agency-app.example/client/api/v1/house/manage/detail")
                .tag(context);
        request.upString(new Gson().toJson(mParams), MediaType.parse("application/json"))
                .execute(callback);
    }

    /**
     * 删除房源
     */
    @Override
    public void houseManageDel(int id, JsonCallback callback) {
        // The body is just the common fields plus id. Whether deleting the same id twice is
        // harmless depends on the endpoint.
        getToken();
        mParams.put("id", id);
        PostRequest<String> request = OkGo.<String>post("https://api.agency-app.example/client/api/v1/house/manage/del")
                .tag(context);
        request.upString(new Gson().toJson(mParams), MediaType.parse("application/json"))
                .execute(callback);
    }

    /**
     * 关注/取消关注房源
     *
     * @param id
     * @param operate： true为关注，false取消关注
     * @param callback
     */
    @Override
    public void houseManageFocus(int id, boolean operate, JsonCallback callback) {
        // Both following and unfollowing go to one endpoint, and the operate flag alone picks the
        // action.
        getToken();
        mParams.put("id", id);
        mParams.put("operate", operate);
        PostRequest<String> request = OkGo.<String>post("https://api.agency-app.example/client/api/v1/house/manage/focus")
                .tag(context);
        request.upString(new Gson().toJson(mParams), MediaType.parse("application/json"))
                .execute(callback);
    }

    /**
     * 发布房源
     */
    @Override
    public void houseManagePublish(int id, boolean operate, JsonCallback callback) {
        // Same id-plus-operate body as houseManageFocus, posted to the publish endpoint, so one
        // method both sets and clears publication.
        getToken();
        mParams.put("id", id);
        mParams.put("operate", operate);
        PostRequest<String> request = OkGo.<String>post("https://api.agency-app.example/client/api/v1/house/manage/publish")
                .tag(context);
        request.upString(new Gson().toJson(mParams), MediaType.parse("application/json"))
                .execute(callback);
    }

    /**
     * 小区详情
     *
     * @param id
     * @param callback
     */
    @Override
    public void houseCommunityDetail(int id, JsonCallback callback) {
        // The community id is the only field added to the common ones.
        getToken();
        mParams.put("id", id);
        PostRequest<String> request = OkGo.<String>post("https://api.agency-app.example/client/api/v1/house/community/detail")
                .tag(context);
        request.upString(new Gson().toJson(mParams), MediaType.parse("application/json"))
                .execute(callback);
    }

    /**
     * 小区搜索
     *
     * @param communityName
     * @param latitude
     * @param longitude
     * @param pageNum
     * @param pageSize
     * @param callback
     */
    @Override
    public void houseCommunitySearch(String communityName, double latitude, double longitude, int pageNum, int pageSize, JsonCallback callback) {
        getToken();
        // A null or empty name is left out, so the body then carries only the coordinates and
        // paging fields.
        if (!StringUtils.isEmpty(communityName)) {
            mParams.put("communityName", communityName);
        }
        // Coordinates are always sent here, even when 0, unlike importHouseSearch, which drops
        // values of 0 or below.
        mParams.put("latitude", latitude);
        mParams.put("longitude", longitude);
        mParams.put("pageNum", pageNum);
        // Replaces the default "12" from getToken with the caller's int, which Gson writes as a
        // number.
        mParams.put("pageSize", pageSize);
        PostRequest<String> request = OkGo.<String>post("https://api.agency-app.example/client/api/v1/house/community/search")
                .tag(context);
        request.upString(new Gson().toJson(mParams), MediaType.parse("application/json"))
                .execute(callback);
    }

    /**
     * 新增/修改小区
     *
     * @param companyCode:公司代码
     * @param communityId:小区编号
     * @param latitude:纬度
     * @param longitude:经度
     * @param address:详细地址
     * @param propertyTypes:物业类型
     * @param buildingTime:建筑年代
     * @param communityName:小区名
     * @param developerName:开发商
     * @param estateAreaId:区域
     * @param greenRate:绿化率
     * @param volumeRate:容积率
     * @param parkingSpaceCount:车位数
     * @param propertyCompany:物业公司
     * @param propertyPrice:物业费
     * @param totalArea:小区占地面积
     * @param totalResidentCount:住户数量
     * @param callback
     */
    @Override
    public void houseCommunityEdit(int companyCode, int communityId, String latitude, String longitude, String address,
                                   List<Integer> propertyTypes, String buildingTime, String communityName, String developerName,
                                   int estateAreaId, String greenRate, String volumeRate, String parkingSpaceCount, String propertyCompany,
                                   String propertyPrice, String totalArea, String totalResidentCount, JsonCallback callback) {
        getToken();
        // A companyCode or communityId of 0 or below counts as absent and is not sent. For
        // example, communityId 0 produces a body with no communityId key at all.
        if (companyCode > 0) {
            mParams.put("companyCode", companyCode);
        }
        if (communityId > 0) {
            mParams.put("communityId", communityId);
        }
        // Name, coordinates, area id and address are always put. A null string among them is
        // dropped by Gson, and estateAreaId is sent even when 0.
        mParams.put("communityName", communityName);
        mParams.put("latitude", latitude);
        mParams.put("longitude", longitude);
        mParams.put("estateAreaId", estateAreaId);
        mParams.put("address", address);
        if (propertyTypes != null && propertyTypes.size() > 0) {
            // The list is copied into an Object array before storing. A null or empty list sends
            // no propertyTypes key, so [] is never posted for it.
            mParams.put("propertyTypes", propertyTypes.toArray());
        }
        // Each optional text field from here on is sent only when non-empty, so passing null and
        // passing "" have the same effect: the key is left out of the body.
        if (!StringUtils.isEmpty(totalArea)) {
            mParams.put("totalArea", totalArea);
        }
        if (!StringUtils.isEmpty(totalResidentCount)) {
            mParams.put("totalResidentCount", totalResidentCount);
        }
        if (!StringUtils.isEmpty(buildingTime)) {
            mParams.put("buildingTime", buildingTime);
        }
        if (!StringUtils.isEmpty(parkingSpaceCount)) {
            mParams.put("parkingSpaceCount", parkingSpaceCount);
        }
        if (!StringUtils.isEmpty(greenRate)) {
            mParams.put("greenRate", greenRate);
        }
        if (!StringUtils.isEmpty(volumeRate)) {
            mParams.put("volumeRate", volumeRate);
        }
        if (!StringUtils.isEmpty(propertyCompany)) {
            mParams.put("propertyCompany", propertyCompany);
        }
        if (!StringUtils.isEmpty(propertyPrice)) {
            mParams.put("propertyPrice", propertyPrice);
        }
        if (!StringUtils.isEmpty(developerName)) {
            mParams.put("developerName", developerName);
        }
        PostRequest<String> request = OkGo.<String>post("https://api.agency-app.example/client/api/v1/house/community/edit")
                .tag(context);
        request.upString(new Gson().toJson(mParams), MediaType.parse("application/json"))
                .execute(callback);
    }

    /**
     * 新增 编辑房源
     */
    @Override
    public void houseAddOrEdit(int agentHouseId, int companyCode, int communityId, int ageLimit, int bedRoomQuantity, double buildingArea,
                               String buildingNumber, String cookRoomQuantity, int decoration, String degreeInfo, String description,
                               String elevatorInfo, int floorNumber, boolean hasOnly, String houseNumber, List<HouseImageBean> images,
                               int livingRoomQuantity, String orientation, List<HouseOwnerBean> owners, int propertyRightLimit,
                               int propertyRightType, int propertyType, int restRoomQuantity, String roomType, int status,
                               List<Integer> tags, String title, int totalFloorNumber, double totalPrice, String unitNumber,
                               int visitHouseInfo, JsonCallback callback) {
        getToken();
        // agentHouseId is sent only when positive, while companyCode and communityId below are
        // sent whatever their value, including 0.
        if (agentHouseId > 0) {
            mParams.put("agentHouseId", agentHouseId);//房屋ID
        }
        mParams.put("companyCode", companyCode);//公司code
        mParams.put("communityId", communityId);//小区ID
        // ageLimit of 0 or below is omitted. decoration further down follows the same
        // positive-only rule.
        if (ageLimit > 0) {
            mParams.put("ageLimit", ageLimit);//房屋年限标识
        }
        mParams.put("bedRoomQuantity", bedRoomQuantity);//卧室数量
        mParams.put("buildingArea", buildingArea);//建筑面积
        mParams.put("buildingNumber", buildingNumber);//楼栋号
        mParams.put("cookRoomQuantity", cookRoomQuantity);//厨房数量
        if (decoration > 0) {
            mParams.put("decoration", decoration);//装修情况
        }
        mParams.put("degreeInfo", degreeInfo);//贷款情况
        mParams.put("description", description);//描述
        mParams.put("elevatorInfo", elevatorInfo);//电梯情况
        mParams.put("floorNumber", floorNumber);//所在楼层
        mParams.put("hasOnly", hasOnly);//是否唯一住房
        mParams.put("houseNumber", houseNumber);//详细门牌号
        // images, owners and tags are each copied to an array only when non-empty, so an empty
        // list and null both send no key.
        if (images != null && images.size() > 0) {
            mParams.put("images", images.toArray());//房源图片集合
        }
        mParams.put("livingRoomQuantity", livingRoomQuantity);//客厅数量
        mParams.put("orientation", orientation);//朝向
        if (owners != null && owners.size() > 0) {
            mParams.put("owners", owners.toArray());//业主信息
        }
        // These ints are always sent, so a 0 here reaches the server as 0 rather than being
        // dropped like ageLimit or decoration.
        mParams.put("propertyRightLimit", propertyRightLimit);//产权年限期限
        mParams.put("propertyRightType", propertyRightType);//产权类型
        mParams.put("propertyType", propertyType);//物业类型
        mParams.put("restRoomQuantity", restRoomQuantity);//卫生间数量
        mParams.put("roomType", roomType);//房间类型
        mParams.put("status", status);//房源状态
        if (tags != null && tags.size() > 0) {
            mParams.put("tags", tags.toArray());//房源标签列表
        }
        mParams.put("title", title);//标题
        mParams.put("totalFloorNumber", totalFloorNumber);//总楼层
        mParams.put("totalPrice", totalPrice);//总价
        mParams.put("unitNumber", unitNumber);//单元号
        mParams.put("visitHouseInfo", visitHouseInfo);//看房须知
        // 日志中不输出 token
        LinkedHashMap<String, Object> logParams = new LinkedHashMap<String, Object>(mParams);
        // logParams is a shallow copy. Removing token from it leaves mParams, and so the posted
        // body, unchanged, while the image, owner and tag arrays are shared by both maps.
        logParams.remove("token");
        // Logged only after every field has been set, so the log matches the posted body except
        // for the token.
        TLog.d(logParams);
        PostRequest<String> request = OkGo.<String>post("https://api.agency-app.example/client/api/v1/house/edit")
                .tag(context);
        // The body is serialized from mParams, not logParams, so the token is still included in
        // the request.
        request.upString(new Gson().toJson(mParams), MediaType.parse("application/json"))
                .execute(callback);
    }

    /**
     * 获取房屋信息
     *
     * @param id
     * @param callback
     */
    @Override
    public void getHouseInfo(int id, JsonCallback callback) {
        // The id is the only field added, sent as a JSON number.
        getToken();
        mParams.put("id", id);
        PostRequest<String> request = OkGo.<String>post("https://api.agency-app.example/client/api/v1/house/info")
                .tag(context);
        request.upString(new Gson().toJson(mParams), MediaType.parse("application/json"))
                .execute(callback);
    }

    /**
     * Only the common fields go out. The reply is handled entirely by the callback.
     */
    @Override
    public void getHouseAllTags(JsonCallback callback) {
        getToken();
        PostRequest<String> request = OkGo.<String>post("https://api.agency-app.example/client/api/v1/house/tags")
                .tag(context);
        request.upString(new Gson().toJson(mParams), MediaType.parse("application/json"))
                .execute(callback);
    }

    /**
     * 获取楼盘户型信息
     */
    @Override
    public void estateHouseTypes(int id, JsonCallback callback) {
        // The estate id is sent under the key id, posted to the shop estate endpoint.
        getToken();
        mParams.put("id", id);
        PostRequest<String> request = OkGo.<String>post("https://api.agency-app.example/client/api/v1/shop/estate/houseTypes")
                .tag(context);
        request.upString(new Gson().toJson(mParams), MediaType.parse("application/json"))
                .execute(callback);
    }

    /**
     * pageNum is the only field added, and the page size stays at the default "12".
     */
    @Override
    public void getRecmdElectList(int templateId, int pageNum, JsonCallback callback) {
        getToken();
        mParams.put("pageNum", pageNum);
        PostRequest<String> request = OkGo.<String>post("https://api.agency-app.example/client/api/v1/recommend/tempPage")
                .tag(context);
        request.upString(new Gson().toJson(mParams), MediaType.parse("application/json"))
                .execute(callback);
    }

    /**
     * 获取推荐首页信息
     */
    @Override
    public void recommendHome(JsonCallback callback) {
        // A body of common fields only, the same shape as recommendHome's sibling calls such as
        // loginGuide.
        getToken();
        PostRequest<String> request = OkGo.<String>post("https://api.agency-app.example/client/api/v1/recommend/home")
                .tag(context);
        request.upString(new Gson().toJson(mParams), MediaType.parse("application/json"))
                .execute(callback);
    }

    /**
     * 获取宣传海报
     */
    @Override
    public void posterPage(int posterId, int type, int pageNum, JsonCallback callback) {
        // pageNum and type are added as JSON numbers. The page size remains "12".
        getToken();
        mParams.put("pageNum", pageNum);
        mParams.put("type", type);
        PostRequest<String> request = OkGo.<String>post("https://api.agency-app.example/client/api/v1/poster/page")
                .tag(context);
        request.upString(new Gson().toJson(mParams), MediaType.parse("application/json"))
                .execute(callback);
    }

    /**
     * 记录宣传页面完成
     */
    @Override
    public void posterFinish(int id, JsonCallback callback) {
        // Sends just the id that marks this item as finished.
        getToken();
        mParams.put("id", id);
        PostRequest<String> request = OkGo.<String>post("https://api.agency-app.example/client/api/v1/poster/finish")
                .tag(context);
        request.upString(new Gson().toJson(mParams), MediaType.parse("application/json"))
                .execute(callback);
    }

    /**
     * 查询推荐/新增修改推荐的详情，用于获取模板详情
     */
    @Override
    public void getRecmdTempletDetail(int agentRecommendId, List<Integer> houseIds, int recommendTemplateId, JsonCallback callback) {
        getToken();
        // Zero counts as absent for both ids, so 0 is never sent for them. houseIds is omitted
        // only when null, and an empty list still goes out as [].
        if (agentRecommendId != 0) {
            mParams.put("agentRecommendId", agentRecommendId);
        }
        if (houseIds != null) {
            mParams.put("houseIds", houseIds);
        }
        if (recommendTemplateId != 0) {
            mParams.put("recommendTemplateId", recommendTemplateId);
        }
        PostRequest<String> request = OkGo.<String>post("https://api.agency-app.example/client/api/v1/recommend/getRecommendTemplateDetail")
                .tag(context);
        request.upString(new Gson().toJson(mParams), MediaType.parse("application/json"))
                .execute(callback);
    }

    /**
     * 获取推荐页面标签
     */
    @Override
    public void getRecommendTagInfo(int agentRecommendId, List<Integer> houseIds, int recommendTemplateId, JsonCallback callback) {
        // Builds exactly the same conditional body as getRecmdTempletDetail and differs only in
        // the endpoint, so changes to one set of rules likely belong in both.
        getToken();
        if (agentRecommendId != 0) {
            mParams.put("agentRecommendId", agentRecommendId);
        }
        if (houseIds != null) {
            mParams.put("houseIds", houseIds);
        }
        if (recommendTemplateId != 0) {
            mParams.put("recommendTemplateId", recommendTemplateId);
        }
        PostRequest<String> request = OkGo.<String>post("https://api.agency-app.example/client/api/v1/recommend/getRecommendTagInfo")
                .tag(context);
        request.upString(new Gson().toJson(mParams), MediaType.parse("application/json"))
                .execute(callback);
    }

    @Override
    public void makeOREditRecmdElect(int recommendTemplateId, int recommendId, List<EstateSelectBean> estates, List<Integer> houseIds,
                                     List<String> houseTypes, List<String> tags, String theme, String title, String recommendDescription, int budgetMin, int budgetMax, JsonCallback callback) {
        // Both ids are dropped when 0 and the four lists when null, while theme, title,
        // description and the budget bounds are always put. Example: recommendTemplateId 3 with
        // recommendId 0 sends recommendTemplateId 3 and no recommendId key.
        getToken();
        if (recommendTemplateId != 0) {
            mParams.put("recommendTemplateId", recommendTemplateId);
        }
        if (recommendId != 0) {
            mParams.put("recommendId", recommendId);
        }
        if (houseIds != null) {
            mParams.put("houseIds", houseIds);
        }
        if (estates != null) {
            // estates is a list of EstateSelectBean, which Gson writes as a JSON array of objects
            // built from the beans' fields.
            mParams.put("estates", estates);
        }
        if (houseTypes != null) {
            mParams.put("houseTypes", houseTypes);
        }
        if (tags != null) {
            mParams.put("tags", tags);
        }
        mParams.put("theme", theme);
        mParams.put("title", title);
        mParams.put("recommendDescription", recommendDescription);
        // The budget bounds are passed through unchanged, including 0. Any ordering between min
        // and max is left to the caller.
        mParams.put("budgetMin", budgetMin);
        mParams.put("budgetMax", budgetMax);
        PostRequest<String> request = OkGo.<String>post("https://api.agency-app.example/client/api/v1/recommend/editRecommend")
                .tag(context);
        request.upString(new Gson().toJson(mParams), MediaType.parse("application/json"))
                .execute(callback);
    }

    @Override
    public void getAgentRecommendPage(int status, int pageNum, JsonCallback callback) {
        // pageNum is the only field added to the common ones.
        getToken();
        mParams.put("pageNum", pageNum);
        PostRequest<String> request = OkGo.<String>post("https://api.agency-app.example/client/api/v1/recommend/getAgentRecommendPage")
                .tag(context);
        request.upString(new Gson().toJson(mParams), MediaType.parse("application/json"))
                .execute(callback);
    }

    @Override
    public void getCustomerPage(int type, boolean isPotential, boolean isStar, boolean pushable, int pageNum, JsonCallback callback) {
        // Each flag is sent only when true, so false and absent look the same in the body. With
        // all three false, only pageNum joins the common fields.
        getToken();
        mParams.put("pageNum", pageNum);
        if (isPotential) {
            mParams.put("isPotential", isPotential);
        }
        if (isStar) {
            mParams.put("isStar", isStar);
        }
        if (pushable) {
            mParams.put("pushable", pushable);
        }
        PostRequest<String> request = OkGo.<String>post("https://api.agency-app.example/client/api/v1/recommend/getCustomerPage")
                .tag(context);
        request.upString(new Gson().toJson(mParams), MediaType.parse("application/json"))
                .execute(callback);
    }

    @Override
    public void getRecmdStatistics(int agentRecommendId, JsonCallback callback) {
        // agentRecommendId is always sent, even when 0, unlike the recommend calls above that drop
        // a 0 id.
        getToken();
        mParams.put("agentRecommendId", agentRecommendId);
        PostRequest<String> request = OkGo.<String>post("https://api.agency-app.example/client/api/v1/recommend/getRecommendStatisticsDetail")
                .tag(context);
        request.upString(new Gson().toJson(mParams), MediaType.parse("application/json"))
                .execute(callback);
    }

    @Override
    public void getRecmdViewCustomerPage(int type, int agentRecommendId, int pageNum, JsonCallback callback) {
        // agentRecommendId and pageNum are both added as JSON numbers.
        getToken();
        mParams.put("agentRecommendId", agentRecommendId);
        mParams.put("pageNum", pageNum);
        PostRequest<String> request = OkGo.<String>post("https://api.agency-app.example/client/api/v1/recommend/getRecommendViewCustomerPage")
                .tag(context);
        request.upString(new Gson().toJson(mParams), MediaType.parse("application/json"))
                .execute(callback);
    }

    @Override
    public void recmdDelete(int id, JsonCallback callback) {
        // The recommendation's id is sent under the key id.
        getToken();
        mParams.put("id", id);
        PostRequest<String> request = OkGo.<String>post("https://api.agency-app.example/client/api/v1/recommend/deleteRecommend")
                .tag(context);
        request.upString(new Gson().toJson(mParams), MediaType.parse("application/json"))
                .execute(callback);
    }

    /**
     * 编辑个人信息
     */
    @Override
    public void agentEditInfo(String bizCardImagePath, String phone, String realAvatarPath, String realName,
                              String wechatBarcodeImagePath, JsonCallback callback) {
        getToken();
        // Every field is optional. Text fields go out only when non-empty, so the body holds just
        // the values being changed.
        if (!StringUtils.isEmpty(bizCardImagePath)) {
            mParams.put("bizCardImagePath", bizCardImagePath);
        }
        // The phone is sent only when RegexUtils.isMobileExact accepts it. A number that fails the
        // check is dropped without any error, and the request still goes out with the other
        // fields.
        if (RegexUtils.isMobileExact(phone)) {
            mParams.put("phone", phone);
        }
        if (!StringUtils.isEmpty(realAvatarPath)) {
            mParams.put("realAvatarPath", realAvatarPath);
        }
        if (!StringUtils.isEmpty(realName)) {
            mParams.put("realName", realName);
        }
        if (!StringUtils.isEmpty(wechatBarcodeImagePath)) {
            mParams.put("wechatBarcodeImagePath", wechatBarcodeImagePath);
        }
        PostRequest<String> request = OkGo.<String>post("https://api.agency-app.example/client/api/v1/agent/editAgentInfoBySelf")
                .tag(context);
        request.upString(new Gson().toJson(mParams), MediaType.parse("application/json"))
                .execute(callback);
    }

    /**
     * 代理获取自己信息
     */
    @Override
    public void agentDetailInfo(JsonCallback callback) {
        // Sends only the common fields. The JsonCallback overload and the StringCallback overload
        // below post the same body to the same endpoint.
        getToken();
        PostRequest<String> request = OkGo.<String>post("https://api.agency-app.example/client/api/v1/agent/getAgentDetailInfo")
                .tag(context);
        request.upString(new Gson().toJson(mParams), MediaType.parse("application/json"))
                .execute(callback);
    }


    /**
     * Identical request to the JsonCallback overload. The callback type alone decides how the
     * reply is handled.
     */
    @Override
    public void agentDetailInfo(StringCallback callback) {
        getToken();
        PostRequest<String> request = OkGo.<String>post("https://api.agency-app.example/client/api/v1/agent/getAgentDetailInfo")
                .tag(context);
        request.upString(new Gson().toJson(mParams), MediaType.parse("application/json"))
                .execute(callback);
    }

    /**
     * 邀请记录列表
     */
    @Override
    public void agentInviteList(int type, int pageNum, JsonCallback callback) {
        // pageNum is added and the page size stays "12".
        getToken();
        mParams.put("pageNum", pageNum);
        PostRequest<String> request = OkGo.<String>post("https://api.agency-app.example/client/api/v1/agent/getInviteRecordList")
                .tag(context);
        request.upString(new Gson().toJson(mParams), MediaType.parse("application/json"))
                .execute(callback);
    }

    /**
     * 编辑手机通讯录
     */
    @Override
    public void agentEditPhoneBook(List<PhoneBookBean> agentBooks, JsonCallback callback) {
        // The PhoneBookBean list is written by Gson as a JSON array of objects. An empty list is
        // sent as [] and a null list is omitted.
        getToken();
        mParams.put("agentBooks", agentBooks);
        PostRequest<String> request = OkGo.<String>post("https://api.agency-app.example/client/api/v1/agent/editAgentPhoneBook")
                .tag(context);
        request.upString(new Gson().toJson(mParams), MediaType.parse("application/json"))
                .execute(callback);
    }

    /**
     * 获取通讯录
     */
    @Override
    public void agentSaveBooks(JsonCallback callback) {
        // Common fields only. The reply carries the saved book through the callback.
        getToken();
        PostRequest<String> request = OkGo.<String>post("https://api.agency-app.example/client/api/v1/agent/getSaveBooks")
                .tag(context);
        request.upString(new Gson().toJson(mParams), MediaType.parse("application/json"))
                .execute(callback);
    }

    /**
     * 查询邀请人的二维码
     */
    @Override
    public void agentInviteQRcode(JsonCallback callback) {
        // Common fields only, posted to the invite QR endpoint.
        getToken();
        PostRequest<String> request = OkGo.<String>post("https://api.agency-app.example/client/api/v1/agent/getInviteQRcode")
                .tag(context);
        request.upString(new Gson().toJson(mParams), MediaType.parse("application/json"))
                .execute(callback);
    }

    /**
     * 获取二维码
     */
    @Override
    public void agentQrcode(int[] ids, int width, int type, JsonCallback callback) {
        getToken();
        // width is sent only when positive, so 0 leaves the size out of the body. type is always
        // sent.
        if (width > 0) {
            mParams.put("width", width);
        }
        mParams.put("type", type);
        PostRequest<String> request = OkGo.<String>post("https://api.agency-app.example/client/api/v1/agent/qrcode")
                .tag(context);
        request.upString(new Gson().toJson(mParams), MediaType.parse("application/json"))
                .execute(callback);
    }

    /**
     * Builds the same body as the JsonCallback overload for callers that want the reply as a
     * StringCallback.
     */
    @Override
    public void agentQrcode(int[] ids, int width, int type, StringCallback callback) {
        getToken();
        if (width > 0) {
            mParams.put("width", width);
        }
        mParams.put("type", type);
        PostRequest<String> request = OkGo.<String>post("https://api.agency-app.example/client/api/v1/agent/qrcode")
                .tag(context);
        request.upString(new Gson().toJson(mParams), MediaType.parse("application/json"))
                .execute(callback);
    }

    /**
     * 保存意见反馈
     */
    @Override
    public void agentSaveSuggest(String suggestContent, String contact, JsonCallback callback) {
        // Both text fields are always put. A null contact is omitted from the JSON by Gson's
        // default null handling.
        getToken();
        mParams.put("suggestContent", suggestContent);
        mParams.put("contact", contact);
        PostRequest<String> request = OkGo.<String>post("https://api.agency-app.example/client/api/v1/agent/saveSuggest")
                .tag(context);
        request.upString(new Gson().toJson(mParams), MediaType.parse("application/json"))
                .execute(callback);
    }

    /**
     * 搜索公司名称或ID
     */
    @Override
    public void agentCompanyByCodeAndName(String keyword, JsonCallback callback) {
        // keyword is sent as given, so an empty string goes out as "" rather than being dropped.
        getToken();
        mParams.put("keyword", keyword);
        PostRequest<String> request = OkGo.<String>post("https://api.agency-app.example/client/api/v1/agent/getAgentCompanyByCodeAndName")
                .tag(context);
        request.upString(new Gson().toJson(mParams), MediaType.parse("application/json"))
                .execute(callback);
    }

    /**
     * 申请加入公司
     */
    @Override
    public void agentUserApplyJoinCompany(int companyId, int companyDepartmentId, JsonCallback callback) {
        // Both ids are always sent, including 0.
        getToken();
        mParams.put("companyId", companyId);
        mParams.put("companyDepartmentId", companyDepartmentId);
        PostRequest<String> request = OkGo.<String>post("https://api.agency-app.example/client/api/v1/agent/agentUserApplyJoinCompany")
                .tag(context);
        request.upString(new Gson().toJson(mParams), MediaType.parse("application/json"))
                .execute(callback);
    }

    /**
     * 申请公司合作
     */
    @Override
    public void applyCompanyCooperation(String companyName, String contactPhone, JsonCallback callback) {
        // companyName and contactPhone are sent without any format check.
        getToken();
        mParams.put("companyName", companyName);
        mParams.put("contactPhone", contactPhone);
        PostRequest<String> request = OkGo.<String>post("https://api.agency-app.example/client/api/v1/agent/applyCompanyCooperation")
                .tag(context);
        request.upString(new Gson().toJson(mParams), MediaType.parse("application/json"))
                .execute(callback);
    }

    /**
     * 编辑自己的名片信息
     */
    @Override
    public void editBussinessCarInfo(String cardImagePath, String companyName, String storeName, JsonCallback callback) {
        // All three fields are put unconditionally, so "" is sent as "" and only null is omitted.
        getToken();
        mParams.put("cardImagePath", cardImagePath);
        mParams.put("companyName", companyName);
        mParams.put("storeName", storeName);
        PostRequest<String> request = OkGo.<String>post("https://api.agency-app.example/client/api/v1/agent/editBussinessCarInfo")
                .tag(context);
        request.upString(new Gson().toJson(mParams), MediaType.parse("application/json"))
                .execute(callback);
    }

    /**
     * 拿到自己的名片信息
     */
    @Override
    public void getBussinessCarInfo(JsonCallback callback) {
        // Common fields only. The card data arrives through the callback.
        getToken();
        PostRequest<String> request = OkGo.<String>post("https://api.agency-app.example/client/api/v1/agent/getBussinessCarInfo")
                .tag(context);
        request.upString(new Gson().toJson(mParams), MediaType.parse("application/json"))
                .execute(callback);
    }

    /**
     * 获取绑定的公司信息
     */
    @Override
    public void getAgentBindCompanyInfo(JsonCallback callback) {
        // Common fields only, posted to the bound-company endpoint.
        getToken();
        PostRequest<String> request = OkGo.<String>post("https://api.agency-app.example/client/api/v1/agent/getAgentBindCompanyInfo")
                .tag(context);
        request.upString(new Gson().toJson(mParams), MediaType.parse("application/json"))
                .execute(callback);
    }

    /**
     * 获取邀请链接
     */
    @Override
    public void agentInviteLink(JsonCallback callback) {
        // Common fields only, posted to the invite-link endpoint.
        getToken();
        PostRequest<String> request = OkGo.<String>post("https://api.agency-app.example/client/api/v1/agent/getInviteLink")
                .tag(context);
        request.upString(new Gson().toJson(mParams), MediaType.parse("application/json"))
                .execute(callback);
    }

    /**
     * 邀请好友
     */
    @Override
    public void agentSendInviteSMS(String cellphone, JsonCallback callback) {
        // cellphone is sent as given. No mobile check is applied here, unlike agentEditInfo.
        getToken();
        mParams.put("cellphone", cellphone);
        PostRequest<String> request = OkGo.<String>post("https://api.agency-app.example/client/api/v1/agent/sendInviteSMS")
                .tag(context);
        request.upString(new Gson().toJson(mParams), MediaType.parse("application/json"))
                .execute(callback);
    }

    /**
     * 退出公司
     */
    @Override
    public void agentUserExitCompany(JsonCallback callback) {
        // Common fields only. The current token identifies the agent leaving.
        getToken();
        PostRequest<String> request = OkGo.<String>post("https://api.agency-app.example/client/api/v1/agent/agentUserExitCompany")
                .tag(context);
        request.upString(new Gson().toJson(mParams), MediaType.parse("application/json"))
                .execute(callback);
    }

    @Override
    public void agentCertify(String certName, String certNo, JsonCallback callback) {
        // certName and certNo are sent as given, with null values omitted from the JSON.
        getToken();
        mParams.put("certName", certName);
        mParams.put("certNo", certNo);
        PostRequest<String> request = OkGo.<String>post("https://api.agency-app.example/client/api/v1/agent/certify")
                .tag(context);
        request.upString(new Gson().toJson(mParams), MediaType.parse("application/json"))
                .execute(callback);
    }

    @Override
    public void homeGetFeed(double latitude, double longitude, TimesBean times, JsonCallback callback) {
        getToken();
        // times is sent only when non-null, as a nested JSON object built from TimesBean's fields.
        if (times != null) {
            mParams.put("times", times);
        }
        PostRequest<String> request = OkGo.<String>post("https://api.agency-app.example/client/api/v1/home/getFeed")
                .tag(context);
        request.upString(new Gson().toJson(mParams), MediaType.parse("application/json"))
                .execute(callback);
    }

    @Override
    public void homeInteract(int id, int type, String category, JsonCallback callback) {
        // id, type and category are always put. A null category is left out of the JSON.
        getToken();
        mParams.put("id", id);
        mParams.put("type", type);
        mParams.put("category", category);
        PostRequest<String> request = OkGo.<String>post("https://api.agency-app.example/client/api/v1/home/interact")
                .tag(context);
        request.upString(new Gson().toJson(mParams), MediaType.parse("application/json"))
                .execute(callback);
    }

    @Override
    public void homeTrendsShare(int id, int type, JsonCallback callback) {
        // id and type are both added as JSON numbers.
        getToken();
        mParams.put("id", id);
        mParams.put("type", type);
        PostRequest<String> request = OkGo.<String>post("https://api.agency-app.example/client/api/v1/home/trendsShare")
                .tag(context);
        request.upString(new Gson().toJson(mParams), MediaType.parse("application/json"))
                .execute(callback);
    }

    @Override
    public void articleShare(int agentUserId, int articleId, boolean isShare, JsonCallback callback) {
        // isShare is written as a JSON boolean, and false is sent rather than omitted.
        getToken();
        mParams.put("agentUserId", agentUserId);
        mParams.put("articleId", articleId);
        mParams.put("isShare", isShare);
        PostRequest<String> request = OkGo.<String>post("https://api.agency-app.example/client/api/v1/home/articleShare")
                .tag(context);
        request.upString(new Gson().toJson(mParams), MediaType.parse("application/json"))
                .execute(callback);
    }

    @Override
    public void homeVisitor(JsonCallback callback) {
        // Common fields only, posted to the visitor endpoint.
        getToken();
        PostRequest<String> request = OkGo.<String>post("https://api.agency-app.example/client/api/v1/home/visitor")
                .tag(context);
        request.upString(new Gson().toJson(mParams), MediaType.parse("application/json"))
                .execute(callback);
    }

    @Override
    public void homeVisitorList(JsonCallback callback) {
        // Common fields only. The list is paged server-side with the default size "12".
        getToken();
        PostRequest<String> request = OkGo.<String>post("https://api.agency-app.example/client/api/v1/home/visitorList")
                .tag(context);
        request.upString(new Gson().toJson(mParams), MediaType.parse("application/json"))
                .execute(callback);
    }

    @Override
    public void getEstateVisitPage(String keyword, int estateId, int type, int pageNum, JsonCallback callback) {
        getToken();
        // estateId is sent only when positive, while type and pageNum are always sent.
        if (estateId > 0) {
            mParams.put("estateId", estateId);
        }
        mParams.put("type", type);
        mParams.put("pageNum", pageNum);
        PostRequest<String> request = OkGo.<String>post("https://api.agency-app.example/client/api/v1/agent/estate/visitPage")
                .tag(context);
        request.upString(new Gson().toJson(mParams), MediaType.parse("application/json"))
                .execute(callback);

    }

    @Override
    public void getEstateVisitDetail(int id, JsonCallback callback) {
        // The visit record id is the only added field.
        getToken();
        mParams.put("id", id);
        PostRequest<String> request = OkGo.<String>post("https://api.agency-app.example/client/api/v1/agent/estate/getVisitDetail")
                .tag(context);
        request.upString(new Gson().toJson(mParams), MediaType.parse("application/json"))
                .execute(callback);
    }

    @Override
    public void estateRules(int id, JsonCallback callback) {
        // The estate id is sent under the key id.
        getToken();
        mParams.put("id", id);
        PostRequest<String> request = OkGo.<String>post("https://api.agency-app.example/client/api/v1/agent/estate/getEstateRules")
                .tag(context);
        request.upString(new Gson().toJson(mParams), MediaType.parse("application/json"))
                .execute(callback);
    }

    @Override
    public void getEstateBaseInfo(int id, JsonCallback callback) {
        // Same single-id body as estateRules, posted to the base-info endpoint.
        getToken();
        mParams.put("id", id);
        PostRequest<String> request = OkGo.<String>post("https://api.agency-app.example/client/api/v1/agent/estate/getEstateBaseInfo")
                .tag(context);
        request.upString(new Gson().toJson(mParams), MediaType.parse("application/json"))
                .execute(callback);
    }

    @Override
    public void getEstatePosterPage(int posterId, int estateId, int pageNum, int type, JsonCallback callback) {
        // estateId, pageNum and type are all always sent, even when 0.
        getToken();
        mParams.put("estateId", estateId);
        mParams.put("pageNum", pageNum);
        mParams.put("type", type);
        PostRequest<String> request = OkGo.<String>post("https://api.agency-app.example/client/api/v1/agent/estate/getEstatePosterPage")
                .tag(context);
        request.upString(new Gson().toJson(mParams), MediaType.parse("application/json"))
                .execute(callback);
    }

    @Override
    public void getEstateHousePage(int pageNum, JsonCallback callback) {
        // pageNum is the only added field, and the page size stays "12".
        getToken();
        mParams.put("pageNum", pageNum);
        PostRequest<String> request = OkGo.<String>post("https://api.agency-app.example/client/api/v1/agent/estate/page")
                .tag(context);
        request.upString(new Gson().toJson(mParams), MediaType.parse("application/json"))
                .execute(callback);
    }

    @Override
    public void getEstateVisitorPage(int id, int pageNum, JsonCallback callback) {
        // id and pageNum are both added as JSON numbers.
        getToken();
        mParams.put("id", id);
        mParams.put("pageNum", pageNum);
        PostRequest<String> request = OkGo.<String>post("https://api.agency-app.example/client/api/v1/agent/estate/visitorPage")
                .tag(context);
        request.upString(new Gson().toJson(mParams), MediaType.parse("application/json"))
                .execute(callback);
    }

    @Override
    public void setEstateMajor(int estateId, boolean isMajor, JsonCallback callback) {
        // One endpoint both sets and clears the flag, and isMajor decides which, since false is
        // sent as false.
        getToken();
        mParams.put("estateId", estateId);
        mParams.put("isMajor", isMajor);
        PostRequest<String> request = OkGo.<String>post("https://api.agency-app.example/client/api/v1/agent/estate/major")
                .tag(context);
        request.upString(new Gson().toJson(mParams), MediaType.parse("application/json"))
                .execute(callback);
    }

    @Override
    public void customerStatistics(JsonCallback callback) {
        // Common fields only, posted to the customer statistics endpoint.
        getToken();
        PostRequest<String> request = OkGo.<String>post("https://api.agency-app.example/client/api/v1/customer/statistics")
                .tag(context);
        request.upString(new Gson().toJson(mParams), MediaType.parse("application/json"))
                .execute(callback);
    }

    @Override
    public void customerDetail(int agentCustomerId, JsonCallback callback) {
        // agentCustomerId is the only added field.
        getToken();
        mParams.put("agentCustomerId", agentCustomerId);
        PostRequest<String> request = OkGo.<String>post("https://api.agency-app.example/client/api/v1/customer/customerDetail")
                .tag(context);
        request.upString(new Gson().toJson(mParams), MediaType.parse("application/json"))
                .execute(callback);
    }

    @Override
    public void customerGroupPage(int type, String customerName, String customerlevel, int groupType, int pageNum, String typeNum, JsonCallback callback) {
        getToken();
        // customerName, customerlevel and typeNum are sent only when non-empty. groupType and
        // pageNum are always sent.
        if (!StringUtils.isEmpty(customerName)) {
            mParams.put("customerName", customerName);
        }
        if (!StringUtils.isEmpty(customerlevel)) {
            mParams.put("customerlevel", customerlevel);
        }
        mParams.put("groupType", groupType);
        if (!StringUtils.isEmpty(typeNum)) {
            mParams.put("typeNum", typeNum);
        }
        mParams.put("pageNum", pageNum);
        PostRequest<String> request = OkGo.<String>post("https://api.agency-app.example/client/api/v1/customer/customerGroupPage")
                .tag(context);
        request.upString(new Gson().toJson(mParams), MediaType.parse("application/json"))
                .execute(callback);
    }

    @Override
    public void editAgentCustomerBaseInfo(int agentCustomerId, String customerLevel, String customerName, String customerPhone, String customerWechat,
                                          String description, int gender, boolean isStar, JsonCallback callback) {
        getToken();
        // Every field is always put. Null strings are dropped by Gson, while gender 0 and isStar
        // false are sent as values.
        mParams.put("agentCustomerId", agentCustomerId);
        mParams.put("customerLevel", customerLevel);
        mParams.put("customerName", customerName);
        mParams.put("customerPhone", customerPhone);
        mParams.put("customerWechat", customerWechat);
        mParams.put("description", description);
        mParams.put("gender", gender);
        mParams.put("isStar", isStar);
        PostRequest<String> request = OkGo.<String>post("https://api.agency-app.example/client/api/v1/customer/editAgentCustomerBaseInfo")
                .tag(context);
        request.upString(new Gson().toJson(mParams), MediaType.parse("application/json"))
                .execute(callback);
    }

    @Override
    public void editCustomerFollowInfo(int agentCustomerId, String content, JsonCallback callback) {
        getToken();
        mParams.put("agentCustomerId", agentCustomerId);
        // content is sent as given. A null content yields a body with agentCustomerId alone.
        mParams.put("content", content);
        PostRequest<String> request = OkGo.<String>post("https://api.agency-app.example/client/api/v1/customer/editCustomerFollowInfo")
                .tag(context);
        request.upString(new Gson().toJson(mParams), MediaType.parse("application/json"))
                .execute(callback);
    }

    @Override
    public void editCustomerTag(int agentCustomerId, Object tagList, JsonCallback callback) {
        getToken();
        // tagList is typed Object, so Gson serializes whatever runtime value is passed. A list,
        // for instance, becomes a JSON array.
        mParams.put("agentCustomerId", agentCustomerId);
        mParams.put("tagList", tagList);
        PostRequest<String> request = OkGo.<String>post("https://api.agency-app.example/client/api/v1/customer/editCustomerTag")
                .tag(context);
        request.upString(new Gson().toJson(mParams), MediaType.parse("application/json"))
                .execute(callback);
    }

    @Override
    public void editCutomerRequirement(int agentCustomerId, int areaMax, int areaMin, int budgetMax, int budgetMin,
                                       Object houseType, Object propertyType, JsonCallback callback) {
        getToken();
        // The area and budget bounds are always sent, including 0. houseType and propertyType,
        // typed Object, are serialized by their runtime type.
        mParams.put("agentCustomerId", agentCustomerId);
        mParams.put("areaMax", areaMax);
        mParams.put("areaMin", areaMin);
        mParams.put("budgetMax", budgetMax);
        mParams.put("budgetMin", budgetMin);
        mParams.put("houseType", houseType);
        mParams.put("propertyType", propertyType);
        PostRequest<String> request = OkGo.<String>post("https://api.agency-app.example/client/api/v1/customer/editCutomerRequirement")
                .tag(context);
        request.upString(new Gson().toJson(mParams), MediaType.parse("application/json"))
                .execute(callback);
    }

    @Override
    public void getCustomerTagList(int agentCustomerId, JsonCallback callback) {
        // agentCustomerId is the only added field.
        getToken();
        mParams.put("agentCustomerId", agentCustomerId);
        PostRequest<String> request = OkGo.<String>post("https://api.agency-app.example/client/api/v1/customer/getCustomerTagList")
                .tag(context);
        request.upString(new Gson().toJson(mParams), MediaType.parse("application/json"))
                .execute(callback);
    }

    @Override
    public void getCutomerRequirement(int agentCustomerId, JsonCallback callback) {
        // Same single-id body as getCustomerTagList, posted to the requirement endpoint.
        getToken();
        mParams.put("agentCustomerId", agentCustomerId);
        PostRequest<String> request = OkGo.<String>post("https://api.agency-app.example/client/api/v1/customer/getCutomerRequirement")
                .tag(context);
        request.upString(new Gson().toJson(mParams), MediaType.parse("application/json"))
                .execute(callback);
    }

    @Override
    public void getCustomerActionByDate(int agentCustomerId, String date, JsonCallback callback) {
        // date is passed as a string exactly as the caller formats it. No parsing happens here.
        getToken();
        mParams.put("agentCustomerId", agentCustomerId);
        mParams.put("date", date);
        PostRequest<String> request = OkGo.<String>post("https://api.agency-app.example/client/api/v1/customer/getCustomerActionByDate")
                .tag(context);
        request.upString(new Gson().toJson(mParams), MediaType.parse("application/json"))
                .execute(callback);
    }


}
