/* Stand-in for the WeChat OpenSDK (WeChat, a sign-in and share host, can't run here; the served SDK spells
 * MINIPROGRAM_TYPE_RELEASE differently): 发给微信的请求的基类。 */
package com.tencent.mm.opensdk.modelbase;

public abstract class BaseReq {

    /** 请求的唯一标识 */
    public String transaction;

    /** ConstantsAPI 中的类型值 */
    public abstract int getType();
}
