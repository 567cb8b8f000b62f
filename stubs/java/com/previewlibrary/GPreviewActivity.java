/* Stand-in for the GPreview library (not served here): 图片预览页。用 ViewPager 左右切换图片（Glide 加载），
 * 有多张时底部显示圆点指示器。子类通过 setContentLayout() 给出自己的布局：布局中有 ViewPager 时直接使用它，
 * 否则把布局盖在全屏的 ViewPager 之上（布局背景应透明）。 */
package com.previewlibrary;

import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.bumptech.glide.Glide;
import com.previewlibrary.enitity.IThumbViewInfo;

import java.util.ArrayList;
import java.util.List;

public class GPreviewActivity extends AppCompatActivity {

    static final String KEY_IMAGE_PATHS = "imagePaths";
    static final String KEY_POSITION = "position";
    static final String KEY_SINGLE_FLING = "isSingleFling";
    static final String KEY_TYPE = "type";

    private List<IThumbViewInfo> mImgUrls;
    private int mCurrentIndex;
    private boolean mSingleFling;
    private LinearLayout mDotLayout;

    /**
     * 自定义布局的 id，0 表示使用默认的全屏预览
     */
    public int setContentLayout() {
        return 0;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ArrayList<IThumbViewInfo> imgUrls = getIntent().getParcelableArrayListExtra(KEY_IMAGE_PATHS);
        mImgUrls = imgUrls != null ? imgUrls : new ArrayList<IThumbViewInfo>();
        mCurrentIndex = Math.max(0, Math.min(mImgUrls.size() - 1, getIntent().getIntExtra(KEY_POSITION, 0)));
        mSingleFling = getIntent().getBooleanExtra(KEY_SINGLE_FLING, false);

        FrameLayout root = new FrameLayout(this);
        root.setBackgroundColor(Color.BLACK);
        View custom = setContentLayout() != 0 ? getLayoutInflater().inflate(setContentLayout(), root, false) : null;
        ViewPager viewPager = custom == null ? null : findViewPager(custom);
        if (viewPager == null) {
            viewPager = new ViewPager(this);
            root.addView(viewPager, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }
        if (getIntent().getSerializableExtra(KEY_TYPE) == GPreviewBuilder.IndicatorType.Dot && mImgUrls.size() > 1) {
            mDotLayout = new LinearLayout(this);
            mDotLayout.setOrientation(LinearLayout.HORIZONTAL);
            FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
            lp.bottomMargin = dp(24);
            root.addView(mDotLayout, lp);
            for (int i = 0; i < mImgUrls.size(); i++) {
                View dot = new View(this);
                LinearLayout.LayoutParams dotLp = new LinearLayout.LayoutParams(dp(7), dp(7));
                dotLp.setMargins(dp(4), 0, dp(4), 0);
                mDotLayout.addView(dot, dotLp);
            }
        }
        if (custom != null) {
            root.addView(custom);
        }
        setContentView(root);

        viewPager.setAdapter(new ImagePagerAdapter());
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                mCurrentIndex = position;
                updateDots();
            }
        });
        viewPager.setCurrentItem(mCurrentIndex, false);
        updateDots();
    }

    /**
     * 当前显示的图片地址
     */
    public String getCurrentImgUrl() {
        if (mCurrentIndex < 0 || mCurrentIndex >= mImgUrls.size()) {
            return null;
        }
        return mImgUrls.get(mCurrentIndex).getUrl();
    }

    private static ViewPager findViewPager(View view) {
        if (view instanceof ViewPager) {
            return (ViewPager) view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                ViewPager pager = findViewPager(group.getChildAt(i));
                if (pager != null) {
                    return pager;
                }
            }
        }
        return null;
    }

    private void updateDots() {
        if (mDotLayout == null) {
            return;
        }
        for (int i = 0; i < mDotLayout.getChildCount(); i++) {
            GradientDrawable drawable = new GradientDrawable();
            drawable.setShape(GradientDrawable.OVAL);
            drawable.setColor(i == mCurrentIndex ? Color.WHITE : 0x80FFFFFF);
            mDotLayout.getChildAt(i).setBackground(drawable);
        }
    }

    private int dp(float value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }

    private class ImagePagerAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            return mImgUrls.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            ImageView imageView = new ImageView(GPreviewActivity.this);
            imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
            imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mSingleFling) {
                        finish();
                    }
                }
            });
            container.addView(imageView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            Glide.with(GPreviewActivity.this).load(mImgUrls.get(position).getUrl()).into(imageView);
            return imageView;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }
    }
}
