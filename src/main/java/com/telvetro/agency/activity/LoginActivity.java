/*
 * Login screen offering WeChat login or phone login. The WeChat button only starts authorization;
 * the result comes back as an EventBus BaseEvent of type 10, and onMessageEvent passes its code to
 * agentLogin. When the server returns login data, storage permissions are requested. Once write
 * permission is granted, the login data is cached, event 500 is posted, and the user goes to phone
 * binding or the main screen before this activity finishes. The activity is registered on EventBus
 * from onStart until onDestroy.
 */
package com.telvetro.agency.activity;

import android.Manifest;
import android.content.Intent;
import android.view.View;

import com.telvetro.agency.AppContext;
import com.telvetro.agency.MainActivity;
import com.telvetro.agency.R;
import com.telvetro.agency.entitys.LoginInfoBean;
import com.telvetro.agency.entitys.LoginResponse;
import com.telvetro.agency.utils.UserCacheUtil;
import com.telvetro.agency.utils.WxShareAndLoginUtils;
import com.telvetro.agency.utils.callback.JsonCallback;
import com.tbruyelle.rxpermissions2.Permission;
import com.tbruyelle.rxpermissions2.RxPermissions;
import com.dorvenor.sheep.common.base.BaseEvent;
import com.dorvenor.sheep.common.utils.StatusBarUtil;
import com.dorvenor.sheep.common.utils.StringUtils;
import com.dorvenor.sheep.common.utils.TLog;
import com.dorvenor.sheep.common.utils.ToastUtil;
import com.dorvenor.sheep.mvc.base.BaseMVCActivity;

import io.reactivex.functions.Consumer;

import okhttp3.Call;
import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 登录页
 */
public class LoginActivity extends BaseMVCActivity {

    @Override
    protected int getLayoutID() {
        return R.layout.activity_login;
    }

    @Override
    protected void initView() {
        //状态栏亮色透明
        StatusBarUtil.setRootViewFitsSystemWindows(this, false);
        // If a dark status-bar theme cannot be applied, the code falls back to a semi-transparent
        // black status bar.
        if (!StatusBarUtil.setStatusBarDarkTheme(this, false)) {
            StatusBarUtil.setStatusBarColor(this, 0x55000000);
        }
        findViewById(R.id.btn_login).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Starts the WeChat authorization; the code arrives later through onMessageEvent
                // with event type 10.
                WxShareAndLoginUtils.WxLogin(mContext);
            }
        });
        findViewById(R.id.btn_login_phone).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Phone login runs in a separate activity and this screen stays on the back stack.
                startAnimationActivity(new Intent(mContext, PhoneLoginActivity.class));
            }
        });
    }

    @Override
    protected boolean isShowTitleBar() {
        return false;
    }

    @Override
    protected void initDate() {

    }

    @Override
    protected void initViewDate() {

    }

    private void agentLogin(String code) {
        // Sends the WeChat code to the login API; a reply with data continues to the permission
        // step, and anything else shows a failure toast.
        AppContext.getApi().agentLogin(null, null, code,
                new JsonCallback<LoginResponse>(LoginResponse.class) {

                    @Override
                    public void onSuccess(LoginResponse loginResponse, Call call, Response response) {
                        if (loginResponse != null && loginResponse.getData() != null) {
                            getPermissions(loginResponse.getData());
                        } else {
                            ToastUtil.showTextToast("登录失败");
                        }
                    }

                    @Override
                    public void onAfter(LoginResponse loginResponse, Exception e) {
                        // Hides the loading view shown in onMessageEvent, 1000 ms later through
                        // mUiHandler.
                        super.onAfter(loginResponse, e);
                        mUiHandler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                hideLoadingView();
                            }
                        }, 1000);

                    }
                });
    }

    /**
     * 获取存储读写权限
     */
    private void getPermissions(final LoginInfoBean data) {
        //动态申请运行时权限
        new RxPermissions(this).requestEach(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE)
                .subscribe(new Consumer<Permission>() {
                    // Shared by every emission of this subscription and never reset, so once one
                    // permission is denied it stays true.
                    boolean isDeniy = false;

                    @Override
                    public void accept(Permission permission) throws Exception {
                        TLog.d("获取运行时权限 Permission result :" + permission);
                        // requestEach emits one result per permission, and only the
                        // write-permission grant completes login. If write is granted and read is
                        // denied, login still finishes and the read result only logs.
                        if (permission.granted) {
                            // 用户已经同意该权限
                            if (permission.name.equals(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                                // The login data is cached before navigating, so the next screens
                                // can read it.
                                UserCacheUtil.setLoginInfo(data);
                                EventBus.getDefault().post(new BaseEvent(500));
                                // An account with no cellphone is sent to phone binding instead of
                                // the main screen.
                                if (StringUtils.isEmpty(data.getCellphone())) {
                                    startAnimationActivity(new Intent(mContext, PhoneBindActivity.class));
                                } else {
                                    MainActivity.startAction(LoginActivity.this, false);
                                }
                                // Closes this screen in both cases so back does not return to
                                // login.
                                finish();
                            }
                        } else if (permission.shouldShowRequestPermissionRationale) {
                            // 用户拒绝了该权限，没有选中『不再询问』（Never ask again）,那么下次再次启动时，还会提示请求权限的对话框
                            isDeniy = true;
                        } else {
                            // 用户拒绝了该权限，并且选中『不再询问』
                            isDeniy = true;
                        }
                        if (isDeniy) {
                            TLog.d("获取权限失败，该功能不能正常使用！");
                            // The toast appears only when write is denied, because only that
                            // permission blocks login.
                            if (!permission.granted && permission.name.equals(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                                ToastUtil.showTextToast("获取存储权限失败，无法完成登录");
                            }
                        }
                    }
                });
    }


    @Override
    public void onStart() {
        super.onStart();
        // onStart runs each time the screen becomes visible, and EventBus rejects registering the
        // same subscriber twice.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregistering only in onDestroy keeps events arriving while the activity is stopped
        // behind the WeChat flow.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(BaseEvent event) {
        if (event == null) {
            return;
        }
        // Event type 10 carries the authorization code as a String in its data, and the code casts
        // it directly.
        if (10 == event.getEventType()) {
            ToastUtil.showTextToast("微信授权成功，正在登录...");
            agentLogin((String) event.getData());
            // The loading view is shown once the request is sent and hidden in the callback's
            // onAfter.
            showLoadingView();
        }
    }

}
