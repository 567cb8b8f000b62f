package com.dorvenor.sheep.widget.refreshlayout;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;
import android.widget.ImageView;

/**
 * 下拉刷新布局：包住一个内容控件（第一个子控件），内容到顶后继续下拉会把内容往下拖，
 * 松手时超过刷新距离就停在刷新位置并回调OnRefreshListener，否则弹回
 */
public class PullRefreshLayout extends ViewGroup {

    /**
     * 下拉样式：活动家圆环
     */
    public static final int STYLE_HUODONGJIA = 0;

    private static final float DRAG_RATE = 0.5f;
    private static final int ANIM_DURATION = 300;

    private View mTarget;
    private final ImageView mRefreshView;
    private RefreshDrawable mRefreshDrawable;
    private final int mTouchSlop;
    /**
     * 刷新时内容停留的位置（像素）
     */
    private final int mFinalOffset;
    private int mCurrentOffsetTop;
    private boolean mRefreshing;
    private boolean mCanRefresh = true;
    private boolean mIsBeingDragged;
    private float mInitialMotionY;
    private int mActivePointerId = -1;
    private ValueAnimator mAnimator;
    private OnRefreshListener mListener;

    public PullRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        mFinalOffset = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 64,
                context.getResources().getDisplayMetrics());
        mRefreshView = new ImageView(context);
        addView(mRefreshView, 0);
        setRefreshStyle(STYLE_HUODONGJIA);
    }

    /**
     * 设置下拉样式，目前只有STYLE_HUODONGJIA一种
     */
    public void setRefreshStyle(int type) {
        setRefreshDrawable(new HuodongjiaDrawable(getContext(), this));
    }

    public void setRefreshDrawable(RefreshDrawable drawable) {
        setRefreshing(false);
        mRefreshDrawable = drawable;
        mRefreshView.setImageDrawable(mRefreshDrawable);
    }

    public int getFinalOffset() {
        return mFinalOffset;
    }

    /**
     * 是否允许下拉刷新
     */
    public void setCanRefresh(boolean canRefresh) {
        mCanRefresh = canRefresh;
    }

    public void setOnRefreshListener(OnRefreshListener listener) {
        mListener = listener;
    }

    /**
     * 代码控制刷新状态，不会回调OnRefreshListener
     */
    public void setRefreshing(boolean refreshing) {
        setRefreshing(refreshing, false);
    }

    private void setRefreshing(boolean refreshing, final boolean notify) {
        if (mRefreshing == refreshing) return;
        mRefreshing = refreshing;
        if (refreshing) {
            mRefreshDrawable.setPercent(1f);
            animateOffsetTo(mFinalOffset, new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    mRefreshDrawable.start();
                    if (notify && mListener != null) {
                        mListener.onRefresh();
                    }
                }
            });
        } else {
            mRefreshDrawable.stop();
            animateOffsetTo(0, null);
        }
    }

    private void animateOffsetTo(int to, AnimatorListenerAdapter listener) {
        if (mAnimator != null) {
            mAnimator.removeAllListeners();
            mAnimator.cancel();
        }
        mAnimator = ValueAnimator.ofInt(mCurrentOffsetTop, to);
        mAnimator.setDuration(ANIM_DURATION);
        mAnimator.setInterpolator(new DecelerateInterpolator(2f));
        mAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                setTargetOffsetTop((Integer) animation.getAnimatedValue() - mCurrentOffsetTop);
            }
        });
        if (listener != null) {
            mAnimator.addListener(listener);
        }
        mAnimator.start();
    }

    private void setTargetOffsetTop(int offset) {
        if (offset == 0 || ensureTarget() == null) return;
        mTarget.offsetTopAndBottom(offset);
        mRefreshDrawable.offsetTopAndBottom(offset);
        mCurrentOffsetTop = mTarget.getTop() - getPaddingTop();
        invalidate();
    }

    private View ensureTarget() {
        if (mTarget == null) {
            for (int i = 0; i < getChildCount(); i++) {
                View child = getChildAt(i);
                if (child != mRefreshView) {
                    mTarget = child;
                    break;
                }
            }
        }
        return mTarget;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // 尺寸为wrap_content（如作为列表头部）时跟随内容控件
        int contentWidth = 0;
        int contentHeight = 0;
        if (ensureTarget() != null) {
            measureChild(mTarget, widthMeasureSpec, heightMeasureSpec);
            contentWidth = mTarget.getMeasuredWidth();
            contentHeight = mTarget.getMeasuredHeight();
        }
        setMeasuredDimension(
                resolveSize(contentWidth + getPaddingLeft() + getPaddingRight(), widthMeasureSpec),
                resolveSize(contentHeight + getPaddingTop() + getPaddingBottom(), heightMeasureSpec));
        int width = MeasureSpec.makeMeasureSpec(getMeasuredWidth() - getPaddingLeft() - getPaddingRight(), MeasureSpec.EXACTLY);
        int height = MeasureSpec.makeMeasureSpec(getMeasuredHeight() - getPaddingTop() - getPaddingBottom(), MeasureSpec.EXACTLY);
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).measure(width, height);
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int left = getPaddingLeft();
        int top = getPaddingTop();
        int right = r - l - getPaddingRight();
        int bottom = b - t - getPaddingBottom();
        mRefreshView.layout(left, top, right, bottom);
        if (ensureTarget() != null) {
            mTarget.layout(left, top + mCurrentOffsetTop, right, bottom + mCurrentOffsetTop);
        }
    }

    private boolean canChildScrollUp() {
        return ensureTarget() != null && mTarget.canScrollVertically(-1);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // 没有监听时下拉无事可做
        if (!isEnabled() || !mCanRefresh || mListener == null || mRefreshing || canChildScrollUp()) {
            return false;
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mActivePointerId = ev.getPointerId(0);
                mInitialMotionY = ev.getY();
                mIsBeingDragged = false;
                break;
            case MotionEvent.ACTION_MOVE:
                int index = ev.findPointerIndex(mActivePointerId);
                if (index < 0) return false;
                if (ev.getY(index) - mInitialMotionY > mTouchSlop && !mIsBeingDragged) {
                    mIsBeingDragged = true;
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                mIsBeingDragged = false;
                mActivePointerId = -1;
                break;
        }
        return mIsBeingDragged;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (!mIsBeingDragged) {
            return super.onTouchEvent(ev);
        }
        int index = ev.findPointerIndex(mActivePointerId);
        if (index < 0) return false;
        float overscrollTop = (ev.getY(index) - mInitialMotionY) * DRAG_RATE;
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_MOVE:
                if (overscrollTop < 0) return false;
                mRefreshDrawable.setPercent(overscrollTop / mFinalOffset);
                // 超过刷新距离后阻力加大，最多拖到刷新距离的1.5倍
                int targetY = (int) Math.min(overscrollTop, mFinalOffset + (overscrollTop - mFinalOffset) / 2f);
                targetY = Math.min(targetY, mFinalOffset * 3 / 2);
                setTargetOffsetTop(targetY - mCurrentOffsetTop);
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                mIsBeingDragged = false;
                mActivePointerId = -1;
                if (overscrollTop > mFinalOffset) {
                    setRefreshing(true, true);
                } else {
                    animateOffsetTo(0, null);
                }
                return false;
        }
        return true;
    }

    public interface OnRefreshListener {
        void onRefresh();
    }
}
