/*
 * A full-screen step that asks for a real name, a phone number and an SMS code, and binds the
 * phone to the cached agent account. A text watcher enables the code button only while the phone
 * text is a valid mobile number. onClick either requests a code, or checks all three fields before
 * calling agnetBindPhone. On success the cached AgentInfoBean gets the new name and phone,
 * MainActivity is started, and this screen finishes.
 */
package com.telvetro.agency.activity;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.telvetro.agency.AppContext;
import com.telvetro.agency.MainActivity;
import com.telvetro.agency.R;
import com.telvetro.agency.entitys.AgentInfoBean;
import com.telvetro.agency.utils.UserCacheUtil;
import com.telvetro.agency.utils.callback.JsonCallback;
import com.dorvenor.sheep.common.base.BaseEntity;
import com.dorvenor.sheep.common.imageloder.ImageLoader;
import com.dorvenor.sheep.common.utils.StringUtils;
import com.dorvenor.sheep.common.utils.ToastUtil;
import com.dorvenor.sheep.mvc.base.BaseMVCActivity;

import okhttp3.Call;
import okhttp3.Response;

public class PhoneBindActivity extends BaseMVCActivity {

    private EditText mEtPhone,mEtVerifyCode,mEtname;
    private Button mBtnVerifyCode;
    private TextView mTvName;
    /**
     * Loaded from the user cache in initDate. It is changed in place when binding succeeds and
     * then written back to the cache.
     */
    private AgentInfoBean mAgentInfoBean;

    @Override
    protected boolean isShowTitleBar() {
        return false;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Returns false for every key without calling super. This skips Activity's default key
        // handling, including the Back key closing the screen, so the user has to complete the
        // binding to leave.
        return false;
    }

    @Override
    protected void initView() {
        findViewById(R.id.btn_bind_phone).setOnClickListener(this);
        mBtnVerifyCode = (Button) findViewById(R.id.btn_get_verify_code);
        mTvName = (TextView) findViewById(R.id.tv_agent_name);
        mEtname = (EditText) findViewById(R.id.et_name);
        mEtPhone = (EditText) findViewById(R.id.et_phone);
        mEtVerifyCode = (EditText) findViewById(R.id.et_verify_code);

        mEtPhone.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Re-evaluated after every edit, so the button state follows the current text. It
                // checks the raw text, while the bind click checks the trimmed getPhone value.
                if (StringUtils.isMobile(editable.toString())){
                    mBtnVerifyCode.setEnabled(true);
                }else {
                    mBtnVerifyCode.setEnabled(false);
                }
            }
        });
        mBtnVerifyCode.setOnClickListener(this);
    }

    @Override
    protected void initDate() {
        mAgentInfoBean =  UserCacheUtil.getUserInfo();
        ImageLoader.getInstance().displayCircleImage(mContext, mAgentInfoBean.getAvatarImagePath(),
                (ImageView)findViewById(R.id.user_avatar), R.mipmap.icon_defaultavatar);
        mTvName.setText(""+ mAgentInfoBean.getAgentName());
    }

    /**
     * Each getter trims the field text, so input made only of spaces counts as empty in the checks
     * in onClick.
     */
    private String getName() {
        return mEtname.getText().toString().trim();
    }
    private String getPhone() {
        return mEtPhone.getText().toString().trim();
    }
    private String getCode() {
        return mEtVerifyCode.getText().toString().trim();
    }
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_get_verify_code:
                getVerifyCode();
                break;
            case R.id.btn_bind_phone:
                // The checks run in the order phone, name, code, and only the first failure is
                // reported. All three must pass before the request is sent.
                if (!StringUtils.isMobile(getPhone())){
                    ToastUtil.showTextToast("请输入正确的手机号...");
                }else if (StringUtils.isEmpty(getName())){
                    ToastUtil.showTextToast("请输入真实姓名...");
                }else if (StringUtils.isEmpty(getCode())){
                    ToastUtil.showTextToast("请输入短信验证码...");
                }else {
                    agnetBindPhone(getPhone(), getName(), getCode());
                }
                break;
            default:
                finishAnimationActivity();
                break;
        }
        // super.onClick runs after the switch for every click, including clicks already handled
        // above.
        super.onClick(view);
    }

    private void getVerifyCode() {
        // Sends the current trimmed phone text. The button is only enabled while the field holds a
        // mobile-valid number, so this normally carries one.
        AppContext.getApi().getVerifyCode(getPhone(), 1, new JsonCallback<BaseEntity>(BaseEntity.class) {
            @Override
            public void onSuccess(BaseEntity baseEntity, Call call, Response response) {
                if (baseEntity != null && baseEntity.getCode() == 0){
                    ToastUtil.showTextToast("短信验证码发送成功！");
                }else {
                    ToastUtil.showTextToast("短信验证码发送失败！");
                }
            }
        });
    }

    /**
     * name and phone are final so the callback can copy them into the cached user info once the
     * server confirms.
     */
    private void agnetBindPhone(final String phone, final String name, String code) {
        AppContext.getApi().agnetBindPhone(phone, name, code, new JsonCallback<BaseEntity>(BaseEntity.class) {
            @Override
            public void onSuccess(BaseEntity baseEntity, Call call, Response response) {
                if (baseEntity != null && baseEntity.getCode() == 0){
                    ToastUtil.showTextToast("绑定成功！");
                    mAgentInfoBean.setAgentName(name);
                    mAgentInfoBean.setPhone(phone);
                    // Writing the updated bean back keeps other screens that read UserCacheUtil
                    // consistent with the new name and phone.
                    UserCacheUtil.setUserInfo(mAgentInfoBean);
                    // Opens MainActivity with false. finish then removes this screen, since Back
                    // was blocked while it was shown.
                    MainActivity.startAction(PhoneBindActivity.this,false);
                    finish();
                }else {
                    // A failed bind turns the code button back on so that a new code can be
                    // requested.
                    mBtnVerifyCode.setEnabled(true);
                }
            }
        });
    }

    @Override
    protected int getLayoutID() {
        return R.layout.activity_bind_phone;
    }

    @Override
    protected void initViewDate() {
    }
}
