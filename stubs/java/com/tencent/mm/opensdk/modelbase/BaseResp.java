/* Stand-in for the WeChat OpenSDK (WeChat, a sign-in and share host, can't run here; the served SDK spells
 * MINIPROGRAM_TYPE_RELEASE differently): 微信返回的响应的基类。 */
package com.tencent.mm.opensdk.modelbase;

public abstract class BaseResp {

    public interface ErrCode {
        int ERR_OK = 0;
    }

    /** 错误码，ErrCode.ERR_OK 为成功 */
    public int errCode;
}
