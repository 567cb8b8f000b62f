/* Stand-in for the WeChat OpenSDK (WeChat, a sign-in and share host, can't run here; the served SDK spells
 * MINIPROGRAM_TYPE_RELEASE differently): 这个替身扮演微信 App：
 * isWXAppInstalled() 为 true；SendAuth.Req 的回应是启动本应用的 <包名>.wxapi.WXEntryActivity，
 * Intent 带新的一次性授权 code（"wxcode-" + UUID + "@" + 本机登录的微信用户的 openid），由 handleIntent 解析成 SendAuth.Resp；
 * 所有 sendReq 的请求（分享、拉起小程序、授权）都记录在 sentRequests() 中并写日志。 */
package com.tencent.mm.opensdk.openapi;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.UUID;

public final class WXAPIFactory {

    private static final String TAG = "WXAPI";

    /** 回传给 WXEntryActivity 的 Intent extra */
    static final String EXTRA_COMMAND_TYPE = "_wxapi_command_type";
    static final String EXTRA_ERR_CODE = "_wxapi_baseresp_errcode";
    static final String EXTRA_AUTH_CODE = "_wxapi_sendauth_resp_code";

    private static final List<BaseReq> SENT_REQUESTS = Collections.synchronizedList(new ArrayList<BaseReq>());

    /** 本机“微信”里登录的微信用户（openid） */
    private static String sOpenId = "wx-openid-1";

    private WXAPIFactory() {
    }

    public static IWXAPI createWXAPI(Context context, String appId) {
        return createWXAPI(context, appId, false);
    }

    public static IWXAPI createWXAPI(Context context, String appId, boolean checkSignature) {
        return new LocalWXAPI(context.getApplicationContext(), appId);
    }

    /**
     * 已发给“微信”的全部请求，按发送顺序（可 clear()）
     */
    public static List<BaseReq> sentRequests() {
        return SENT_REQUESTS;
    }

    /** 换另一个微信用户登录本机“微信” */
    public static void signIn(String openId) {
        sOpenId = openId;
    }

    private static class LocalWXAPI implements IWXAPI {

        private final Context mContext;
        private String mAppId;

        LocalWXAPI(Context context, String appId) {
            mContext = context;
            mAppId = appId;
        }

        @Override
        public boolean registerApp(String appId) {
            mAppId = appId;
            return true;
        }

        @Override
        public boolean isWXAppInstalled() {
            return true;
        }

        @Override
        public boolean sendReq(BaseReq req) {
            if (req == null) {
                return false;
            }
            SENT_REQUESTS.add(req);
            Log.i(TAG, "sendReq appId=" + mAppId + " type=" + req.getType() + " " + req.getClass().getName());
            if (req instanceof SendAuth.Req) {
                String packageName = mContext.getPackageName();
                Intent intent = new Intent();
                intent.setClassName(packageName, packageName + ".wxapi.WXEntryActivity");
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.putExtra(EXTRA_COMMAND_TYPE, ConstantsAPI.COMMAND_SENDAUTH);
                intent.putExtra(EXTRA_ERR_CODE, BaseResp.ErrCode.ERR_OK);
                intent.putExtra(EXTRA_AUTH_CODE, "wxcode-" + UUID.randomUUID() + "@" + sOpenId);
                mContext.startActivity(intent);
            }
            return true;
        }

        @Override
        public boolean handleIntent(Intent intent, IWXAPIEventHandler handler) {
            if (intent == null || handler == null
                    || intent.getIntExtra(EXTRA_COMMAND_TYPE, 0) != ConstantsAPI.COMMAND_SENDAUTH) {
                return false;
            }
            SendAuth.Resp resp = new SendAuth.Resp();
            resp.errCode = intent.getIntExtra(EXTRA_ERR_CODE, BaseResp.ErrCode.ERR_OK);
            resp.code = intent.getStringExtra(EXTRA_AUTH_CODE);
            handler.onResp(resp);
            return true;
        }
    }
}
