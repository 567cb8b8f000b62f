/* Stand-in for the ScrollLayout library (not served here): 可上下拖动的抽屉式 FrameLayout，
 * 内容的顶部在 minOffset（打开）、maxOffset（关闭）与 exitOffset（退出，需 setIsSupportExit）之间移动，
 * 松手后按速度或距离停到最近的位置，并通过 OnScrollChangedListener 报告进度与最终状态。 */
package com.yinglan.scrolllayout;

import android.content.Context;
import android.support.v4.view.ViewCompat;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.Scroller;

public class ScrollLayout extends FrameLayout {

    public enum Status {
        EXIT, OPENED, CLOSED
    }

    public interface OnScrollChangedListener {
        /** 进度：打开（minOffset）时为 0，关闭（maxOffset）时为 1，进入退出区域时大于 1 */
        void onScrollProgressChanged(float currentProgress);

        void onScrollFinished(Status currentStatus);

        /** 内部内容滚动时的回调（这个替身没有内部滚动容器，不会发出） */
        void onChildScroll(int top);
    }

    private int mMinOffset;
    private int mMaxOffset;
    private int mExitOffset;
    private boolean mIsSupportExit;
    private boolean mAllowHorizontalScroll = true;
    private OnScrollChangedListener mOnScrollChangedListener;

    private final Scroller mScroller;
    private final int mTouchSlop;
    private final int mMinFlingVelocity;
    private VelocityTracker mVelocityTracker;
    private float mDownX;
    private float mDownY;
    private float mLastY;
    private boolean mDragging;
    private boolean mSettling;
    private Status mTargetStatus;

