/*
 * A BitmapCallback that shows a progress dialog on the activity while the image downloads.
 */
package com.telvetro.agency.utils.callback;

import android.app.Activity;
import android.app.ProgressDialog;
import android.graphics.Bitmap;

import com.dorvenor.sheep.okgo.request.BaseRequest;

public abstract class BitmapDialogCallback extends BitmapCallback {

    private Activity mActivity;
    private ProgressDialog mDialog;

    public BitmapDialogCallback(Activity activity) {
        mActivity = activity;
    }

    @Override
    public void onBefore(BaseRequest request) {
        super.onBefore(request);
        if (DialogCallback.isActivityAlive(mActivity)) {
            mDialog = new ProgressDialog(mActivity);
            mDialog.setCanceledOnTouchOutside(false);
            mDialog.setMessage("请求网络中...");
            mDialog.show();
        }
    }

    @Override
    public void onAfter(Bitmap bitmap, Exception e) {
        super.onAfter(bitmap, e);
        if (mDialog != null && mDialog.isShowing() && DialogCallback.isActivityAlive(mActivity)) {
            mDialog.dismiss();
        }
    }
}
