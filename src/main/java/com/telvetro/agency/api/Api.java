/*
 * Declares the agent app's server calls. Each String constant holds a request path starting with a
 * slash, and each method starts one request whose outcome goes to the callback passed as its last
 * argument. Every method returns void, so callers get results only through that callback.
 * Interface constants are implicitly public static final and methods implicitly public abstract,
 * so an implementing class supplies the transport. Paths sit beside the calls that pair with them
 * by name, and a few calls come as overloads that differ only in callback type.
 */
package com.telvetro.agency.api;

import com.telvetro.agency.entitys.EstateSelectBean;
import com.telvetro.agency.entitys.HouseImageBean;
import com.telvetro.agency.entitys.HouseOwnerBean;
import com.telvetro.agency.entitys.PhoneBookBean;
import com.telvetro.agency.entitys.TimesBean;
import com.telvetro.agency.utils.callback.BitmapCallback;
import com.telvetro.agency.utils.callback.DialogCallback;
import com.telvetro.agency.utils.callback.JsonCallback;
import com.telvetro.agency.utils.callback.StringCallback;

import java.io.File;
import java.util.List;
import java.util.Map;

public interface Api {
    /**
     * 检查版本是否可以升级
     */
    String CHECK_VERSION = "/agent/login/checkVersion";
    void checkVersion(JsonCallback jsonCallback);

    /**
     * 获取指定字段的字典
     */
    String AGENT_LOGIN_DICTIONARY = "/agent/login/dictionary";
    void getConfigDictionary(StringCallback stringCallback);

    /**
     * 获取验证码
     */
    String AGENT_LOGIN_GETVERIFYCODE = "/agent/login/getVerifyCode";
    /**
     * The verifyCode parameters of agentLogin, agnetBindPhone and checkOldCellPhone are the only
     * places in this interface that take such a code.
     */
    void getVerifyCode(String phone, int type, JsonCallback jsonCallback);

    /**
     * 代理人登录
     */
    String AGENT_LOGIN_LOGIN = "/agent/login/login";
    void agentLogin(String phone, String verifyCode, String pushId, JsonCallback jsonCallback);

    /**
     * 代理人登录新手引导
     */
    String AGENT_LOGIN_GUIDE = "/agent/login/loginGuide";
    void loginGuide(JsonCallback jsonCallback);

    /**
     * 代理人第三方账号绑定手机号
     */
    String AGENT_LOGIN_BINDINFO = "/agent/login/bindInfo";
    void agnetBindPhone(String phone,String verifyCode,String openId,JsonCallback jsonCallback);

    /**
     * 代理人录入与旧手机号重复提示
     */
    String AGENT_CHECK_OLD_CODE = "/agent/checkOldCellphone";
    void checkOldCellPhone(String cellphone, String verifyCode, int type, JsonCallback jsonCallback);

    /***
     * 代理人退出登陆
     */
    String AGENT_LOGIN_LOGOUT = "/agent/login/logout";
    void agentLogout(JsonCallback jsonCallback);

    /**
     * 代理人个人信息
     */
    String AGENT_DETAIL_INFO = "/agent/getAgentDetailInfo";
    void agentDetailInfo(StringCallback callback);

    /**
     * This has the same name and arguments as the call above. Java resolves the overload from the
     * static type of the callback argument, so the reply handling is chosen by which callback
     * class the caller builds.
     */
    void agentDetailInfo(JsonCallback jsonCallback);

    /**
     * 获取代理人保存的通讯录
     */
    String AGENT_SAVE_BOOKS = "/agent/getSaveBooks";
    void agentSaveBooks(JsonCallback jsonCallback);

    /**
     * 上传保存的通讯录信息
     */
    String AGENT_EDIT_PHONE_BOOK = "/agent/editAgentPhoneBook";
    /**
     * The whole list is sent in one call, and agentSaveBooks above is the matching read call.
     */
    void agentEditPhoneBook(List<PhoneBookBean> phoneBooks, JsonCallback jsonCallback);

    /**
     * 搜索代理公司的信息
     */
    String AGENT_COMPANY_BY_CODE_AND_NAME = "/agent/getAgentCompanyByCodeAndName";
    void agentCompanyByCodeAndName(String name, JsonCallback jsonCallback);

