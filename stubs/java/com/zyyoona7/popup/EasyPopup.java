/* Stand-in for the EasyPopup library (not served here): 基于 android.widget.PopupWindow 的链式弹窗，
 * 支持点击外部关闭、背景变暗（在指定 ViewGroup 的 overlay 上盖一层半透明黑色）和相对锚点定位。 */
package com.zyyoona7.popup;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.support.v4.widget.PopupWindowCompat;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

public class EasyPopup implements PopupWindow.OnDismissListener {

    /** 垂直方向相对锚点的位置（showAtAnchorView 的 yGravity） */
    private static final int Y_CENTER = 0;
    private static final int Y_ABOVE = 1;
    private static final int Y_BELOW = 2;
    private static final int Y_ALIGN_TOP = 3;
    private static final int Y_ALIGN_BOTTOM = 4;
    /** 水平方向相对锚点的位置（showAtAnchorView 的 xGravity） */
    private static final int X_CENTER = 0;
    private static final int X_LEFT = 1;
    private static final int X_RIGHT = 2;
    private static final int X_ALIGN_LEFT = 3;
    private static final int X_ALIGN_RIGHT = 4;

    private PopupWindow mPopupWindow;
    private Context mContext;
    private View mContentView;
    private int mLayoutId;
    private int mWidth = ViewGroup.LayoutParams.WRAP_CONTENT;
    private int mHeight = ViewGroup.LayoutParams.WRAP_CONTENT;
    private boolean mFocusAndOutsideEnable = true;
    private boolean mBackgroundDimEnable;
    private float mDimValue = 0.7f;
    private ViewGroup mDimView;
    private ColorDrawable mDimDrawable;
    private ViewGroup mDimmedView;
    private PopupWindow.OnDismissListener mOnDismissListener;
    private OnViewListener mOnViewListener;

    /**
     * 内容 View 创建后的回调，用于初始化其中的控件
     */
    public interface OnViewListener {
        void initViews(View view, EasyPopup basePopup);
    }

    public static EasyPopup create() {
        return new EasyPopup();
    }

    public EasyPopup setContentView(Context context, int layoutId, int width, int height) {
        mContext = context;
        mLayoutId = layoutId;
        mWidth = width;
        mHeight = height;
        return this;
    }

    /** 可获得焦点，点击外部关闭 */
    public EasyPopup setFocusAndOutsideEnable(boolean enable) {
        mFocusAndOutsideEnable = enable;
        return this;
    }

    public EasyPopup setBackgroundDimEnable(boolean enable) {
        mBackgroundDimEnable = enable;
        return this;
    }

    /** 变暗的程度 0~1 */
    public EasyPopup setDimValue(float dimValue) {
        mDimValue = dimValue;
        return this;
    }

    /** 只让这个 ViewGroup 变暗（默认是锚点所在窗口的根 View） */
    public EasyPopup setDimView(ViewGroup dimView) {
        mDimView = dimView;
        return this;
    }

    public EasyPopup setOnDismissListener(PopupWindow.OnDismissListener listener) {
        mOnDismissListener = listener;
        return this;
    }

    public EasyPopup setOnViewListener(OnViewListener listener) {
        mOnViewListener = listener;
        return this;
    }

    /**
     * 按已设置的参数创建 PopupWindow
     */
    public EasyPopup apply() {
        mContentView = LayoutInflater.from(mContext).inflate(mLayoutId, null, false);
        mPopupWindow = new PopupWindow(mContentView, mWidth, mHeight);
        if (mFocusAndOutsideEnable) {
            mPopupWindow.setFocusable(true);
            mPopupWindow.setOutsideTouchable(true);
            mPopupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        } else {
            mPopupWindow.setFocusable(false);
            mPopupWindow.setOutsideTouchable(false);
            mPopupWindow.setBackgroundDrawable(null);
        }
        mPopupWindow.setOnDismissListener(this);
        if (mOnViewListener != null) {
            mOnViewListener.initViews(mContentView, this);
        }
        return this;
    }

