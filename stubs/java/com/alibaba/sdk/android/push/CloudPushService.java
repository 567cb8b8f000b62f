/* Stand-in for the Alibaba Cloud push SDK (a push service, not served here): 本应用调用的推送服务接口。 */
package com.alibaba.sdk.android.push;

import android.content.Context;

public interface CloudPushService {

    /** 注册设备，成功时回调设备 id */
    void register(Context context, CommonCallback callback);

    /** 把当前设备绑定到账号 */
    void bindAccount(String account, CommonCallback callback);

    /** 解除账号绑定 */
    void unbindAccount(CommonCallback callback);
}
