/*
 * A two-tab house management screen. bindEventListener takes the pager and tab strip from the
 * delegate, fills mFragments with two list fragments, and gives both to MyPagerAdapter, which
 * reads mFragments and mTitles by index. Selecting a page changes which action buttons are shown:
 * tab 0 shows import, web and edit, and tab 1 shows report. Clicks on those buttons and on the
 * back view all go through onClick, and each one opens another activity with an animation.
 */
package com.telvetro.agency.activity;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.telvetro.agency.R;
import com.telvetro.agency.delegate.HouseManageDelegate;
import com.telvetro.agency.fragment.EstateHouseListFragment;
import com.telvetro.agency.fragment.HouseMicroShopListFragment;
import com.telvetro.agency.widget.tablayout.SlidingTabLayout;
import com.dorvenor.sheep.mvp.base.backactivity.BaseBackActivity;

import java.util.ArrayList;

/**
 * description：房源管理
 */

public class HouseManageActivity extends BaseBackActivity<HouseManageDelegate> {
    private HouseMicroShopListFragment mHouseMicroShopListFragment;
    private Fragment mNewHouseShopListFragment;
    private ArrayList<Fragment> mFragments = new ArrayList<>();
    private MyPagerAdapter mAdapter;
    private ViewPager mViewPager;
    private SlidingTabLayout mTabLayout;
    /**
     * Tab titles are index-aligned with mFragments. Index 0 labels the micro-shop list and index 1
     * labels the estate list, so both arrays must keep the same length and order.
     */
    private final String[] mTitles = {"二手房", "新房"};

    @Override
    protected Class<HouseManageDelegate> getDelegateClass() {
        return HouseManageDelegate.class;
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void bindEventListener() {
        mViewPager = mViewDelegate.get(R.id.id_viewpager);
        mTabLayout = mViewDelegate.get(R.id.tab_layout);
        mHouseMicroShopListFragment = HouseMicroShopListFragment.getInstance();//微店
        mNewHouseShopListFragment = EstateHouseListFragment.getInstance();
        mFragments.add(mHouseMicroShopListFragment);
        mFragments.add(mNewHouseShopListFragment);
        mAdapter = new MyPagerAdapter(getSupportFragmentManager());
        mViewPager.setAdapter(mAdapter);
        // With a limit equal to the tab count, both pages stay alive when the user swipes between
        // them, so neither list is torn down and rebuilt.
        mViewPager.setOffscreenPageLimit(mTitles.length);
        mTabLayout.setViewPager(mViewPager);

        // The listener is attached after the adapter, so the button set for the first page comes
        // from the layout, not from this callback.
        mViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // All four buttons are hidden first and then only the current tab's set is shown.
                // A position other than 0 or 1 leaves every button hidden.
                mViewDelegate.get(R.id.rb_import_house).setVisibility(View.GONE);
                mViewDelegate.get(R.id.rb_web_house).setVisibility(View.GONE);
                mViewDelegate.get(R.id.rb_edit_house).setVisibility(View.GONE);
                mViewDelegate.get(R.id.rb_report).setVisibility(View.GONE);
                switch (position) {
                    case 0:
                        mViewDelegate.get(R.id.rb_import_house).setVisibility(View.VISIBLE);
                        mViewDelegate.get(R.id.rb_web_house).setVisibility(View.VISIBLE);
                        mViewDelegate.get(R.id.rb_edit_house).setVisibility(View.VISIBLE);
                        break;
                    case 1:
                        mViewDelegate.get(R.id.rb_report).setVisibility(View.VISIBLE);
                        break;
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        //导入房源和报备记录的图标比旁边的大一倍，按旁边图标的大小画，文字才放得下
        for (int id : new int[]{R.id.rb_import_house, R.id.rb_report}) {
            TextView button = mViewDelegate.get(id);
            // getCompoundDrawables returns left, top, right and bottom in that order, so index 1
            // is the top icon. Each listed button must have a top drawable set.
            Drawable icon = button.getCompoundDrawables()[1];
            // The bounds are copied from the web-house top icon, so the larger icon is drawn in
            // the same rectangle.
            icon.setBounds(mViewDelegate.<TextView>get(R.id.rb_web_house).getCompoundDrawables()[1].getBounds());
            // setCompoundDrawables keeps the bounds set above, whereas the intrinsic-bounds
            // variant would reset them to the full icon size.
            button.setCompoundDrawables(null, icon, null, null);
        }

        // Registers this activity as the click listener for exactly the five ids that onClick
        // handles.
        mViewDelegate.setOnClickListener(this, R.id.tv_left_back, R.id.rb_import_house, R.id.rb_web_house, R.id.rb_edit_house, R.id.rb_report);
    }

    @Override
    protected boolean isShowTitleBar() {
        return false;
    }

    @Override
    public void onClick(View v) {
        // Any other id falls through with no action.
        switch (v.getId()){
            case R.id.tv_left_back://返回
                finishAnimationActivity();
                break;
            case R.id.rb_import_house://导入房源
                startAnimationActivity(new Intent(mContext, HouseImportActivity.class));
                break;
            case R.id.rb_web_house://全网房源
                startAnimationActivity(new Intent(mContext, WebHouseActivity.class));
                break;
            case R.id.rb_edit_house://房源编辑
                startAnimationActivity(new Intent(mContext, EntrySelectCommunityActivity.class));
                break;
            case R.id.rb_report://报备
                startAnimationActivity(new Intent(mContext, EstateReportVisitActivity.class));
                break;
        }
    }


    /**
     * getItem hands back the prebuilt instances from mFragments rather than creating new ones, and
     * getCount follows that list's size.
     */
    private class MyPagerAdapter extends FragmentPagerAdapter {
        public MyPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public int getCount() {
            return mFragments.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // The page count comes from mFragments, so a position beyond mTitles would throw if
            // the two arrays ever differ in length.
            return mTitles[position];
        }

        @Override
        public Fragment getItem(int position) {
            return mFragments.get(position);
        }
    }
}
