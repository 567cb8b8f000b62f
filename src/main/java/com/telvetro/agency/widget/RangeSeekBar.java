package com.telvetro.agency.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;

/**
 * 双滑块区间选择条（预算、面积）
 * <p>
 * 刻度值来自布局的 android:entries（如 @array/price_range），两个滑块只停在刻度上，
 * 左滑块始终在右滑块左边；滑块移动到新刻度时回调 {@link OnCursorChangeListener}，
 * 传入刻度下标和刻度值
 */
public class RangeSeekBar extends View {

    private static final int COLOR_TRACK = Color.parseColor("#E5E5E5");
    private static final int COLOR_SELECTED = Color.parseColor("#3998FF");
    private static final int COLOR_THUMB_STROKE = Color.parseColor("#D8D8D8");

    /**
     * 刻度值
     */
    private CharSequence[] mMarks = new CharSequence[0];
    private int mLeftIndex;
    private int mRightIndex;
    /**
     * 正在拖动的滑块：0 无，1 左，2 右
     */
    private int mDragging;

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float mThumbRadius;
    private final float mTrackHeight;
    private final float mMarkRadius;

    private OnCursorChangeListener mOnCursorChangeListener;

    public RangeSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs, 0);
        TypedArray array = context.obtainStyledAttributes(attrs, new int[]{android.R.attr.entries});
        CharSequence[] entries = array.getTextArray(0);
        array.recycle();
        if (entries != null) {
            mMarks = entries;
        }
        mRightIndex = Math.max(0, mMarks.length - 1);
        mThumbRadius = dp(12);
        mTrackHeight = dp(3);
        mMarkRadius = dp(2);
    }

    /**
     * 设置左滑块的刻度下标
     */
    public void setLeftSelection(int index) {
        if (mMarks.length == 0) {
            return;
        }
        mLeftIndex = Math.max(0, Math.min(index, mRightIndex - 1));
        invalidate();
    }

    /**
     * 设置右滑块的刻度下标
     */
    public void setRightSelection(int index) {
        if (mMarks.length == 0) {
            return;
        }
        mRightIndex = Math.min(mMarks.length - 1, Math.max(index, mLeftIndex + 1));
        invalidate();
    }

    public void setOnCursorChangeListener(OnCursorChangeListener onCursorChangeListener) {
        mOnCursorChangeListener = onCursorChangeListener;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int height = (int) (mThumbRadius * 2) + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (mMarks.length < 2) {
            return;
        }
        float cy = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom()) / 2f;
        float left = xOf(0);
        float right = xOf(mMarks.length - 1);
        float leftX = xOf(mLeftIndex);
        float rightX = xOf(mRightIndex);

        // 轨道和已选区间
        mPaint.setStyle(Paint.Style.FILL);
        mPaint.setColor(COLOR_TRACK);
        canvas.drawRect(left, cy - mTrackHeight / 2, right, cy + mTrackHeight / 2, mPaint);
        mPaint.setColor(COLOR_SELECTED);
        canvas.drawRect(leftX, cy - mTrackHeight / 2, rightX, cy + mTrackHeight / 2, mPaint);

        // 刻度点
        for (int i = 0; i < mMarks.length; i++) {
            mPaint.setColor(i >= mLeftIndex && i <= mRightIndex ? COLOR_SELECTED : COLOR_TRACK);
            canvas.drawCircle(xOf(i), cy, mMarkRadius, mPaint);
        }

        // 滑块
        drawThumb(canvas, leftX, cy);
        drawThumb(canvas, rightX, cy);
    }

    private void drawThumb(Canvas canvas, float x, float cy) {
        mPaint.setStyle(Paint.Style.FILL);
        mPaint.setColor(Color.WHITE);
        canvas.drawCircle(x, cy, mThumbRadius - 1, mPaint);
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setStrokeWidth(dp(1));
        mPaint.setColor(COLOR_THUMB_STROKE);
        canvas.drawCircle(x, cy, mThumbRadius - 1, mPaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (mMarks.length < 2 || !isEnabled()) {
            return false;
        }
        int index = indexOf(event.getX());
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // 拖离按下位置较近的滑块
                float x = event.getX();
                mDragging = Math.abs(x - xOf(mLeftIndex)) <= Math.abs(x - xOf(mRightIndex)) ? 1 : 2;
                getParent().requestDisallowInterceptTouchEvent(true);
                moveCursor(index);
                return true;
            case MotionEvent.ACTION_MOVE:
                moveCursor(index);
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                mDragging = 0;
                getParent().requestDisallowInterceptTouchEvent(false);
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }

    /**
     * 把正在拖动的滑块移到刻度 index（不越过另一个滑块），变化时回调
     */
    private void moveCursor(int index) {
        if (mDragging == 1) {
            index = Math.min(index, mRightIndex - 1);
            if (index != mLeftIndex) {
                mLeftIndex = index;
                invalidate();
                if (mOnCursorChangeListener != null) {
                    mOnCursorChangeListener.onLeftCursorChanged(index, mMarks[index].toString());
                }
            }
        } else if (mDragging == 2) {
            index = Math.max(index, mLeftIndex + 1);
            if (index != mRightIndex) {
                mRightIndex = index;
                invalidate();
                if (mOnCursorChangeListener != null) {
                    mOnCursorChangeListener.onRightCursorChanged(index, mMarks[index].toString());
                }
            }
        }
    }

    /**
     * 刻度 index 的横坐标
     */
    private float xOf(int index) {
        float start = getPaddingLeft() + mThumbRadius;
        float width = getWidth() - getPaddingRight() - mThumbRadius - start;
        return start + width * index / (mMarks.length - 1);
    }

    /**
     * 离横坐标 x 最近的刻度下标
     */
    private int indexOf(float x) {
        float start = getPaddingLeft() + mThumbRadius;
        float width = getWidth() - getPaddingRight() - mThumbRadius - start;
        if (width <= 0) {
            return 0;
        }
        int index = Math.round((x - start) / width * (mMarks.length - 1));
        return Math.max(0, Math.min(index, mMarks.length - 1));
    }

    private float dp(float value) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }

    /**
     * 滑块刻度变化监听
     */
    public interface OnCursorChangeListener {
        /**
         * @param index 左滑块的刻度下标
         * @param value 刻度值
         */
        void onLeftCursorChanged(int index, String value);

        /**
         * @param index 右滑块的刻度下标
         * @param value 刻度值
         */
        void onRightCursorChanged(int index, String value);
    }
}