    /**
     * 获取代理人的邀请链接
     */
    String AGENT_INVITE_LINK = "/agent/getInviteLink";
    void agentInviteLink(JsonCallback jsonCallback);

    /**
     * 获取代理人的邀请二维码
     */
    String AGENT_INVITE_QRCODE = "/agent/getInviteQRcode";
    void agentInviteQRcode(JsonCallback jsonCallback);

    /**
     * 代理人修改自身信息
     */
    String AGENT_EDIT_INFO = "/agent/editAgentInfoBySelf";
    void agentEditInfo(String name, String avatarUrl, String email, String company, String intro, JsonCallback jsonCallback);

    /**
     * 代理人认证
     */
    String AGENT_CERTIFY = "/agent/certify";
    void agentCertify(String code, String certCode, JsonCallback jsonCallback);

    /**
     * 邀请记录列表(pageNum, pageSize)
     */
    String AGENT_INVITE_LIST = "/agent/getInviteRecordList";
    /**
     * Paging arguments come as pageNum then pageSize here, but as pageSize then pageNum in
     * getEstatePosterPage. Both are ints, so a swap compiles and shows up only as wrong paging.
     */
    void agentInviteList(int pageNum, int pageSize, JsonCallback jsonCallback);


    /***
     * 代理人提交意见反馈
     */
    String AGENT_SAVE_SUGGEST = "/agent/saveSuggest";
    void agentSaveSuggest(String content, String phone, JsonCallback callback);

    /***
     * 代理推荐邀请短信
     */
    String AGENT_SEND_INVITE_SMS = "/agent/sendInviteSMS";
    void agentSendInviteSMS(String phone, JsonCallback callback);


    /***
     * 楼盘海报分页
     */
    String ESTATE_POSTER_PAGE = "/agent/estate/getEstatePosterPage";
    void getEstatePosterPage(int estateId,int type,int pageSize,int pageNum,JsonCallback jsonCallback);

    String ESTATE_PAGE = "/agent/estate/page";


    /***
     * 名片信息
     */
    String AGENT_BUSSINESS_CARD_INFO = "/agent/getBussinessCarInfo";
    void getBussinessCarInfo(JsonCallback callback);

    /***
     * 编辑名片信息
     */
    String AGENT_EDIT_BUSSINESS_CARD = "/agent/editBussinessCarInfo";
    void editBussinessCarInfo(String cardFront, String cardBack, String wechatQrcode, JsonCallback callback);

    /***
     * 审核回调
     */
    String CERTIFY_CALLBACK = "/agent/certifyCallback";
    /**
     * isSuccess and isRealName are Strings rather than booleans, so callers supply their text
     * form.
     */
    void certifyCallback(String isSuccess, String isRealName, boolean unused, JsonCallback jsonCallback);

    /***
     * 申请加入代理公司
     */
    String AGENT_USER_APPLY_JOIN_COMPANY = "/agent/agentUserApplyJoinCompany";
    /**
     * Both the company id and the agent id are sent explicitly, while agentUserExitCompany takes
     * no arguments at all.
     */
    void agentUserApplyJoinCompany(int agentCompanyId, int agentId, JsonCallback jsonCallback);

    /***
     * 获取绑定的代理公司信息
     */
    String AGENT_BIND_COMPANY_INFO = "/agent/getAgentBindCompanyInfo";
    void getAgentBindCompanyInfo(JsonCallback jsonCallback);

    /***
     * 清除代理人与代理公司的绑定
     */
    String AGENT_EXIT_COMPANY = "/agent/agentUserExitCompany";
    void agentUserExitCompany(JsonCallback jsonCallback);

    /***
     * 客户分组分页
     */
    String CUSTOMER_GROUP_PAGE = "/customer/customerGroupPage";
    /**
     * Dates and sort order travel as Strings, and there is no page size parameter, unlike
     * agentInviteList. From the caller's side, paging here rests on pageNum alone.
     */
    void customerGroupPage(int groupType, String startDate, String endDate, int customerType, int pageNum, String sort, JsonCallback jsonCallback);


    /***
     * 客户详情
     */
    String CUSTOMER_DETAIL = "/customer/customerDetail";
    void customerDetail(int customerId, JsonCallback jsonCallback);


