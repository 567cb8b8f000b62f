/*
 * The Application: sets up the request layer and analytics at start, holds the one Api, and starts
 * the push service for a logged-in agent.
 */
package com.telvetro.agency;

import android.content.Context;
import android.content.pm.PackageManager;

import com.alibaba.sdk.android.push.CommonCallback;
import com.alibaba.sdk.android.push.noonesdk.PushServiceFactory;
import com.dorvenor.sheep.common.application.AbsAppContext;
import com.dorvenor.sheep.common.utils.TLog;
import com.dorvenor.sheep.okgo.OkGo;
import com.telvetro.agency.api.Api;
import com.telvetro.agency.api.ApiImpl;
import com.telvetro.agency.utils.UmengUtils;
import com.telvetro.agency.utils.UserCacheUtil;

public class AppContext extends AbsAppContext {

    private static Api mApi;

    @Override
    public void onCreate() {
        super.onCreate();
        //初始化网络请求
        OkGo.init(this);
        //初始化友盟统计
        UmengUtils.initUmeng(this);
    }

    /**
     * 获取接口实例
     */
    public static Api getApi() {
        if (mApi == null) {
            synchronized (AppContext.class) {
                if (mApi == null) {
                    //请求以基础上下文为标记，关闭某个界面时不会取消其他界面的请求
                    mApi = new ApiImpl(((AbsAppContext) context()).getBaseContext());
                }
            }
        }
        return mApi;
    }

    /**
     * 获取版本名称
     */
    public static String getVersionName() {
        try {
            return context().getPackageManager().getPackageInfo(context().getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }

    /**
     * 初始化推送服务，并绑定当前经纪人账号
     */
    public static void initPushService(Context context) {
        PushServiceFactory.init(context);
        PushServiceFactory.getCloudPushService().register(context, new CommonCallback() {
            @Override
            public void onSuccess(String response) {
                TLog.d("推送注册成功：" + response);
                PushServiceFactory.getCloudPushService().bindAccount(UserCacheUtil.getUserId(), new CommonCallback() {
                    @Override
                    public void onSuccess(String s) {
                        TLog.d("推送绑定账号成功");
                    }

                    @Override
                    public void onFailed(String errorCode, String errorMessage) {
                        TLog.d("推送绑定账号失败：" + errorMessage);
                    }
                });
            }

            @Override
            public void onFailed(String errorCode, String errorMessage) {
                TLog.d("推送注册失败：" + errorMessage);
            }
        });
    }
}
