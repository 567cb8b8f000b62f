/* Stand-in for the Alibaba Cloud push SDK (a push service, not served here): 推送服务在这里无法运行，
 * 这个替身只在内存中记住设备 id 与绑定的账号，并在主线程回调成功。 */
package com.alibaba.sdk.android.push.noonesdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.alibaba.sdk.android.push.CloudPushService;
import com.alibaba.sdk.android.push.CommonCallback;

import java.util.UUID;

public final class PushServiceFactory {

    private static final String TAG = "CloudPushService";
    private static LocalPushService sService;

    private PushServiceFactory() {
    }

    public static void init(Context context) {
        getCloudPushService();
    }

    public static synchronized CloudPushService getCloudPushService() {
        if (sService == null) {
            sService = new LocalPushService();
        }
        return sService;
    }

    /**
     * 替身记下的当前绑定账号，没有绑定时为 null
     */
    public static synchronized String boundAccount() {
        return sService == null ? null : sService.mAccount;
    }

    /**
     * 内存中的推送服务
     */
    private static class LocalPushService implements CloudPushService {

        private final Handler mMainHandler = new Handler(Looper.getMainLooper());
        private String mDeviceId;
        private String mAccount;

        @Override
        public void register(Context context, CommonCallback callback) {
            if (mDeviceId == null) {
                mDeviceId = UUID.randomUUID().toString().replace("-", "");
            }
            Log.i(TAG, "register deviceId=" + mDeviceId);
            success(callback, mDeviceId);
        }

        @Override
        public void bindAccount(String account, CommonCallback callback) {
            mAccount = account;
            Log.i(TAG, "bindAccount " + account);
            success(callback, account);
        }

        @Override
        public void unbindAccount(CommonCallback callback) {
            Log.i(TAG, "unbindAccount " + mAccount);
            mAccount = null;
            success(callback, "");
        }

        private void success(final CommonCallback callback, final String response) {
            if (callback == null) {
                return;
            }
            mMainHandler.post(new Runnable() {
                @Override
                public void run() {
                    callback.onSuccess(response);
                }
            });
        }
    }
}