    /***
     * 编辑客户的基本信息
     */
    String EDIT_CUSTOMER_BASE_INFO = "/customer/editAgentCustomerBaseInfo";
    /**
     * Several String arguments in a row share one type, so swapped name, phone, email or WeChat
     * values compile unnoticed. clientSex and isBoy are separate parameters, and both must be
     * supplied.
     */
    void editAgentCustomerBaseInfo(int clientId, String clientName, String phoneNumber, String email, String weChat, String remark, int clientSex, boolean isBoy, JsonCallback callback);

    /***
     * 客户统计
     */
    String CUSTOMER_STATISTICS = "/customer/statistics";
    void customerStatistics(JsonCallback callback);

    /***
     * 获取楼盘基本信息
     */
    String ESTATE_BASE_INFO = "/agent/estate/getEstateBaseInfo";
    void getEstateBaseInfo(int estateId, JsonCallback callback);


    /**
     * 获取楼盘规则
     */
    String ESTATE_RULES = "/agent/estate/getEstateRules";
    void estateRules(int estateId, JsonCallback jsonCallback);

    /***
     * 获取楼盘户型
     */
    String ESTATE_HOUSETYPES = "/shop/estate/houseTypes";
    void estateHouseTypes(int estateId, JsonCallback callback);

    /**
     * Only a page number is passed, with no estate id, unlike estateHouseTypes.
     */
    void getEstateHousePage(int pageNum, JsonCallback jsonCallback);


    /***
     * 楼盘到访分页
     */
    String AGENT_ESTATE_VISIT_PAGE = "/agent/estate/visitPage";
    void getEstateVisitPage(String phone, int pageNum, int pageSize,int status, JsonCallback jsonCallback);


    /***
     * 访客列表
     */
    String HOME_VISITOR_LIST = "/home/visitorList";
    void homeVisitorList(JsonCallback jsonCallback);


    /***
     * 到访详情
     */
    String AGENT_ESTATE_VISIT_DETAIL = "/agent/estate/getVisitDetail";
    void getEstateVisitDetail(int visitId, JsonCallback jsonCallback);


    String AGENT_ESTATE_VISITOR_PAGE = "/agent/estate/visitorPage";
    void getEstateVisitorPage(int estateId, int pageNum, JsonCallback jsonCallback);


    String AGENT_QRCODE = "/agent/qrcode";
    /**
     * estateIds is an array, so one call covers several estates.
     */
    void agentQrcode(int[] estateIds, int width, int weight, JsonCallback jsonCallback);

    /**
     * This overload differs only in callback type and is resolved at compile time from the
     * callback argument.
     */
    void agentQrcode(int[] estateIds, int width, int weight, StringCallback stringCallback);


    /**
     * The recommendation paths are grouped here, and the calls that pair with them by name follow
     * below.
     */
    String EDIT_RECOMMEND = "/recommend/editRecommend";
    String RECOMMEND_HOME = "/recommend/home";
    String RECOMMEND_TEMP_PAGE = "/recommend/tempPage";

    String GET_AGENT_RECOMMEND_PAGE = "/recommend/getAgentRecommendPage";

    String RECMD_DELETE = "/recommend/deleteRecommend";

    String RECMD_TEMPLET_DETAIL = "/recommend/getRecommendTemplateDetail";

    void recommendHome(JsonCallback callback);

    void getAgentRecommendPage(int pageNo, int pageSize, JsonCallback callback);

    void getRecmdElectList(int pageNum, int pageSize, JsonCallback callback);


    /***
     * 新增或编辑推荐
     */
    void makeOREditRecmdElect(int projectNo, int templetNo, List<EstateSelectBean> projects, List<Integer> estates, List<String> properties, List<String> properties2, String name, String desc, String wechatUrl, int type, int style, JsonCallback callback);

    void recmdDelete(int projectNo, JsonCallback callback);

    /**
     * entitys and type are sent alongside the template number. getRecommendTagInfo takes the same
     * shape of integer list plus type.
     */
    void getRecmdTempletDetail(int templetNo, List<Integer> entitys, int type, JsonCallback callback);

    /***
     * 文章分享
     */
    String HOME_ARTICLE_SHARE = "/home/articleShare";
    void articleShare(int articleId, int shareType, boolean share, JsonCallback callback);

