/*
 * A JsonCallback that shows a progress dialog on the activity while the request runs.
 */
package com.telvetro.agency.utils.callback;

import android.app.Activity;
import android.app.ProgressDialog;

import com.dorvenor.sheep.okgo.request.BaseRequest;

public abstract class DialogCallback<T> extends JsonCallback<T> {

    private Activity mActivity;
    private ProgressDialog mDialog;
    private String mDialogContent = "请求网络中...";//对话框提示文字

    public DialogCallback(Activity activity, Class<T> clazz) {
        super(clazz);
        mActivity = activity;
    }

    /**
     * 设置对话框提示文字，在请求开始前调用
     */
    public void setDialogContent(String content) {
        mDialogContent = content;
    }

    @Override
    public void onBefore(BaseRequest request) {
        super.onBefore(request);
        if (isActivityAlive(mActivity)) {
            mDialog = new ProgressDialog(mActivity);
            mDialog.setCanceledOnTouchOutside(false);
            mDialog.setMessage(mDialogContent);
            mDialog.show();
        }
    }

    @Override
    public void onAfter(T t, Exception e) {
        super.onAfter(t, e);
        if (mDialog != null && mDialog.isShowing() && isActivityAlive(mActivity)) {
            mDialog.dismiss();
        }
    }

    static boolean isActivityAlive(Activity activity) {
        return activity != null && !activity.isFinishing() && !activity.isDestroyed();
    }
}
