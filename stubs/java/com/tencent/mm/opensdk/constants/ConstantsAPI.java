/* Stand-in for the WeChat OpenSDK (WeChat, a sign-in and share host, can't run here; the served SDK spells
 * MINIPROGRAM_TYPE_RELEASE differently): 请求的类型值（BaseReq.getType()）。 */
package com.tencent.mm.opensdk.constants;

public interface ConstantsAPI {
    int COMMAND_SENDAUTH = 1;
    int COMMAND_SENDMESSAGE_TO_WX = 2;
    int COMMAND_LAUNCH_WX_MINIPROGRAM = 19;
}
