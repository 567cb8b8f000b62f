package com.telvetro.agency.widget;

import android.content.Context;
import android.graphics.Color;
import android.support.annotation.NonNull;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.telvetro.agency.R;
import com.dorvenor.sheep.common.imageloder.ImageLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * 图片轮播（房源详情头部）：左右滑动切换，右下角显示“当前/总数”，点击回调图片下标
 */
public class BannerLayout extends FrameLayout {

    private ViewPager mViewPager;
    private TextView mTvIndicator;
    private final List<String> mUrls = new ArrayList<>();
    private OnBannerItemClickListener mOnBannerItemClickListener;

    public BannerLayout(Context context, AttributeSet attrs) {
        super(context, attrs, 0);
        mViewPager = new ViewPager(context);
        addView(mViewPager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

        mTvIndicator = new TextView(context);
        mTvIndicator.setTextColor(Color.WHITE);
        mTvIndicator.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        mTvIndicator.setBackgroundColor(0x66000000);
        mTvIndicator.setPadding(dp(8), dp(2), dp(8), dp(2));
        mTvIndicator.setVisibility(GONE);
        LayoutParams indicatorParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
                Gravity.BOTTOM | Gravity.END);
        indicatorParams.setMargins(0, 0, dp(16), dp(16));
        addView(mTvIndicator, indicatorParams);

        mViewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                updateIndicator(position);
            }
        });
    }

    /**
     * 设置图片地址，重新显示第一张
     */
    public void setViewUrls(List<String> urls) {
        mUrls.clear();
        if (urls != null) {
            mUrls.addAll(urls);
        }
        mViewPager.setAdapter(new BannerAdapter());
        updateIndicator(0);
    }

    public void setOnBannerItemClickListener(OnBannerItemClickListener onBannerItemClickListener) {
        mOnBannerItemClickListener = onBannerItemClickListener;
    }

    private void updateIndicator(int position) {
        mTvIndicator.setVisibility(mUrls.isEmpty() ? GONE : VISIBLE);
        mTvIndicator.setText((position + 1) + "/" + mUrls.size());
    }

    private int dp(int value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value,
                getResources().getDisplayMetrics());
    }

    private class BannerAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            return mUrls.size();
        }

        @Override
        public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
            return view == object;
        }

        @NonNull
        @Override
        public Object instantiateItem(@NonNull ViewGroup container, final int position) {
            ImageView imageView = new ImageView(container.getContext());
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            ImageLoader.getInstance().displayImage(container.getContext(), mUrls.get(position), imageView,
                    R.mipmap.bg_pic_default1);
            imageView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mOnBannerItemClickListener != null) {
                        mOnBannerItemClickListener.onItemClick(position);
                    }
                }
            });
            container.addView(imageView, new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            return imageView;
        }

        @Override
        public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
            container.removeView((View) object);
        }
    }

    /**
     * 图片点击监听
     */
    public interface OnBannerItemClickListener {
        void onItemClick(int position);
    }
}
