/* Stand-in for the WeChat OpenSDK (WeChat, a sign-in and share host, can't run here; the served SDK spells
 * MINIPROGRAM_TYPE_RELEASE differently): 微信授权登录的请求与响应。 */
package com.tencent.mm.opensdk.modelmsg;

import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;

public final class SendAuth {

    private SendAuth() {
    }

    public static class Req extends BaseReq {
        /** 授权作用域，如 snsapi_userinfo */
        public String scope;
        /** 状态（本替身不回传） */
        public String state;

        @Override
        public int getType() {
            return ConstantsAPI.COMMAND_SENDAUTH;
        }
    }

    public static class Resp extends BaseResp {
        /** 授权 code，用于换取 access_token */
        public String code;
    }
}
