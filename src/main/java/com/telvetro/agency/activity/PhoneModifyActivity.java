/*
 * Changes the agent's bound phone number in two stages, tracked by isVerification. In the first
 * stage, a code is sent to the cached current phone, and "next" sends a 6-digit code to
 * checkOldCellPhone. When that check succeeds, the screen switches to the second stage: the right
 * button becomes "save", the new-phone field appears and the code field is cleared. Saving binds
 * the new phone with the agent name and the new code. On success the cached AgentInfoBean is
 * updated, an event is posted and the screen closes.
 */
package com.telvetro.agency.activity;

import android.graphics.Color;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.telvetro.agency.AppContext;
import com.telvetro.agency.R;
import com.telvetro.agency.entitys.AgentInfoBean;
import com.telvetro.agency.utils.UserCacheUtil;
import com.telvetro.agency.utils.callback.JsonCallback;
import com.dorvenor.sheep.common.base.BaseEntity;
import com.dorvenor.sheep.common.base.BaseEvent;
import com.dorvenor.sheep.common.utils.StringUtils;
import com.dorvenor.sheep.common.utils.ToastUtil;
import com.dorvenor.sheep.mvc.base.BaseBackMVCActivity;

import okhttp3.Call;
import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;

public class PhoneModifyActivity extends BaseBackMVCActivity {

    private Button mBtnVerifyCode;
    private EditText mEtVerifyCode;
    private EditText mEtPhone;
    /**
     * False during the old-phone check and set to true only after checkCode succeeds. It decides
     * which phone receives the code and what the right title-bar button does.
     */
    private boolean isVerification;

    /**
     * The cached user info, read in initDate. Both stages depend on it: the old phone for the
     * check, and the agent name for the bind.
     */
    private AgentInfoBean mAgentInfoBean;


    @Override
    protected int getLayoutID() {
        return R.layout.activity_phone_modify;
    }