    /**
     * 推荐标签信息
     */
    String RECOMMEND_TAG_INFO = "/recommend/getRecommendTagInfo";
    void getRecommendTagInfo(int recommendUuid, List<Integer> estateIds, int type, JsonCallback callback);

    /**
     * 申请公司合作
     */
    String APPLY_COMPANY_COOPERATION = "/agent/applyCompanyCooperation";
    void applyCompanyCooperation(String companyName, String name, JsonCallback jsonCallback);

    /**
     * 推荐浏览客户分页
     */
    String RECMD_VIEW_CUSTOMER = "/recommend/getRecommendViewCustomerPage";
    void getRecmdViewCustomerPage(int recommendId, int type, int pageNum, JsonCallback callback);

    String RECMD_GET_STATISTICS = "/recommend/getRecommendStatisticsDetail";
    void getRecmdStatistics(int recommendId, JsonCallback callback);

    /**
     * Three independent boolean filters are sent together, and any combination, including all
     * false, is valid at the type level.
     */
    void getCustomerPage(int groupId, boolean isFollow, boolean isDeal, boolean isNew, int pageNum, JsonCallback jsonCallback);

    /**
     * 按日期获取客户动态
     */
    String GET_CUSTOMER_ACTION_BY_DATE = "/customer/getCustomerActionByDate";
    void getCustomerActionByDate(int customerId, String dateTime, JsonCallback callback);

    /**
     * 设置主推楼盘
     */
    String AGENT_ESTATE_MAJOR = "/agent/estate/major";

    /**
     * The same call sets or clears the flag, chosen by major.
     */
    void setEstateMajor(int estateId, boolean major, JsonCallback callback);

    String HOME_GET_FEED = "/home/getFeed";
    /**
     * Longitude comes before latitude here and in houseCommunitySearch. Both are doubles, so a
     * reversed pair compiles.
     */
    void homeGetFeed(double lng, double lat, TimesBean times, JsonCallback jsonCallback);

    String HOME_VISITOR = "/home/visitor";
    void homeVisitor(JsonCallback jsonCallback);

    /**
     * 动态分享
     */

    String HOME_TRENDS_SHARE = "/home/trendsShare";
    void homeTrendsShare(int feedId, int shareType, JsonCallback jsonCallback);

    /**
     * feed流互动
     */

    String HOME_INTERACT = "/home/interact";
    void homeInteract(int feedId, int type, String content, JsonCallback jsonCallback);

    String UPLOAD_FILE = "/upload/file";

    String GET_CUSTOMER_TAG_LIST = "/customer/getCustomerTagList";
    void getCustomerTagList(int customerId, JsonCallback jsonCallback);

    String EDIT_CUSTOMER_TAG = "/customer/editCustomerTag";
    /**
     * tags is declared as Object, so the compiler accepts any value here. Callers must pass the
     * shape the implementing class expects.
     */
    void editCustomerTag(int customerId, Object tags, JsonCallback jsonCallback);

    String EDIT_CUSTOMER_FOLLOW_INFO = "/customer/editCustomerFollowInfo";
    void editCustomerFollowInfo(int customerId, String content, JsonCallback jsonCallback);

    String GET_CUTOMER_REQUIREMENT = "/customer/getCutomerRequirement";
    void getCutomerRequirement(int customerId, JsonCallback jsonCallback);

    String EDIT_CUTOMER_REQUIREMENT = "/customer/editCutomerRequirement";
    /**
     * Price and area come as min/max int pairs, and the two lists as Object. Nothing in this
     * declaration checks that a minimum is not above its maximum.
     */
    void editCutomerRequirement(int customerId, int minPrice, int maxPrice, int minArea, int maxArea, Object houseTypes, Object areas, JsonCallback jsonCallback);

    String POSTER_PAGE = "/poster/page";
    void posterPage(int type, int pageNum, int pageSize, JsonCallback jsonCallback);

    String POSTER_FINISH = "/poster/finish";
    void posterFinish(int id, JsonCallback jsonCallback);

    String HOUSE_INFO = "/house/info";
    void getHouseInfo(int houseId, JsonCallback jsonCallback);

    String HOUSE_REPO_LIST = "/house/repo/list";
    /**
     * Filters are a free-form map, so key names and value types are not checked at compile time.
     */
    void getHouseRepoList(Map<String, Object> params, JsonCallback jsonCallback);

