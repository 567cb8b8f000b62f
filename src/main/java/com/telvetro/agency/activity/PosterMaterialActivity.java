/*
 * Hosts three poster-material lists (theme, house type, video) in one container, switched by three
 * radio buttons. bindEventListener selects the initial tab, then attaches listeners that repaint
 * the buttons and call setTabSelection. setTabSelection creates each list fragment lazily on first
 * use and afterwards only hides and shows the existing ones. This keeps each list's state when the
 * user switches between tabs.
 */
package com.telvetro.agency.activity;

import android.graphics.Color;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.RadioButton;

import com.telvetro.agency.R;
import com.telvetro.agency.delegate.PosterMaterialDelegate;
import com.telvetro.agency.fragment.PosterMaterialListFragment;
import com.dorvenor.sheep.mvp.base.backactivity.BaseBackActivity;

import java.util.ArrayList;
import java.util.List;

public class PosterMaterialActivity extends BaseBackActivity<PosterMaterialDelegate> {

    public static final String EXTRA_IS_LOCK_HOUSE_TYPE = "EXTRA_IS_LOCK_HOUSE_TYPE";
    public static final String EXTRA_POSTER_TYPE = "EXTRA_POSTER_TYPE";

    /**
     * 0 主题海报
     * 1 户型海报
     * 2 视频
     */
    private int mPosterType;

    public boolean isLockHouseType;

    public List<Integer> mHouseIds = new ArrayList<>();

    private PosterMaterialListFragment mHouseFragment;
    private PosterMaterialListFragment mVideoFragment;
    private PosterMaterialListFragment mThemeFragment;

    private FragmentTransaction mTrans;

    private RadioButton mRbTheme;
    private RadioButton mRbVideo;
    private RadioButton mRbHouse;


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

        getBaseTitleBar().setCenterTitle("主题海报");
        getBaseTitleBar().setLeftBackButton("", this);

        mRbTheme = mViewDelegate.get(R.id.rb_theme);
        mRbVideo = mViewDelegate.get(R.id.rb_video);
        mRbHouse = mViewDelegate.get(R.id.rb_house);

        //主题海报
        mPosterType = 0;
        // mPosterType is set to 0 just above, so only the theme case runs and the theme tab is
        // always the starting one.
        switch (mPosterType) {
            case 0:
                mRbTheme.setChecked(true);
                mRbTheme.setBackgroundResource(R.color.common_white);
                setTabSelection(0);
                break;
            case 1:
                mRbHouse.setChecked(true);
                mRbHouse.setBackgroundResource(R.color.common_white);
                setTabSelection(1);
                break;
            case 2:
                mRbVideo.setChecked(true);
                mRbVideo.setBackgroundResource(R.color.common_white);
                setTabSelection(2);
                break;
        }

        // Listeners are attached only after the initial setChecked. This keeps the starting
        // selection from triggering a second setTabSelection call. Checked buttons get a white
        // background and unchecked ones revert to #EEEEEE.
        mRbTheme.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    buttonView.setBackgroundResource(R.color.common_white);
                    setTabSelection(0);
                } else {
                    buttonView.setBackgroundColor(Color.parseColor("#EEEEEE"));
                }
            }
        });

        // The video button maps to index 2 and the house button to index 1. The order differs from
        // the order the buttons are declared in, so keep these indices consistent with
        // getInstance.
        mRbVideo.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    buttonView.setBackgroundResource(R.color.common_white);
                    setTabSelection(2);
                } else {
                    buttonView.setBackgroundColor(Color.parseColor("#EEEEEE"));
                }
            }
        });

        mRbHouse.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    buttonView.setBackgroundResource(R.color.common_white);
                    setTabSelection(1);
                } else {
                    buttonView.setBackgroundColor(Color.parseColor("#EEEEEE"));
                }
            }
        });

    }

    @Override
    protected Class<PosterMaterialDelegate> getDelegateClass() {
        return PosterMaterialDelegate.class;
    }

    @Override
    protected void initData() {
    }

    /**
     * @param index 0主题, 1户型, 2视频
     */
    private void setTabSelection(int index) {
        if (mThemeFragment == null)
            mThemeFragment = (PosterMaterialListFragment) getSupportFragmentManager().findFragmentByTag("poster_theme");
        if (mHouseFragment == null)
            mHouseFragment = (PosterMaterialListFragment) getSupportFragmentManager().findFragmentByTag("poster_house");
        if (mVideoFragment == null)
            mVideoFragment = (PosterMaterialListFragment) getSupportFragmentManager().findFragmentByTag("poster_video");
        mTrans = getSupportFragmentManager().beginTransaction();
        hideFragments(mTrans);
        switch (index) {
            case 0:
                if (mThemeFragment == null) {
                    mThemeFragment = PosterMaterialListFragment.getInstance(0);
                    mTrans.add(R.id.fragment_content, mThemeFragment, "poster_theme");
                } else {
                    mTrans.show(mThemeFragment);
                }
                break;

            case 1:
                if (mHouseFragment == null) {
                    mHouseFragment = PosterMaterialListFragment.getInstance(1);
                    mTrans.add(R.id.fragment_content, mHouseFragment, "poster_house");
                } else {
                    mTrans.show(mHouseFragment);
                }
                break;
            case 2:
                if (mVideoFragment == null) {
                    mVideoFragment = PosterMaterialListFragment.getInstance(2);
                    mTrans.add(R.id.fragment_content, mVideoFragment, "poster_video");
                } else {
                    mTrans.show(mVideoFragment);
                }
                break;
        }

        // commitAllowingStateLoss lets the switch go through even after the activity's state has
        // been saved. In that case the change may not survive the activity being recreated.
        mTrans.commitAllowingStateLoss();
    }

    /**
     * Only fragments already created are hidden. Tabs never visited have no fragment yet.
     */
    private void hideFragments(FragmentTransaction transaction) {
        if (mThemeFragment != null) {
            transaction.hide(mThemeFragment);
        }
        if (mHouseFragment != null) {
            transaction.hide(mHouseFragment);
        }

        if (mVideoFragment != null) {
            transaction.hide(mVideoFragment);

        }
    }


    /**
     * The only listener this class registers with itself is the title bar's back button, so any
     * click here closes the screen.
     */
    @Override
    public void onClick(View v) {
        finishAnimationActivity();
    }

}
