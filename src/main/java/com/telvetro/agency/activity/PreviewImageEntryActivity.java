/*
 * Pages through a list of house images passed in the intent, letting the user mark one as the main
 * image, attach a tag from a preset list, or delete images, and then returns the edited list. The
 * list mImageBeans is shared state: the pager adapter builds one detail fragment per entry, the
 * checkbox and tag grid write into the entry at mCurrentPage, and deletion removes entries from it
 * directly. mCurrentPage must be updated before updatePageData runs, because the checkbox listener
 * writes to whatever index it holds. Confirming, or deleting the last image, serializes the list
 * back as the result with RESULT_OK.
 */
package com.telvetro.agency.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.telvetro.agency.R;
import com.telvetro.agency.delegate.ImagePagerDelegate;
import com.telvetro.agency.entitys.HouseImageBean;
import com.telvetro.agency.entitys.HouseProperty;
import com.telvetro.agency.fragment.ImageDetailFragment;
import com.telvetro.agency.widget.HackyViewPager;
import com.dorvenor.sheep.adapter.BaseRecyclerAdapter;
import com.dorvenor.sheep.adapter.RecyclerHolder;
import com.dorvenor.sheep.common.utils.FileUtil;
import com.dorvenor.sheep.common.utils.GsonTool;
import com.dorvenor.sheep.common.utils.StatusBarUtil;
import com.dorvenor.sheep.common.utils.StringUtils;
import com.dorvenor.sheep.mvp.base.backactivity.BaseBackActivity;

import java.io.Serializable;
import java.util.List;

/**
 * 功能描述：预览图片 和 编辑照片 <br/>
 */
public class PreviewImageEntryActivity extends BaseBackActivity<ImagePagerDelegate> {

    @Override
    protected boolean isShowTitleBar() {
        return false;
    }

    /**
     * Starting page index and the serialized List of HouseImageBean; the same beans key carries
     * the edited list back in the result.
     */
    public static final String EXTRA_IMAGE_INDEX = "EXTRA_IMAGE_INDEX";
    public static final String EXTRA_IMAGE_BEANS = "EXTRA_IMAGE_BEANS";

