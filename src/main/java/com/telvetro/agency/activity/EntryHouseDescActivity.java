/*
 * Edits a house listing's title and description and hands them back to the caller. startAction
 * launches it for a result with the current values. initView wires live character counters,
 * prefills both fields and installs a save action that requires a non-blank title. Save returns
 * both trimmed strings with RESULT_OK; any other exit finishes without setting a result.
 */
package com.telvetro.agency.activity;

import android.app.Activity;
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
 * Description: 创建房源 -- 房屋描述界面
 */
public class EntryHouseDescActivity extends BaseBackMVCActivity {

    public static final String EXTRA_HOUSE_TITLE = "EXTRA_HOUSE_TITLE";
    public static final String EXTRA_HOUSE_DESC = "EXTRA_HOUSE_DESC";

    private EditText mEtTitle, mEtDesc;
    private TextView mTvTitleNum, mTvDescNum;

    /**
     * Opens this screen for a result with a slide-in transition; null or empty values start the
     * matching field blank.
     */
    public static void startAction(Activity activity, String title, String desc, int requestCode) {
        Intent intent = new Intent(activity, EntryHouseDescActivity.class);
        intent.putExtra(EXTRA_HOUSE_TITLE, title);
        intent.putExtra(EXTRA_HOUSE_DESC, desc);
        activity.startActivityForResult(intent, requestCode);
        activity.overridePendingTransition(R.anim.in_from_right, R.anim.out_of_left);
    }

    @Override
    protected int getLayoutID() {
        return R.layout.activity_entry_house_desc;
    }

    @Override
    protected void initView() {
        getBaseTitleBar().setLeftBackButton("", this);
        getBaseTitleBar().setCenterTitle("房屋描述");
        getBaseTitleBar().setRight2Button("保存", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only the title is mandatory; a blank description is accepted and returned as an
                // empty string.
                if (StringUtils.isEmpty(mEtTitle.getText().toString().trim())) {
                    ToastUtil.showTextToast("标题不能为空!");
                    return;
                }
                Intent intent = new Intent();
                // Both values are trimmed before returning, so spaces typed around the text are
                // dropped.
                intent.putExtra(EXTRA_HOUSE_TITLE, mEtTitle.getText().toString().trim());
                intent.putExtra(EXTRA_HOUSE_DESC, mEtDesc.getText().toString().trim());
                setResult(RESULT_OK, intent);
                finishAnimationActivity();
            }
        });
        mEtTitle = (EditText) findViewById(R.id.et_title);
        mEtDesc = (EditText) findViewById(R.id.et_desc);

        mTvTitleNum = (TextView) findViewById(R.id.tv_title_count);
        mTvDescNum = (TextView) findViewById(R.id.tv_desc_count);

        mEtTitle.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Shows the current length against 30, e.g. 12 characters give "12/30"; this
                // watcher only displays the count and does not shorten the text.
                mTvTitleNum.setText(editable.length() + "/30");
            }
        });
        mEtDesc.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Same counter for the description against 1000, e.g. 250 characters give
                // "250/1000".
                mTvDescNum.setText(editable.length() + "/1000");
            }
        });

        // Prefilling runs after the watchers are attached, so setText also brings both counters to
        // the initial lengths.
        if (!StringUtils.isEmpty(getIntent().getStringExtra(EXTRA_HOUSE_TITLE))) {
            mEtTitle.setText(getIntent().getStringExtra(EXTRA_HOUSE_TITLE));
        }
        if (!StringUtils.isEmpty(getIntent().getStringExtra(EXTRA_HOUSE_DESC))) {
            mEtDesc.setText(getIntent().getStringExtra(EXTRA_HOUSE_DESC));
        }
    }

    @Override
    protected void initDate() {

    }

    @Override
    protected void initViewDate() {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // The back button is the only view sending clicks here, so leaving this way returns no
            // data to the caller.
            default:
                finishAnimationActivity();
                break;
        }
    }
}
