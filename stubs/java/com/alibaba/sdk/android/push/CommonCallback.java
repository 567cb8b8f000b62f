/* Stand-in for the Alibaba Cloud push SDK (a push service, not served here): 推送接口的结果回调。 */
package com.alibaba.sdk.android.push;

public interface CommonCallback {

    void onSuccess(String response);

    void onFailed(String errorCode, String errorMessage);
}