    private static final String EXTRA_STATE_POSITION = "STATE_POSITION";
    private HackyViewPager mPager;
    private ImagePagerAdapter mAdapter;
    private int mCurrentPage;
    private CheckBox mCheckBox;
    private HouseProperty mHouseProperty;
    private RecyclerView mRecyclerView;
    private List<HouseImageBean> mImageBeans;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null) {
            // Restores the page saved by onSaveInstanceState after the activity is recreated.
            mCurrentPage = savedInstanceState.getInt(EXTRA_STATE_POSITION);
        }
        StatusBarUtil.setRootViewFitsSystemWindows(this, false);
        //设置状态栏透明
        if (!StatusBarUtil.setStatusBarDarkTheme(this, false)) {
            //如果不支持设置深色风格 为了兼容总不能让状态栏白白的看不清, 于是设置一个状态栏颜色为半透明,
            //这样半透明+白=灰, 状态栏的文字能看得清
            StatusBarUtil.setStatusBarColor(this, 0x55000000);
        }
    }

    @Override
    protected void initData() {
        mCurrentPage = getIntent().getIntExtra(EXTRA_IMAGE_INDEX, 0);
        // The cast assumes the extra is a List of HouseImageBean; getCount treats a null list as
        // zero pages.
        mImageBeans = (List<HouseImageBean>) getIntent().getSerializableExtra(EXTRA_IMAGE_BEANS);
        mPager = (HackyViewPager) findViewById(R.id.pager);
        mAdapter = new ImagePagerAdapter(getSupportFragmentManager());
        mPager.setAdapter(mAdapter);
        // The indicator starts at page 1; if the start index is not 0, the setCurrentItem call
        // below changes the page and onPageSelected rewrites the indicator.
        String text = getString(R.string.viewpager_indicator, 1, mPager.getAdapter().getCount());
        ((TextView) mViewDelegate.get(R.id.tv_title)).setText(text);
        mPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                String text = getString(R.string.viewpager_indicator, position + 1,
                        mPager.getAdapter().getCount());
                ((TextView) mViewDelegate.get(R.id.tv_title)).setText(text);
                // Must be set before updatePageData, because setChecked there can fire the
                // checkbox listener, which writes to mImageBeans at mCurrentPage.
                mCurrentPage = position;
                // The tag grid is closed on every page change so a tag picked afterwards is never
                // meant for a page the user has left.
                mRecyclerView.setVisibility(View.GONE);
                updatePageData(mImageBeans.get(mCurrentPage));
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
        mPager.setCurrentItem(mCurrentPage);
        // Covers the case where the start index is already the current item, so no onPageSelected
        // event fires to show this page's state.
        updatePageData(mImageBeans.get(mCurrentPage));
    }

    /**
     * Needs mCheckBox and the tv_tag view from bindEventListener; an empty tag shows the "添加标签"
     * prompt instead.
     */
    private void updatePageData(HouseImageBean houseImageBean) {
        mCheckBox.setChecked(houseImageBean.isIsMajor());
        if (StringUtils.isEmpty(houseImageBean.getTag())) {
            ((TextView) mViewDelegate.get(R.id.tv_tag)).setText("添加标签");
        } else {
            ((TextView) mViewDelegate.get(R.id.tv_tag)).setText(houseImageBean.getTag());
        }
    }

    @Override
    protected void bindEventListener() {
        mViewDelegate.setOnClickListener(this, R.id.tv_left_back);

        // Preset tags come from the bundled asset house_property.json and feed the tag grid below.
        mHouseProperty = GsonTool.parseOneFromJson(FileUtil.getAssetsFile(mContext, "house_property.json"
        ), HouseProperty.class);
        mCheckBox = (CheckBox) mViewDelegate.get(R.id.checkBox);
        mCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Checking clears the flag on every image first, so at most one image is marked
                // main; unchecking clears only the current one.
                if (isChecked) {
                    for (int i = 0; i < mImageBeans.size(); i++) {
                        mImageBeans.get(i).setIsMajor(false);
                    }
                }
                mImageBeans.get(mCurrentPage).setIsMajor(isChecked);
            }
        });
        mRecyclerView = (RecyclerView) mViewDelegate.get(R.id.recyclerView);
        // Five tags per row.
        mRecyclerView.setLayoutManager(new GridLayoutManager(this, 5));
        BaseRecyclerAdapter adapter = new BaseRecyclerAdapter<String>(mRecyclerView, mHouseProperty.getHouseTags(),
                R.layout.item_customer_tag) {
            @Override
            public void convert(RecyclerHolder holder, String item, int position) {
                TextView textView = holder.getView(R.id.tv_text);
                holder.setText(R.id.tv_text, item);
                // Forces every tag label to white.
                textView.setTextColor(Color.parseColor("#FFFFFF"));
            }
        };
        mRecyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener<String>() {
            @Override
            public void onItemClick(View v, String data, int position) {
                // The chosen tag replaces any earlier tag on the current image, and the grid
                // closes.
                HouseImageBean houseImageBean = mImageBeans.get(mCurrentPage);
                houseImageBean.setTag(data);
                ((TextView) mViewDelegate.get(R.id.tv_tag)).setText(data);
                mRecyclerView.setVisibility(View.GONE);
            }
        });
        mViewDelegate.setOnClickListener(this, R.id.tv_tag, R.id.tv_delete, R.id.tv_sure);
    }

    @Override
    protected Class getDelegateClass() {
        return ImagePagerDelegate.class;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saves the pager's actual position, read back in onCreate.
        outState.putInt(EXTRA_STATE_POSITION, mPager.getCurrentItem());
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.tv_tag:
                // tv_tag toggles the tag grid open or closed.
                if (mRecyclerView.getVisibility() == View.VISIBLE)
                    mRecyclerView.setVisibility(View.GONE);
                else
                    mRecyclerView.setVisibility(View.VISIBLE);
                break;
            case R.id.tv_sure:
                Intent intent = new Intent();
                // The same list object, including the major flags, tags and deletions made here,
                // is returned to the caller.
                intent.putExtra(EXTRA_IMAGE_BEANS, (Serializable) mImageBeans);
                setResult(RESULT_OK, intent);
                finishAnimationActivity();
                break;
            case R.id.tv_delete:
                // Removes the current image from the shared list; once the list is empty, the
                // empty list is returned after a 500ms delay and the screen closes.
                if (mImageBeans.isEmpty()) {
                    break;
                }
                mAdapter.delPage(mCurrentPage);
                if (mImageBeans.size() <= 0) {
                    getUiHandler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            Intent intent = new Intent();
                            intent.putExtra(EXTRA_IMAGE_BEANS, (Serializable) mImageBeans);
                            setResult(RESULT_OK, intent);
                            finishAnimationActivity();
                        }
                    }, 500);
                } else {
                    mCurrentPage = mPager.getCurrentItem();
                    String text = getString(R.string.viewpager_indicator, mCurrentPage + 1,
                            mAdapter.getCount());
                    ((TextView) mViewDelegate.get(R.id.tv_title)).setText(text);
                    updatePageData(mImageBeans.get(mCurrentPage));
                }
                break;
            default:
                // Any other click, including tv_left_back, closes the screen without setting a
                // result.
                finishAnimationActivity();
                break;
        }
    }

    private class ImagePagerAdapter extends FragmentStatePagerAdapter {

        public ImagePagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public int getCount() {
            return mImageBeans == null ? 0 : mImageBeans.size();
        }

        @Override
        public Fragment getItem(int position) {
            // Each page wraps the bean at its position, so a page's content follows the current
            // order of mImageBeans.
            return ImageDetailFragment.newInstance(mImageBeans.get(position));
        }

        /**
         * Edits the same list the activity reads, so mImageBeans.size() reflects the deletion
         * immediately.
         */
        public void delPage(int index) {
            mImageBeans.remove(index);
            notifyDataSetChanged();
        }

        @Override
        public int getItemPosition(Object object) {
            // Returning POSITION_NONE makes the pager discard and rebuild every page after
            // notifyDataSetChanged, so a deleted image does not stay on screen.
            return POSITION_NONE;
        }
    }

}
