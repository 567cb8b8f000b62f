/*
 * Shows one customer-list fragment under a radio group of filters and reloads that fragment with a
 * customer type code whenever the checked button changes. The fragment is first looked up in
 * content_frame, so a recreated activity reuses the existing instance. It is added only when not
 * already attached. The back button closes the screen.
 */
package com.telvetro.agency.activity;

import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.RadioGroup;

import com.telvetro.agency.R;
import com.telvetro.agency.delegate.RecmdSettingCustomerDelegate;
import com.telvetro.agency.fragment.RecmdCustomerFragment;
import com.dorvenor.sheep.mvp.base.backactivity.BaseBackActivity;

public class RecmdSettingCustomerActivity extends BaseBackActivity<RecmdSettingCustomerDelegate> {


    /**
     * Type codes passed to RecmdCustomerFragment.getInstance and reLoad; ALL is also the initial
     * filter.
     */
    public static final int ALL = 0;
    public static final int ATTENTION_TYPE = 1; //	关注尖客
    public static final int PUSH_TYPE = 2; //	重点推送
    public static final int POTENTIAL_TYPE = 3; //	潜在客户


    RecmdCustomerFragment mRecmdCustomerFragment;

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    protected void initData() {

    }

    @Override
    protected boolean isShowTitleBar() {
        return super.isShowTitleBar();
    }

    @Override
    protected void bindEventListener() {
        getBaseTitleBar().setCenterTitle("选择客户");
        getBaseTitleBar().setLeftBackButton("", this);

        // Reuses the fragment the FragmentManager restored into content_frame, if any; a new one
        // starts with ALL.
        mRecmdCustomerFragment = (RecmdCustomerFragment) getSupportFragmentManager()
                .findFragmentById(R.id.content_frame);
        if (mRecmdCustomerFragment == null) {
            mRecmdCustomerFragment = RecmdCustomerFragment.getInstance(ALL);
        }

        ((RadioGroup) mViewDelegate.get(R.id.rg_group)).setOnCheckedChangeListener(new RadioGroup
                .OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {

                // Each radio id maps to one type code, and ids not listed leave the list
                // unchanged.
                switch (checkedId) {
                    case R.id.rb_all:
                        mRecmdCustomerFragment.reLoad(ALL);
                        break;
                    case R.id.rb_attention:
                        mRecmdCustomerFragment.reLoad(ATTENTION_TYPE);
                        break;
                    case R.id.rb_potential:
                        mRecmdCustomerFragment.reLoad(POTENTIAL_TYPE);
                        break;
                    case R.id.rb_push:
                        mRecmdCustomerFragment.reLoad(PUSH_TYPE);
                        break;
                    default:
                        break;
                }

            }
        });


        FragmentManager sfm = getSupportFragmentManager();
        // Prevents adding a second copy when the restored fragment is already attached.
        if (!mRecmdCustomerFragment.isAdded()) {
            FragmentTransaction transaction = sfm.beginTransaction();
            transaction.add(R.id.content_frame, mRecmdCustomerFragment);
            transaction.commit();
        }

    }

    @Override
    protected Class<RecmdSettingCustomerDelegate> getDelegateClass() {
        return RecmdSettingCustomerDelegate.class;
    }

    @Override
    public void onClick(View v) {
        // Only the back button is registered here, so every click closes the screen.
        switch (v.getId()) {
            default:
                finishAnimationActivity();
                break;
        }
    }


}