    String HOUSE_REPO_DETAIL = "/house/repo/detail";
    void getHouseRepoDetail(int houseId, JsonCallback jsonCallback);

    String HOUSE_SHOP_LIST = "/house/shop/list";
    void getHouseShopList(String propertyType, String communityName, JsonCallback jsonCallback);

    String HOUSE_EDIT = "/house/edit";
    /**
     * This takes thirty-one positional arguments before the callback, many sharing int, double or
     * String types. Match each one by position against this declaration, since a swapped pair of
     * same-typed values compiles without error.
     */
    void houseAddOrEdit(int houseId, int typeId, int usageMode, int bedroom, int livingroom,
                        double area, String desc, String orientation, int floor, String building, String unit, String shopNo, int buildingType,
                        boolean newHouse, String fitment, List<HouseImageBean> images,int communityId,
                        String communityName, List<HouseOwnerBean> owners, int priceunit, int price, int pricetype,
                        int open, String contact, int isExclusive, List<Integer> tagIds, String title, int progress,
                        double minPrice, String remark, int kitchen, JsonCallback jsonCallback);

    String HOUSE_TAGS = "/house/tags";
    void getHouseAllTags(JsonCallback jsonCallback);

    String HOUSE_COMMUNITY_DETAIL = "/house/community/detail";
    void houseCommunityDetail(int communityId, JsonCallback jsonCallback);

    String HOUSE_COMMUNITY_EDIT = "/house/community/edit";
    /**
     * Figures such as listprice, greenrate and volumerate are passed as Strings, while buildyear
     * and areaId are ints.
     */
    void houseCommunityEdit(int id, int areaId, String address, String name, String keyword, List<Integer> tags, String listprice, String school,
                            String subway, int buildyear, String greenrate, String volumerate, String company, String park, String hospital,
                            String desc, String history, JsonCallback jsonCallback);

    String HOUSE_COMMUNITY_SEARCH = "/house/community/search";
    void houseCommunitySearch(String name, double lng, double lat, int areaId, int distance, JsonCallback jsonCallback);

    String HOUSE_AREA_TREE = "/house/area/tree";
    void getHouseAreaTree(String destIds, JsonCallback jsonCallback);

    String RECMD_CUSTOMER_PAGE = "/recommend/getCustomerPage";

    String HOUSE_MANAGE_PUBLISH = "/house/manage/publish";
    /**
     * status is a boolean, so publishing and unpublishing are the same call; houseManageFocus
     * below follows the same pattern.
     */
    void houseManagePublish(int houseId, boolean status, JsonCallback jsonCallback);

    String HOUSE_MANAGE_FOCUS = "/house/manage/focus";
    void houseManageFocus(int houseId, boolean status, JsonCallback jsonCallback);

    String HOUSE_MANAGE_DEL = "/house/manage/del";
    void houseManageDel(int houseId, JsonCallback jsonCallback);

    String HOUSE_MANAGE_DETAIL = "/house/manage/detail";
    void getHouseManageDetail(int houseId, JsonCallback jsonCallback);

    String HOUSE_MANAGE_CUSTOMER = "/house/manage/customer";
    void getHouseManageCustomerList(int houseId, int pageNo, int pageSize, JsonCallback jsonCallback);

    String IMPORT_HOUSE_SEARCH = "/house/import/search";
    void importHouseSearch(JsonCallback jsonCallback);


    String IMPORT_HOUSE_PAGE_SEARCH = "/house/import/page";
    /**
     * usageMode is a String here but an int in houseAddOrEdit, so a value taken from one must be
     * converted for the other.
     */
    void importHousePageSearch(String communityName,String usageMode,String sortNumber, JsonCallback jsonCallback);

    String IMPORT_HOUSE_ADD = "/house/import/add";
    void importHouseAdd(List<Integer> repoids, JsonCallback jsonCallback);

    /**
     * This is the only call that takes a DialogCallback, and it receives both a string and the
     * File itself.
     */
    void uploadFile(String fileString,File file, DialogCallback jsonCallback);


    /**
     * It takes a BitmapCallback, so the result is handled as an image rather than as JSON or text.
     */
    void downloadImage(String url,BitmapCallback bitmapCallback);
}