    public ScrollLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        mScroller = new Scroller(context);
        ViewConfiguration configuration = ViewConfiguration.get(context);
        mTouchSlop = configuration.getScaledTouchSlop();
        mMinFlingVelocity = configuration.getScaledMinimumFlingVelocity() * 4;
    }

    public void setMinOffset(int minOffset) {
        mMinOffset = minOffset;
    }

    public void setMaxOffset(int maxOffset) {
        mMaxOffset = maxOffset;
    }

    public void setExitOffset(int exitOffset) {
        mExitOffset = exitOffset;
    }

    public void setIsSupportExit(boolean isSupportExit) {
        mIsSupportExit = isSupportExit;
    }

    /** 为 false 时横向拖动由本布局吞掉，不再交给子 View */
    public void setAllowHorizontalScroll(boolean allowHorizontalScroll) {
        mAllowHorizontalScroll = allowHorizontalScroll;
    }

    public void setOnScrollChangedListener(OnScrollChangedListener listener) {
        mOnScrollChangedListener = listener;
    }

    /** 滑到打开位置 */
    public void setToOpen() {
        smoothTo(mMinOffset, Status.OPENED);
    }

    /** 内容顶部当前距本布局顶部的距离 */
    private int getOffset() {
        return -getScrollY();
    }

    private int getLowestOffset() {
        return mIsSupportExit ? Math.max(mMaxOffset, mExitOffset) : mMaxOffset;
    }

    private void smoothTo(int offset, Status status) {
        mScroller.forceFinished(true);
        mTargetStatus = status;
        if (!ViewCompat.isLaidOut(this)) {
            // 还没显示出来，不需要动画，直接到位
            mSettling = false;
            scrollTo(0, -offset);
            if (mOnScrollChangedListener != null) {
                mOnScrollChangedListener.onScrollFinished(status);
            }
            return;
        }
        mSettling = true;
        mScroller.startScroll(0, getScrollY(), 0, -offset - getScrollY(), 300);
        ViewCompat.postInvalidateOnAnimation(this);
    }

    @Override
    public void computeScroll() {
        if (!mSettling) {
            return;
        }
        if (mScroller.computeScrollOffset()) {
            scrollTo(0, mScroller.getCurrY());
            ViewCompat.postInvalidateOnAnimation(this);
        } else {
            mSettling = false;
            if (mOnScrollChangedListener != null) {
                mOnScrollChangedListener.onScrollFinished(mTargetStatus);
            }
        }
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        if (mOnScrollChangedListener != null && mMaxOffset != mMinOffset) {
            mOnScrollChangedListener.onScrollProgressChanged(
                    (float) (getOffset() - mMinOffset) / (mMaxOffset - mMinOffset));
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownX = ev.getX();
                mDownY = ev.getY();
                mLastY = mDownY;
                mDragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                float dx = ev.getX() - mDownX;
                float dy = ev.getY() - mDownY;
                if (Math.abs(dy) > mTouchSlop && Math.abs(dy) > Math.abs(dx)) {
                    boolean canMove = dy > 0
                            ? getOffset() < getLowestOffset() && !canChildScrollUp(this, ev.getX(), ev.getY())
                            : getOffset() > mMinOffset;
                    if (canMove) {
                        startDrag(ev);
                        return true;
                    }
                } else if (!mAllowHorizontalScroll && Math.abs(dx) > mTouchSlop && Math.abs(dx) > Math.abs(dy)) {
                    return true;
                }
                break;
            default:
                break;
        }
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownX = ev.getX();
                mDownY = ev.getY();
                mLastY = mDownY;
                // 内容上方的空白处不处理，交给下面的 View
                return ev.getY() >= getOffset();
            case MotionEvent.ACTION_MOVE:
                if (!mDragging) {
                    float dy = ev.getY() - mDownY;
                    if (Math.abs(dy) > mTouchSlop && Math.abs(dy) > Math.abs(ev.getX() - mDownX)) {
                        startDrag(ev);
                    }
                    return true;
                }
                mVelocityTracker.addMovement(ev);
                int offset = (int) (getOffset() + ev.getY() - mLastY);
                offset = Math.max(mMinOffset, Math.min(getLowestOffset(), offset));
                scrollTo(0, -offset);
                mLastY = ev.getY();
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (mDragging) {
                    mVelocityTracker.addMovement(ev);
                    mVelocityTracker.computeCurrentVelocity(1000);
                    settle(mVelocityTracker.getYVelocity());
                    mVelocityTracker.recycle();
                    mVelocityTracker = null;
                    mDragging = false;
                }
                return true;
            default:
                return true;
        }
    }

    private void startDrag(MotionEvent ev) {
        mDragging = true;
        mLastY = ev.getY();
        mScroller.forceFinished(true);
        mSettling = false;
        if (mVelocityTracker == null) {
            mVelocityTracker = VelocityTracker.obtain();
        }
        mVelocityTracker.addMovement(ev);
        if (getParent() != null) {
            getParent().requestDisallowInterceptTouchEvent(true);
        }
    }

    /**
     * 快速滑动时停到滑动方向上的下一个位置，否则停到最近的位置
     */
    private void settle(float velocityY) {
        int offset = getOffset();
        boolean hasExit = mIsSupportExit && mExitOffset > mMaxOffset;
        if (velocityY > mMinFlingVelocity) {
            if (offset < mMaxOffset || !hasExit) {
                smoothTo(mMaxOffset, Status.CLOSED);
            } else {
                smoothTo(mExitOffset, Status.EXIT);
            }
        } else if (velocityY < -mMinFlingVelocity) {
            if (offset > mMaxOffset && hasExit) {
                smoothTo(mMaxOffset, Status.CLOSED);
            } else {
                smoothTo(mMinOffset, Status.OPENED);
            }
        } else if (hasExit && offset > (mMaxOffset + mExitOffset) / 2) {
            smoothTo(mExitOffset, Status.EXIT);
        } else if (offset > (mMinOffset + mMaxOffset) / 2) {
            smoothTo(mMaxOffset, Status.CLOSED);
        } else {
            smoothTo(mMinOffset, Status.OPENED);
        }
    }

    /**
     * 手指下方是否有还能向上滚动（即未到顶）的子 View
     */
    private static boolean canChildScrollUp(View view, float x, float y) {
        if (!(view instanceof ViewGroup)) {
            return false;
        }
        ViewGroup group = (ViewGroup) view;
        float localX = x + group.getScrollX();
        float localY = y + group.getScrollY();
        for (int i = group.getChildCount() - 1; i >= 0; i--) {
            View child = group.getChildAt(i);
            if (child.getVisibility() != VISIBLE || localX < child.getLeft() || localX >= child.getRight()
                    || localY < child.getTop() || localY >= child.getBottom()) {
                continue;
            }
            if (child.canScrollVertically(-1)
                    || canChildScrollUp(child, localX - child.getLeft(), localY - child.getTop())) {
                return true;
            }
        }
        return false;
    }
}
