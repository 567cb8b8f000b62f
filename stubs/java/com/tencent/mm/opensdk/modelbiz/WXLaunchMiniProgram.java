/* Stand-in for the WeChat OpenSDK (WeChat, a sign-in and share host, can't run here; the served SDK spells
 * MINIPROGRAM_TYPE_RELEASE differently): 拉起小程序的请求。 */
package com.tencent.mm.opensdk.modelbiz;

import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;

public final class WXLaunchMiniProgram {

    private WXLaunchMiniProgram() {
    }

    public static class Req extends BaseReq {
        /** 正式版 */
        public static final int MINIPROGRAM_TYPE_RELEASE = 0;

        /** 小程序原始 id */
        public String userName;
        /** 页面路径，为空时打开首页 */
        public String path;
        public int miniprogramType;

        @Override
        public int getType() {
            return ConstantsAPI.COMMAND_LAUNCH_WX_MINIPROGRAM;
        }
    }
}
