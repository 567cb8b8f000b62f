/*
 * Signs an agent in with a phone number and an SMS code. The phone field's watcher enables the
 * send-code button only for numbers that StringUtils.isMobile accepts. Pressing that button
 * disables it, starts a 60-second countdown that relabels it every second, and requests a code.
 * The login button checks both fields and then calls agentLogin. A response that carries data
 * leads to a storage-permission request, and only a write-storage grant caches the login info,
 * posts an event, opens MainActivity and finishes the activities held by the activity manager.
 */
package com.telvetro.agency.activity;

import android.Manifest;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.telvetro.agency.AppContext;
import com.telvetro.agency.MainActivity;
import com.telvetro.agency.R;
import com.telvetro.agency.entitys.LoginInfoBean;
import com.telvetro.agency.entitys.LoginResponse;
import com.telvetro.agency.utils.UserCacheUtil;
import com.telvetro.agency.utils.callback.JsonCallback;
import com.tbruyelle.rxpermissions2.Permission;
import com.tbruyelle.rxpermissions2.RxPermissions;
import com.dorvenor.sheep.common.base.BaseEntity;
import com.dorvenor.sheep.common.base.BaseEvent;
import com.dorvenor.sheep.common.utils.StringUtils;
import com.dorvenor.sheep.common.utils.TLog;
import com.dorvenor.sheep.common.utils.ToastUtil;
import com.dorvenor.sheep.mvc.base.BaseMVCActivity;

import io.reactivex.functions.Consumer;

import okhttp3.Call;
import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;

public class PhoneLoginActivity extends BaseMVCActivity {

    /**
     * The send-code button. The phone watcher, the countdown and the click handler all toggle its
     * enabled state.
     */
    private Button mBtnVerifyCode;
    private EditText mEtPhone;
    private EditText mEtVerifyCode;

    @Override
    protected int getLayoutID() {
        return R.layout.activity_phone_login;
    }

