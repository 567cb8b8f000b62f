/*
 * Shows an estate's report records as three pages of the same fragment type, one for each filter
 * code ALL, HAVE_LOOK and HAVE_CLINCH. bindEventListener reads the estate id and name from the
 * intent and titles the screen with the name, or "报备记录" when the name is empty. It then builds the
 * pages. All three fragments are created up front and held in mFragments, and the pager adapter
 * returns those same instances by position.
 */
package com.telvetro.agency.activity;

import android.os.Parcelable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;

import com.telvetro.agency.R;
import com.telvetro.agency.delegate.EstateReportVisitDelegate;
import com.telvetro.agency.fragment.EstateReportVisitFragment;
import com.telvetro.agency.widget.tablayout.SlidingTabLayout;
import com.dorvenor.sheep.common.utils.StringUtils;
import com.dorvenor.sheep.mvp.base.backactivity.BaseBackActivity;

import java.util.ArrayList;

public class EstateReportVisitActivity extends BaseBackActivity<EstateReportVisitDelegate> {

    /**
     * Filter codes passed to each page's fragment; initTab adds them in the same order as mTitles.
     */
    public static final int ALL = 1;
    public static final int HAVE_LOOK = 2;
    public static final int HAVE_CLINCH = 3;
    private int mEstateId;
    private String mEstateName;
    private ArrayList<Fragment> mFragments = new ArrayList<>();
    private final  String[] mTitles = {"全部","已带看","已成交"};
    private SlidingTabLayout mTabLayout;
    private ViewPager mViewPager;
    private MyPagerAdapter mAdapter;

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
        mEstateId = getIntent().getIntExtra("EXTRA_ESTATE_ID",0);
        mEstateName = getIntent().getStringExtra("EXTRA_ESTATE_NAME");
        getBaseTitleBar().setLeftBackButton("", this);
        getBaseTitleBar().setCenterTitle(StringUtils.isEmpty(mEstateName)?"报备记录":mEstateName);

        mViewPager = mViewDelegate.get(R.id.id_viewpager);
        mTabLayout = mViewDelegate.get(R.id.tab_layout);

        initTab();
    }

    @Override
    protected void initData() {

    }

    @Override
    protected Class<EstateReportVisitDelegate> getDelegateClass() {
        return EstateReportVisitDelegate.class;
    }

    private void initTab() {
        mFragments.add(EstateReportVisitFragment.getInstance(mEstateId, ALL));
        mFragments.add(EstateReportVisitFragment.getInstance(mEstateId, HAVE_LOOK));
        mFragments.add(EstateReportVisitFragment.getInstance(mEstateId, HAVE_CLINCH));

        mAdapter = new MyPagerAdapter(getSupportFragmentManager());
        mViewPager.setAdapter(mAdapter);
        // A limit equal to the page count keeps all three pages attached, so switching tabs does
        // not rebuild them.
        mViewPager.setOffscreenPageLimit(mTitles.length);
        // The tab strip is linked only after the pager already has its adapter and pages.
        mTabLayout.setViewPager(mViewPager);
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

    /**
     * getItem returns the prebuilt fragments instead of creating new ones. destroyItem and
     * saveState are overridden so the adapter neither removes nor saves its pages, and the same
     * three instances last as long as the activity.
     */
    private class MyPagerAdapter extends FragmentStatePagerAdapter {
        public MyPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public int getCount() {
            return mFragments.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // The position indexes mTitles directly, so mTitles needs at least as many entries as
            // mFragments.
            return mTitles[position];
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Pages are kept alive instead of being destroyed
        }

        @Override
        public Parcelable saveState() {
            return null;
        }

        @Override
        public Fragment getItem(int position) {
            return mFragments.get(position);
        }
    }
}
