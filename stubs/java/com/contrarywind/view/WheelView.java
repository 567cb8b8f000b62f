/* Stand-in for the contrarywind WheelView library (not served here): 竖直滚轮选择器，
 * 选中项居中显示在两条分隔线之间，拖动/快速滑动改变选中项，停稳后回调 OnItemSelectedListener。 */
package com.contrarywind.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v4.view.ViewCompat;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.OverScroller;

import com.contrarywind.adapter.WheelAdapter;
import com.contrarywind.listener.OnItemSelectedListener;

public class WheelView extends View {

    /** 可见的条目数（奇数，中间一条为选中项） */
    private static final int VISIBLE_ITEMS = 7;

    private WheelAdapter mAdapter;
    private boolean mCyclic = true;
    private OnItemSelectedListener mOnItemSelectedListener;

    private final Paint mCenterPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mOuterPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mDividerPaint = new Paint();
    private final int mItemHeight;

    /** 滚动位置（像素）：等于 i * mItemHeight 时第 i 项居中 */
    private int mScrollY;
    private final OverScroller mScroller;
    private final GestureDetector mGestureDetector;
    private boolean mFlinging;
    private boolean mAnimating;

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        float textSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 18, getResources().getDisplayMetrics());
        mCenterPaint.setTextSize(textSize);
        mCenterPaint.setColor(0xFF2A2A2A);
        mCenterPaint.setTextAlign(Paint.Align.CENTER);
        mOuterPaint.setTextSize(textSize);
        mOuterPaint.setColor(0xFFA8A8A8);
        mOuterPaint.setTextAlign(Paint.Align.CENTER);
        mDividerPaint.setColor(0xFFD5D5D5);
        mDividerPaint.setStrokeWidth(Math.max(1f, getResources().getDisplayMetrics().density));
        mItemHeight = (int) (textSize * 2.2f);
        mScroller = new OverScroller(context);
        mGestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                mScroller.forceFinished(true);
                mAnimating = false;
                return true;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                scrollToPosition(mScrollY + (int) distanceY);
                return true;
            }

            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                mFlinging = true;
                int count = getItemsCount();
                int min = mCyclic ? Integer.MIN_VALUE / 2 : 0;
                int max = mCyclic ? Integer.MAX_VALUE / 2 : Math.max(0, (count - 1) * mItemHeight);
                mScroller.fling(0, mScrollY, 0, (int) -velocityY, 0, 0, min, max);
                mAnimating = true;
                ViewCompat.postInvalidateOnAnimation(WheelView.this);
                return true;
            }
        });
    }

    public void setCyclic(boolean cyclic) {
        mCyclic = cyclic;
        invalidate();
    }

    public void setAdapter(WheelAdapter adapter) {
        mAdapter = adapter;
        requestLayout();
        invalidate();
    }

    public void setCurrentItem(int currentItem) {
        mScroller.forceFinished(true);
        mAnimating = false;
        mScrollY = currentItem * mItemHeight;
        invalidate();
    }

    /**
     * 当前居中的条目下标
     */
    public int getCurrentItem() {
        int count = getItemsCount();
        if (count == 0) {
            return 0;
        }
        int index = Math.round((float) mScrollY / mItemHeight);
        if (mCyclic) {
            return ((index % count) + count) % count;
        }
        return Math.max(0, Math.min(count - 1, index));
    }

    public void setOnItemSelectedListener(OnItemSelectedListener listener) {
        mOnItemSelectedListener = listener;
    }

    private int getItemsCount() {
        return mAdapter == null ? 0 : mAdapter.getItemsCount();
    }

    private String getItemText(int index) {
        Object item = mAdapter.getItem(index);
        return item == null ? "" : item.toString();
    }

    /** 非循环时最多越界半个条目 */
    private void scrollToPosition(int y) {
        if (!mCyclic) {
            int max = Math.max(0, (getItemsCount() - 1) * mItemHeight);
            y = Math.max(-mItemHeight / 2, Math.min(max + mItemHeight / 2, y));
        }
        mScrollY = y;
        invalidate();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (getItemsCount() == 0) {
            return super.onTouchEvent(event);
        }
        int action = event.getActionMasked();
        if (action == MotionEvent.ACTION_DOWN) {
            mFlinging = false;
            if (getParent() != null) {
                getParent().requestDisallowInterceptTouchEvent(true);
            }
        }
        boolean handled = mGestureDetector.onTouchEvent(event);
        if ((action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) && !mFlinging) {
            settle();
        }
        return handled || action == MotionEvent.ACTION_UP;
    }

    /**
     * 停到最近的条目上，停稳后回调选中项
     */
    private void settle() {
        int count = getItemsCount();
        if (count == 0) {
            return;
        }
        int target = Math.round((float) mScrollY / mItemHeight) * mItemHeight;
        if (!mCyclic) {
            target = Math.max(0, Math.min((count - 1) * mItemHeight, target));
        }
        if (target == mScrollY) {
            if (mOnItemSelectedListener != null) {
                mOnItemSelectedListener.onItemSelected(getCurrentItem());
            }
            return;
        }
        mScroller.startScroll(0, mScrollY, 0, target - mScrollY, 250);
        mAnimating = true;
        ViewCompat.postInvalidateOnAnimation(this);
    }

    @Override
    public void computeScroll() {
        if (!mAnimating) {
            return;
        }
        if (mScroller.computeScrollOffset()) {
            mScrollY = mScroller.getCurrY();
            ViewCompat.postInvalidateOnAnimation(this);
        } else {
            mAnimating = false;
            mFlinging = false;
            settle();
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int textWidth = 0;
        for (int i = 0; i < getItemsCount(); i++) {
            textWidth = Math.max(textWidth, (int) mCenterPaint.measureText(getItemText(i)));
        }
        int width = textWidth + mItemHeight + getPaddingLeft() + getPaddingRight();
        int height = mItemHeight * VISIBLE_ITEMS + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int count = getItemsCount();
        float centerY = getHeight() / 2f;
        float centerX = getWidth() / 2f;
        canvas.drawLine(0, centerY - mItemHeight / 2f, getWidth(), centerY - mItemHeight / 2f, mDividerPaint);
        canvas.drawLine(0, centerY + mItemHeight / 2f, getWidth(), centerY + mItemHeight / 2f, mDividerPaint);
        if (count == 0) {
            return;
        }
        int centerIndex = (int) Math.floor((float) mScrollY / mItemHeight);
        int half = (int) Math.ceil(getHeight() / 2f / mItemHeight) + 1;
        for (int i = centerIndex - half; i <= centerIndex + half; i++) {
            if (!mCyclic && (i < 0 || i >= count)) {
                continue;
            }
            int index = ((i % count) + count) % count;
            float y = centerY + i * mItemHeight - mScrollY;
            float distance = Math.abs(y - centerY);
            Paint paint = distance < mItemHeight / 2f ? mCenterPaint : mOuterPaint;
            int alpha = (int) (255 * Math.max(0.2f, 1f - distance / (getHeight() / 2f)));
            paint.setAlpha(alpha);
            float baseline = y - (paint.descent() + paint.ascent()) / 2f;
            canvas.drawText(getItemText(index), centerX, baseline, paint);
        }
    }
}
