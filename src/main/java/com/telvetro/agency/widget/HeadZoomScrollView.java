package com.telvetro.agency.widget;

import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;

/**
 * 头部下拉放大的 ScrollView：滚到顶部后继续下拉，头部视图（setZoomView）随手指拉高，松手回弹；
 * 滚动时通过 {@link OnScrollChanged} 回调当前滚动距离（用于标题栏渐变）
 */
public class HeadZoomScrollView extends ScrollView {

    /**
     * 手指移动距离换算成头部增高的比例
     */
    private static final float ZOOM_RATIO = 0.4f;
    /**
     * 回弹动画时长（毫秒）
     */
    private static final long RESTORE_DURATION = 200;

    private View mZoomView;
    private int mZoomViewHeight;
    private float mStartY;
    private boolean mZooming;
    private OnScrollChanged mOnScrollChanged;

    public HeadZoomScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * 设置下拉放大的头部视图
     */
    public void setZoomView(View zoomView) {
        mZoomView = zoomView;
    }

    public void setOnScrollChanged(OnScrollChanged onScrollChanged) {
        mOnScrollChanged = onScrollChanged;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (mZoomView != null) {
            switch (ev.getAction()) {
                case MotionEvent.ACTION_MOVE:
                    if (!mZooming) {
                        if (getScrollY() != 0) {
                            break;
                        }
                        // 到顶了，记下起点和头部原高度
                        mZooming = true;
                        mStartY = ev.getY();
                        mZoomViewHeight = mZoomView.getHeight();
                    }
                    int distance = (int) ((ev.getY() - mStartY) * ZOOM_RATIO);
                    if (distance < 0) {
                        // 往上推：恢复原高度，交给 ScrollView 滚动
                        setZoomViewHeight(mZoomViewHeight);
                        mZooming = false;
                        break;
                    }
                    setZoomViewHeight(mZoomViewHeight + distance);
                    return true;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    if (mZooming) {
                        mZooming = false;
                        restoreZoomView();
                    }
                    break;
                default:
                    break;
            }
        }
        return super.onTouchEvent(ev);
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        if (mOnScrollChanged != null) {
            mOnScrollChanged.scroll(t);
        }
    }

    private void setZoomViewHeight(int height) {
        ViewGroup.LayoutParams params = mZoomView.getLayoutParams();
        if (params == null || params.height == height) {
            return;
        }
        params.height = height;
        mZoomView.setLayoutParams(params);
    }

    /**
     * 头部回弹到原高度
     */
    private void restoreZoomView() {
        ValueAnimator animator = ValueAnimator.ofInt(mZoomView.getHeight(), mZoomViewHeight);
        animator.setDuration(RESTORE_DURATION);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                setZoomViewHeight((Integer) animation.getAnimatedValue());
            }
        });
        animator.start();
    }

    /**
     * 滚动监听
     */
    public interface OnScrollChanged {
        /**
         * @param y 当前纵向滚动距离
         */
        void scroll(int y);
    }
}
