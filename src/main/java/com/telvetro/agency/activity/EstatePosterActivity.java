/*
 * Shows an estate's promotional posters as two switchable fragments, chosen with a pair of radio
 * buttons. bindEventListener reads the starting type and the estate id from the intent, checks the
 * matching button and shows its fragment, and only then attaches the change listeners.
 * setTabSelection hides whichever fragments exist and then adds or shows the chosen one in a
 * single transaction. Each fragment is therefore created once, on first use, and reused after
 * that.
 */
package com.telvetro.agency.activity;

import android.graphics.Color;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.RadioButton;

import com.telvetro.agency.R;
import com.telvetro.agency.delegate.PosterMaterialDelegate;
import com.telvetro.agency.fragment.EstatePosterFragment;
import com.dorvenor.sheep.mvp.base.backactivity.BaseBackActivity;

@SuppressWarnings("all")
public class EstatePosterActivity extends BaseBackActivity<PosterMaterialDelegate> {


    private RadioButton mRbTheme;
    private RadioButton mRbVideo;

    /**
     * Starting poster type from EXTRA_POSTER_TYPE, default 0. Only 0 and 2 pick a fragment; any
     * other value leaves both buttons unchecked and no fragment shown.
     */
    private int mPosterType = 0;
    private int mEstateId;

    private FragmentTransaction mTrans;

    private EstatePosterFragment mThemeFragment;
    private EstatePosterFragment mVideoFragment;

    @Override
    public void onResume() {
        super.onResume();

    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    protected boolean isShowTitleBar() {
        return super.isShowTitleBar();
    }

    @Override
    protected void bindEventListener() {

        getBaseTitleBar().setCenterTitle("推广海报");
        getBaseTitleBar().setLeftBackButton("",this);

        mRbTheme = mViewDelegate.get(R.id.rb_theme);
        mRbVideo = mViewDelegate.get(R.id.rb_video);

        // Hiding rb_house leaves only the theme and video choices.
        mViewDelegate.get(R.id.rb_house).setVisibility(View.GONE);

        mPosterType = getIntent().getIntExtra("EXTRA_POSTER_TYPE",0);
        mEstateId = getIntent().getIntExtra("EstateId",0);

        // The change listeners are attached after this switch, so checking the starting button
        // here does not fire them; setTabSelection is called directly instead.
        switch (mPosterType){
            case 0:
                mRbTheme.setChecked(true);
                mRbTheme.setBackgroundResource(R.color.common_white);
                setTabSelection(0);
                break;
            case 2:
                mRbVideo.setChecked(true);
                mRbVideo.setBackgroundResource(R.color.common_white);
                setTabSelection(2);
                break;
        }

        mRbTheme.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if(isChecked){
                    buttonView.setBackgroundResource(R.color.common_white);
                    setTabSelection(0);
                }else {
                    // An unchecked button turns grey while the newly checked one turns white, so
                    // the pair always marks the fragment on screen.
                    buttonView.setBackgroundColor(Color.parseColor("#EEEEEE"));
                }
            }
        });
        mRbVideo.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if(isChecked){
                    buttonView.setBackgroundResource(R.color.common_white);
                    setTabSelection(2);
                }else {
                    buttonView.setBackgroundColor(Color.parseColor("#EEEEEE"));
                }
            }
        });
    }

    @Override
    protected void initData() {

    }

    @Override
    protected Class<PosterMaterialDelegate> getDelegateClass() {
        return PosterMaterialDelegate.class;
    }

    /**
     * Index 0 is the theme fragment and 2 the video fragment, matching the type passed to
     * EstatePosterFragment.getInstance; any other index only hides both. commitAllowingStateLoss
     * lets the switch run even after state has been saved, but such a change is then not restored.
     */
    private void setTabSelection(int index) {
        if (mThemeFragment == null)
            mThemeFragment = (EstatePosterFragment) getSupportFragmentManager().findFragmentByTag("poster_theme");
        if (mVideoFragment == null)
            mVideoFragment = (EstatePosterFragment) getSupportFragmentManager().findFragmentByTag("poster_video");
        mTrans = getSupportFragmentManager().beginTransaction();
        hideFragments(mTrans);
        switch (index) {
            case 0:
                if (mThemeFragment == null) {
                    mThemeFragment = EstatePosterFragment.getInstance(mEstateId,0);
                    mTrans.add(R.id.fragment_content, mThemeFragment, "poster_theme");
                } else {
                    mTrans.show(mThemeFragment);
                }
                break;
            case 2:
                if (mVideoFragment == null) {
                    mVideoFragment = EstatePosterFragment.getInstance(mEstateId,2);
                    mTrans.add(R.id.fragment_content, mVideoFragment, "poster_video");
                } else {
                    mTrans.show(mVideoFragment);
                }
                break;
        }
        mTrans.commitAllowingStateLoss();
    }

    private void hideFragments(FragmentTransaction transaction) {
        if (mThemeFragment != null)
            transaction.hide(mThemeFragment);
        if (mVideoFragment != null)
            transaction.hide(mVideoFragment);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            default:  finishAnimationActivity();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

    }
}