    @SuppressWarnings("unchecked")
    public <T extends View> T findViewById(int id) {
        return mContentView == null ? null : (T) mContentView.findViewById(id);
    }

    public void showAtAnchorView(View anchor, int yGravity, int xGravity) {
        showAtAnchorView(anchor, yGravity, xGravity, 0, 0);
    }

    /**
     * 相对锚点显示
     *
     * @param yGravity Y_CENTER/Y_ABOVE/Y_BELOW/Y_ALIGN_TOP/Y_ALIGN_BOTTOM
     * @param xGravity X_CENTER/X_LEFT/X_RIGHT/X_ALIGN_LEFT/X_ALIGN_RIGHT
     * @param x        额外的水平偏移
     * @param y        额外的垂直偏移
     */
    public void showAtAnchorView(View anchor, int yGravity, int xGravity, int x, int y) {
        if (mPopupWindow == null) {
            apply();
        }
        int popWidth = measureSize(mWidth, mContext.getResources().getDisplayMetrics().widthPixels, true);
        int popHeight = measureSize(mHeight, mContext.getResources().getDisplayMetrics().heightPixels, false);
        int anchorWidth = anchor.getWidth();
        int anchorHeight = anchor.getHeight();
        // showAsDropDown 的原点是锚点的左下角
        int yOff;
        switch (yGravity) {
            case Y_ABOVE:
                yOff = -(anchorHeight + popHeight);
                break;
            case Y_ALIGN_TOP:
                yOff = -anchorHeight;
                break;
            case Y_ALIGN_BOTTOM:
                yOff = -popHeight;
                break;
            case Y_CENTER:
                yOff = -(anchorHeight + popHeight) / 2;
                break;
            case Y_BELOW:
            default:
                yOff = 0;
                break;
        }
        int xOff;
        switch (xGravity) {
            case X_LEFT:
                xOff = -popWidth;
                break;
            case X_RIGHT:
                xOff = anchorWidth;
                break;
            case X_ALIGN_RIGHT:
                xOff = anchorWidth - popWidth;
                break;
            case X_CENTER:
                xOff = (anchorWidth - popWidth) / 2;
                break;
            case X_ALIGN_LEFT:
            default:
                xOff = 0;
                break;
        }
        PopupWindowCompat.showAsDropDown(mPopupWindow, anchor, xOff + x, yOff + y, Gravity.NO_GRAVITY);
        applyDim(anchor);
    }

    public boolean isShowing() {
        return mPopupWindow != null && mPopupWindow.isShowing();
    }

    public void dismiss() {
        if (mPopupWindow != null) {
            mPopupWindow.dismiss();
        }
    }

    @Override
    public void onDismiss() {
        clearDim();
        if (mOnDismissListener != null) {
            mOnDismissListener.onDismiss();
        }
    }

    private int measureSize(int size, int screenSize, boolean horizontal) {
        if (size >= 0) {
            return size;
        }
        if (size == ViewGroup.LayoutParams.MATCH_PARENT) {
            return screenSize;
        }
        int spec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        mContentView.measure(spec, spec);
        return horizontal ? mContentView.getMeasuredWidth() : mContentView.getMeasuredHeight();
    }

    private void applyDim(View anchor) {
        if (!mBackgroundDimEnable) {
            return;
        }
        clearDim();
        ViewGroup parent = mDimView != null ? mDimView
                : (anchor.getRootView() instanceof ViewGroup ? (ViewGroup) anchor.getRootView() : null);
        if (parent == null) {
            return;
        }
        mDimDrawable = new ColorDrawable(Color.BLACK);
        mDimDrawable.setBounds(0, 0, parent.getWidth(), parent.getHeight());
        mDimDrawable.setAlpha((int) (255 * mDimValue));
        parent.getOverlay().add(mDimDrawable);
        mDimmedView = parent;
    }

    private void clearDim() {
        if (mDimmedView != null && mDimDrawable != null) {
            mDimmedView.getOverlay().remove(mDimDrawable);
        }
        mDimmedView = null;
        mDimDrawable = null;
    }
}
