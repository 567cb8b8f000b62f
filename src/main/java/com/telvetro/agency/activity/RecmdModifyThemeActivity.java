/*
 * Edits a recommendation's title and description, prefilled from the recmd_title and recmd_desc
 * extras, and returns both through setResult when the user changed either. Text watchers keep live
 * length counters and raise isModify. The flag is cleared after prefilling because setText also
 * fires the watchers. The next-step button requires both fields to be non-empty after trimming.
 */
package com.telvetro.agency.activity;

import android.content.Intent;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.telvetro.agency.R;
import com.dorvenor.sheep.common.utils.StringUtils;
import com.dorvenor.sheep.common.utils.ToastUtil;
import com.dorvenor.sheep.mvc.base.BaseBackMVCActivity;

/**
 * 标题&描述
 */
public class RecmdModifyThemeActivity extends BaseBackMVCActivity {

    private EditText mEtTitle;
    private EditText mEtDesc;
    private TextView mTvTitleNum;
    private TextView mTvDescNum;

    /**
     * True once either field has been edited after the prefill.
     */
    private boolean isModify;

    @Override
    protected void initView() {
        getBaseTitleBar().setLeftBackButton("", this);
        getBaseTitleBar().setCenterTitle("编辑标题&描述");
        getBaseTitleBar().setRight2Button("下一步", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both fields must hold non-blank text. The check runs before the modified test,
                // so an unchanged but empty field still blocks closing through this button.
                if (StringUtils.isEmpty(mEtTitle.getText().toString().trim()) || StringUtils
                        .isEmpty(mEtDesc.getText().toString().trim())) {
                    ToastUtil.showTextToast("标题或描述不能为空!");
                    return;
                }

                if (isModify) {
                    Intent intent = new Intent();
                    intent.putExtra("recmd_title", mEtTitle.getText().toString().trim());
                    intent.putExtra("recmd_desc", mEtDesc.getText().toString().trim());

                    // When nothing changed no result is set, so the caller receives the default
                    // cancelled result.
                    setResult(RESULT_OK, intent);
                }

                finishAnimationActivity();
            }
        });

        mEtTitle = findViewById(R.id.et_title);
        mEtDesc = findViewById(R.id.et_desc);
        mTvTitleNum = findViewById(R.id.tv_title_count);
        mTvDescNum = findViewById(R.id.tv_desc_count);

        mEtTitle.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                // Any edit counts except one on an empty field that inserts nothing, such as
                // deleting from empty text.
                if (s.length() > 0 || after > 0) {
                    isModify = true;
                }
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Shows the current length against 24; this code only displays the count and does
                // not cut longer text.
                mTvTitleNum.setText(s.length() + "/24");
            }
        });

        mEtDesc.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                if (s.length() > 0 || after > 0) {
                    isModify = true;
                }
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Same display-only counter, against 1000.
                mTvDescNum.setText(s.length() + "/1000");
            }
        });

        if (!StringUtils.isEmpty(getIntent().getStringExtra("recmd_title"))) {
            mEtTitle.setText(getIntent().getStringExtra("recmd_title"));
        }

        if (!StringUtils.isEmpty(getIntent().getStringExtra("recmd_desc"))) {
            mEtDesc.setText(getIntent().getStringExtra("recmd_desc"));
        }
        // Prefilling with setText triggered the watchers above, so the flag is reset to count only
        // edits made by the user.
        isModify = false;

    }

    @Override
    protected void initViewDate() {

    }

    @Override
    protected int getLayoutID() {
        return R.layout.activity_recmd_theme_modify;
    }

    @Override
    protected void initDate() {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Only the back button is routed here, and it closes without a result.
            default:
                finishAnimationActivity();
                break;
        }
    }

}