    @Override
    protected void initView() {
        findViewById(R.id.btn_bind_phone).setOnClickListener(this);
        mBtnVerifyCode = findViewById(R.id.btn_get_verify_code);
        mEtPhone = findViewById(R.id.et_phone);
        mEtVerifyCode = findViewById(R.id.et_verify_code);
        // Runs after every edit of the phone field, so the send-code button follows the field's
        // current text.
        mEtPhone.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Disabled when the text fails the mobile check or equals this exact literal
                // number, so that number can never request a code from this screen.
                if (!StringUtils.isMobile(s.toString()) || s.toString().equals("13512341234")) {
                    mBtnVerifyCode.setEnabled(false);
                } else {
                    mBtnVerifyCode.setEnabled(true);
                }
            }
        });
        mBtnVerifyCode.setOnClickListener(this);
    }

    @Override
    protected void initDate() {

    }

    @Override
    protected void initViewDate() {

    }

    /**
     * Runs 60 000 ms in 1 000 ms steps. It is declared as a field, so cancelling it in onDestroy
     * reaches the same instance that the click handler started.
     */
    private CountDownTimer mTimer = new CountDownTimer(60000, 1000) {
        // Shows the whole seconds left. For example, millisUntilFinished = 59 800 gives 59800 /
        // 1000 = 59, so the label reads "59S".
        @Override
        public void onTick(long millisUntilFinished) {
            ((Button) get(R.id.btn_get_verify_code)).setText(millisUntilFinished / 1000 + "S");
        }

        // When the countdown ends, the button is enabled again and its "get verification code"
        // caption is restored.
        @Override
        public void onFinish() {
            ((Button) get(R.id.btn_get_verify_code)).setEnabled(true);
            ((Button) get(R.id.btn_get_verify_code)).setText("获取验证码");
        }
    };

    @Override
    protected void onDestroy() {
        // Cancelled before the base teardown, so no pending tick or finish callback touches this
        // activity's views after it is destroyed.
        mTimer.cancel();
        super.onDestroy();
    }

    private String getPhone() {
        return mEtPhone.getText().toString().trim();
    }

    private String getCode() {
        return mEtVerifyCode.getText().toString().trim();
    }

    @Override
    protected boolean isShowTitleBar() {
        return false;
    }

    @Override
    public void onClick(View v) {
        // The login button validates the phone first and the code second, and calls agentLogin
        // only when both pass. Any id that is not handled here finishes the screen.
        switch (v.getId()) {
            case R.id.btn_bind_phone:
                if (!StringUtils.isMobile(getPhone())) {
                    ToastUtil.showTextToast("请输入正确的手机号...");
                } else if (StringUtils.isEmpty(getCode())) {
                    ToastUtil.showTextToast("请输入短信验证码...");
                } else {
                    agentLogin(getPhone(), getCode());
                }
                break;
            // The button is disabled before the timer starts and before the request is sent, so a
            // second tap cannot send another code while the countdown runs.
            case R.id.btn_get_verify_code:
                ((Button) get(R.id.btn_get_verify_code)).setEnabled(false);
                mTimer.start();
                getVerifyCode();
                break;
            default:
                finishAnimationActivity();
                break;
        }
        // Reached for every id after the switch, including after finishAnimationActivity in the
        // default branch.
        super.onClick(v);
    }

    private void getVerifyCode() {
        // Passes the trimmed phone text and the fixed type argument 7. A toast reports success
        // only when the parsed entity is non-null and has code 0. The countdown keeps running
        // whatever the result.
        AppContext.getApi().getVerifyCode(getPhone(), 7, new JsonCallback<BaseEntity>(BaseEntity.class) {
            @Override
            public void onSuccess(BaseEntity o, Call call, Response response) {
                if (o != null && o.getCode() == 0) {
                    ToastUtil.showTextToast("短信验证码发送成功！");
                } else {
                    ToastUtil.showTextToast("短信验证码发送失败！");
                }
            }
        });
    }

    private void agentLogin(String phone, String verifyCode) {
        // Only onSuccess decides the outcome. onAfter simply defers to the parent callback.
        AppContext.getApi().agentLogin(phone, verifyCode, null, new JsonCallback<LoginResponse>(LoginResponse.class) {
            @Override
            public void onAfter(LoginResponse o, Exception e) {
                super.onAfter(o, e);
            }

            @Override
            public void onSuccess(LoginResponse response, Call call, Response r) {
                // Both the response and its data must be present. Otherwise a "login failed" toast
                // is shown and the screen stays open.
                if (response != null && response.getData() != null) {
                    getPermissions(response.getData());
                } else {
                    ToastUtil.showTextToast("登录失败");
                }
            }


        });
    }

    /**
     * Completes login only after storage access is granted. The LoginInfoBean is captured as final
     * so the asynchronous consumer can still cache it.
     */
    private void getPermissions(final LoginInfoBean loginInfoBean) {
        RxPermissions rxPermissions = new RxPermissions(this); // where this is an Activity instance
        // requestEach emits one Permission per requested name, so accept runs once for write and
        // once for read.
        rxPermissions.requestEach(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE).subscribe(new Consumer<Permission>() {
            // A field of the consumer rather than a local variable, so it is shared across every
            // emission of this one request.
            boolean isDeniy = false;

            @Override
            public void accept(Permission permission) throws Exception {
                TLog.d("获取运行时权限 Permission result :" + permission);
                if (permission.granted) {
                    // Only the write-storage grant finishes login. A read grant on its own does
                    // nothing.
                    if (permission.name.equals(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                        UserCacheUtil.setLoginInfo(loginInfoBean);
                        EventBus.getDefault().post(new BaseEvent(500));
                        MainActivity.startAction(PhoneLoginActivity.this, false);
                        // Finishing every tracked activity after starting MainActivity leaves
                        // MainActivity as the screen in front.
                        AppContext.getActivityManager().finishAllActivity();
                    }
                } else if (permission.shouldShowRequestPermissionRationale) {
                    isDeniy = true;
                } else {
                    isDeniy = true;
                }
                if (isDeniy) {
                    TLog.d("获取权限失败，该功能不能正常使用！");
                    // Among denials, only a missing write-storage grant is reported to the user,
                    // because that is the one that blocks login.
                    if (!permission.granted && permission.name.equals(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                        ToastUtil.showTextToast("获取存储权限失败，无法完成登录");
                    }
                }
            }
        });
    }
}
