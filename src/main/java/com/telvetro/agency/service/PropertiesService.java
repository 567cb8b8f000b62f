/*
 * Background work after login: caches the dictionary, the agent's profile, the shop QR code and
 * the shop card background, then stops.
 */
package com.telvetro.agency.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.dorvenor.sheep.common.utils.TLog;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.telvetro.agency.AppContext;
import com.telvetro.agency.entitys.AgentInfoBean;
import com.telvetro.agency.utils.UserCacheUtil;
import com.telvetro.agency.utils.callback.StringCallback;

import okhttp3.Call;
import okhttp3.Response;

public class PropertiesService extends Service {

    /**
     * 二维码类型：0微店二维码，1微店名片背景
     */
    private static final int QRCODE_TYPE_SHOP = 0;
    private static final int QRCODE_TYPE_SHOP_BG = 1;

    private int mPending;

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        mPending = 4;
        //字典信息
        AppContext.getApi().getConfigDictionary(new DataCallback() {
            @Override
            void onData(JsonElement data) {
                UserCacheUtil.setConfigDic(data.toString());
            }
        });
        //经纪人信息
        AppContext.getApi().agentDetailInfo(new DataCallback() {
            @Override
            void onData(JsonElement data) {
                UserCacheUtil.setUserInfo(new Gson().fromJson(data, AgentInfoBean.class));
            }
        });
        //微店二维码
        AppContext.getApi().agentQrcode(null, 0, QRCODE_TYPE_SHOP, new DataCallback() {
            @Override
            void onData(JsonElement data) {
                UserCacheUtil.setUserShopQrCode(data.getAsString());
            }
        });
        //微店名片背景
        AppContext.getApi().agentQrcode(null, 0, QRCODE_TYPE_SHOP_BG, new DataCallback() {
            @Override
            void onData(JsonElement data) {
                UserCacheUtil.setUserShopBG(data.getAsString());
            }
        });
        return START_NOT_STICKY;
    }

    /**
     * 取出返回的data，全部返回后停止服务
     */
    private abstract class DataCallback extends StringCallback {

        abstract void onData(JsonElement data);

        @Override
        public void onSuccess(String s, Call call, Response response) {
            try {
                JsonObject json = new JsonParser().parse(s).getAsJsonObject();
                if (json.get("code").getAsInt() == 0 && json.has("data") && !json.get("data").isJsonNull()) {
                    onData(json.get("data"));
                }
            } catch (Exception e) {
                TLog.e("缓存数据失败：" + e.getMessage());
            }
        }

        @Override
        public void onAfter(String s, Exception e) {
            super.onAfter(s, e);
            if (--mPending == 0) {
                stopSelf();
            }
        }
    }
}