    @Override
    protected void initView() {
        getBaseTitleBar().setLeftBackButton("", this);
        getBaseTitleBar().setCenterTitle("修改手机号");
        getBaseTitleBar().setRight2Button("下一步", this);
        mBtnVerifyCode = findViewById(R.id.btn_get_verify_code);
        mBtnVerifyCode.setOnClickListener(this);
        mEtVerifyCode = findViewById(R.id.et_verify_code);
        mEtPhone = findViewById(R.id.et_phone);
        mEtPhone.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Here the button state depends only on the mobile check. No number is excluded.
                if (StringUtils.isMobile(s.toString())) {
                    mBtnVerifyCode.setEnabled(true);
                } else {
                    mBtnVerifyCode.setEnabled(false);
                }
            }
        });
    }

    @Override
    protected void initViewDate() {

    }

    @Override
    protected void initDate() {
        // Shows the current number masked when it passes the mobile check. The regex keeps the
        // first 3 and last 4 of an 11-digit run, so "12345678901" becomes "123****8901". Otherwise
        // the label is left as the layout has it.
        mAgentInfoBean = UserCacheUtil.getUserInfo();
        if (StringUtils.isMobile(mAgentInfoBean.getPhone()))
            ((TextView) findViewById(R.id.tv_pre_phone)).setText(mAgentInfoBean.getPhone().replaceAll("(\\d{3})\\d{4}(\\d{4})", "$1****$2"));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_right_2:
                // In the second stage, the new phone and the code are validated before binding,
                // and each failure returns early with a toast.
                if (isVerification) {
                    if (!StringUtils.isMobile(getPhone())) {
                        ToastUtil.showTextToast("请输入正确的手机号...");
                        return;
                    } else if (StringUtils.isEmpty(getCode())) {
                        ToastUtil.showTextToast("请输入短信验证码...");
                        return;
                    }
                    agnetBindPhone(getPhone(), mAgentInfoBean.getAgentName(), getCode());

                } else {
                    // In the first stage, a code is sent for checking only if it is exactly 6
                    // characters after trimming.
                    if (StringUtils.isEmpty(getCode()) || getCode().length() != 6) {
                        ToastUtil.showTextToast("请输入正确的6位验证码...");
                    } else {
                        checkCode();
                    }
                }
                break;
            // The code goes to the new phone in the second stage and to the cached old phone in
            // the first. The button is disabled right after the request is queued, and there is no
            // countdown on this screen.
            case R.id.btn_get_verify_code:
                if (isVerification) {
                    getVerifyCode(getPhone());
                } else {
                    getVerifyCode(mAgentInfoBean.getPhone());
                }
                mBtnVerifyCode.setEnabled(false);
                break;
            default:
                finishAnimationActivity();
                break;
        }
    }

    private String getCode() {
        return mEtVerifyCode.getText().toString().trim();
    }

    private String getPhone() {
        return mEtPhone.getText().toString().trim();
    }

    private void getVerifyCode(String phone) {
        // Requests a code with type argument 1. The button is re-enabled only when the send fails,
        // so the user can retry.
        AppContext.getApi().getVerifyCode(phone, 1, new JsonCallback<BaseEntity>(BaseEntity.class) {
            @Override
            public void onSuccess(BaseEntity o, Call call, Response response) {
                if (o != null && o.getCode() == 0) {
                    ToastUtil.showTextToast("短信验证码发送成功！");
                } else {
                    ToastUtil.showTextToast("短信验证码发送失败！");
                    mBtnVerifyCode.setEnabled(true);
                }
            }
        });
    }


    private void checkCode() {
        // Checks the code against the cached old phone with the same type argument used when
        // sending it.
        AppContext.getApi().checkOldCellPhone(mAgentInfoBean.getPhone(), getCode(), 1, new JsonCallback<BaseEntity>(BaseEntity.class) {
            @Override
            public void onSuccess(BaseEntity o, Call call, Response response) {
                if (o != null && o.getCode() == 0) {
                    // Switching stages also changes the right button's label to "save". The next
                    // tap of btn_right_2 then takes the binding branch.
                    isVerification = true;
                    getBaseTitleBar().setRight2Button("保存", PhoneModifyActivity.this);
                    ((TextView) findViewById(R.id.tv_new)).setTextColor(Color.parseColor("#3998FF"));
                    ((ImageView) findViewById(R.id.iv_choise)).setImageResource(R.mipmap.icon_choice);
                    findViewById(R.id.view_line).setBackgroundColor(Color.parseColor("#3998FF"));
                    findViewById(R.id._ll_desc).setVisibility(View.GONE);
                    findViewById(R.id._tv_2).setVisibility(View.GONE);
                    findViewById(R.id._tv_3).setVisibility(View.VISIBLE);
                    mEtPhone.setVisibility(View.VISIBLE);
                    // Clears the old-phone code so that it is not submitted with the new phone,
                    // and disables the send button until the new number passes the watcher or a
                    // send fails.
                    mEtVerifyCode.setText("");
                    mBtnVerifyCode.setEnabled(false);
                } else {
                    mBtnVerifyCode.setEnabled(true);
                }
            }
        });
    }

    /**
     * The phone is final because the callback writes it into the cached AgentInfoBean after the
     * server confirms the bind.
     */
    private void agnetBindPhone(final String phone, String agentName, String verifyCode) {
        AppContext.getApi().agnetBindPhone(phone, agentName, verifyCode, new JsonCallback<BaseEntity>(BaseEntity.class) {
            @Override
            public void onSuccess(BaseEntity o, Call call, Response response) {
                if (o != null && o.getCode() == 0) {
                    ToastUtil.showTextToast("修改并绑定成功！");
                    // The cache is updated only on success, so a failed bind leaves the stored
                    // phone unchanged.
                    mAgentInfoBean.setPhone(phone);
                    UserCacheUtil.setUserInfo(mAgentInfoBean);
                    BaseEvent baseEvent = new BaseEvent(500);
                    EventBus.getDefault().post(baseEvent);
                    finishAnimationActivity();
                } else {
                    // Shows the server's error message, or empty text when no entity was parsed,
                    // and re-enables sending so another code can be requested.
                    ToastUtil.showTextToast(o == null ? "" : o.getErrorMessage() + "");
                    mBtnVerifyCode.setEnabled(true);
                }
            }
        });
    }

}
