/*
 * Collects feedback text and a contact from two fields and submits them. The title bar submit
 * button checks that both trimmed fields are non-empty, toasting a prompt and stopping at the
 * first empty one. Only then does agentSaveSuggest send the two values. A response with code 0
 * shows a thank-you toast and closes the screen. A watcher on the content field keeps a live
 * character counter out of 400.
 */
package com.telvetro.agency.activity;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.telvetro.agency.AppContext;
import com.telvetro.agency.R;
import com.telvetro.agency.utils.callback.JsonCallback;
import com.dorvenor.sheep.common.base.BaseEntity;
import com.dorvenor.sheep.common.utils.StringUtils;
import com.dorvenor.sheep.common.utils.ToastUtil;
import com.dorvenor.sheep.mvc.base.BaseBackMVCActivity;

import okhttp3.Call;
import okhttp3.Response;

public class FeedBackActivity extends BaseBackMVCActivity {

    private EditText mEtContent;
    private EditText mEtContact;
    private TextView mTvCount;

    @Override
    protected int getLayoutID() {
        return R.layout.activity_feed_back;
    }

    @Override
    protected void initDate() {

    }

    @Override
    protected void initViewDate() {

    }

    @Override
    protected void initView() {
        getBaseTitleBar().setLeftBackButton("", this);
        getBaseTitleBar().setCenterTitle("意见反馈");
        // The listener uses mEtContent and mEtContact, which are looked up below; that works
        // because it only runs on a later click, after initView has finished.
        getBaseTitleBar().setRight2Button("提交", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(StringUtils.isEmpty(mEtContent.getText().toString().trim())){
                    ToastUtil.showTextToast("请填写反馈内容...");
                    return;
                }
                if(StringUtils.isEmpty(mEtContact.getText().toString().trim())){
                    ToastUtil.showTextToast("请留下您的联系方式...");
                    return;
                }
                agentSaveSuggest();
            }
        });
        mEtContent = findViewById(R.id.et_content);
        mEtContact = findViewById(R.id.et_contact);
        mTvCount = findViewById(R.id.tv_count);
        mEtContent.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Counts the untrimmed length, so spaces count too; for example, 12 typed
                // characters show "12/400".
                mTvCount.setText(editable.length()+"/400");
            }
        });

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            default:
                finishAnimationActivity();
                break;
        }
    }



    private void agentSaveSuggest() {
        // Sends the same trimmed values that were checked above. A null body or a non-zero code
        // does nothing, so the screen stays open with the input kept.
        AppContext.getApi().agentSaveSuggest(mEtContent.getText().toString().trim(), mEtContact.getText().toString().trim(), new JsonCallback(BaseEntity.class) {
            @Override
            public void onSuccess(Object datas, Call call, Response response) {
                BaseEntity mBaseEntity = (BaseEntity) datas;
                if(mBaseEntity != null && mBaseEntity.getCode() == 0){
                    ToastUtil.showTextToast("提交成功，感谢您的反馈！");
                    finishAnimationActivity();
                }
            }
        });
    }
}
