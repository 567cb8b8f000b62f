/*
 * Hosts one of two search fragments, chosen by the "action_type" Intent extra, below a clearable
 * search field, and forwards each non-empty change in the field to that fragment's raLoad.
 * bindEventListener picks or restores the fragment before wiring the text watcher, so mFragment is
 * set when typing starts. A missing extra closes the screen before any listener on the field is
 * attached.
 */
package com.telvetro.agency.activity;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

import com.telvetro.agency.R;
import com.telvetro.agency.delegate.SearchDelegate;
import com.telvetro.agency.fragment.CommunitySearchFragment;
import com.telvetro.agency.fragment.CustomerSearchFragment;
import com.telvetro.agency.widget.ClearEditText;
import com.dorvenor.sheep.common.exception.BaseException;
import com.dorvenor.sheep.common.utils.StringUtils;
import com.dorvenor.sheep.mvp.base.backactivity.BaseBackActivity;

public class SearchActivity extends BaseBackActivity<SearchDelegate> {

    private Fragment mFragment;
    /**
     * Value of the "action_type" extra. It selects the fragment at creation and the cast in the
     * text watcher, so both always agree.
     */
    private String mActionType;

    private ClearEditText mClearEditText;
    /**
     * The two accepted action_type values; any other string adds no fragment.
     */
    public static final String CUSTOMER_SEARCH = "CUSTOMER_SEARCH";
    public static final String COMMUNITY_SEARCH = "COMMUNITY_SEARCH";

    @Override
    protected boolean isShowTitleBar() {
        // No shared title bar is shown; the layout's tv_cancel closes the screen instead.
        return false;
    }

    @Override
    protected Class<SearchDelegate> getDelegateClass() {
        return SearchDelegate.class;
    }

    @Override
    protected void bindEventListener() {
        mViewDelegate.setOnClickListener(this, R.id.tv_cancel);
        mActionType = getIntent().getStringExtra("action_type");

        // Setup stops here, so no fragment or text watcher exists when the extra is missing.
        if (mActionType == null) {
            new BaseException("action_type 传递数据异常");
            finishAnimationActivity();
            return;

        } else if (getSupportFragmentManager().findFragmentById(R.id.content_frame) != null) {
            // Recreated: the fragment manager has already restored the search fragment.
            mFragment = getSupportFragmentManager().findFragmentById(R.id.content_frame);
        } else {
            // On first creation the fragment matching mActionType is added to content_frame. An
            // unknown value matches no case, so an empty transaction is committed and mFragment
            // stays null.
            FragmentManager supportFragmentManager = getSupportFragmentManager();
            FragmentTransaction beginTransaction = supportFragmentManager.beginTransaction();

            switch (mActionType) {
                case CUSTOMER_SEARCH:
                    mFragment = CustomerSearchFragment.getInstance();
                    beginTransaction.add(R.id.content_frame, mFragment);
                    break;
                case COMMUNITY_SEARCH:
                    mFragment = CommunitySearchFragment.getInstance();
                    beginTransaction.add(R.id.content_frame, mFragment);
                    break;
            }
            beginTransaction.commit();
        }

        mClearEditText = mViewDelegate.get(R.id.filter_edit);

        // 根据输入框输入值的改变来过滤搜索

        mClearEditText.addTextChangedListener(new TextWatcher() {

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Empty input is ignored, so clearing the field does not reload results.
                if (StringUtils.isEmpty(s.toString())) {

                    return;
                }

                // The cast matches the fragment created or restored for the same action type; an
                // unknown type matches no case here either, so a null mFragment is never used.
                switch (mActionType) {
                    case CUSTOMER_SEARCH:
                        ((CustomerSearchFragment) mFragment).raLoad(s.toString());
                        break;
                    case COMMUNITY_SEARCH:
                        ((CommunitySearchFragment) mFragment).raLoad(s.toString());
                        break;
                }

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    @Override
    protected void initData() {

    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

        }
        // Any click here, including tv_cancel, finishes the screen.
        finishAnimationActivity();
    }
}
