package com.dorvenor.sheep.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.view.inputmethod.InputMethodManager;

/**
 * 通用对话框：构造时加载layoutId并调用convert填充内容，
 * 再用链式方法设置尺寸、位置、进入动画和取消方式，最后showDialog显示
 */
public abstract class CommonDialog {

    private final Dialog mDialog;
    private final DialogViewHolder mHolder;
    private Animation mEnterAnimation;

    public CommonDialog(Context context, int layoutId) {
        mHolder = new DialogViewHolder(context, layoutId);
        mDialog = new Dialog(context);
        mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        mDialog.setContentView(mHolder.getConvertView());
        Window window = mDialog.getWindow();
        if (window != null) {
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
        convert(mHolder);
    }

    /**
     * 填充对话框内容，构造时调用一次
     */
    public abstract void convert(DialogViewHolder holder);

    private CommonDialog setLayout(int width, int height) {
        Window window = mDialog.getWindow();
        if (window != null) {
            window.setLayout(width, height);
        }
        return this;
    }

    private CommonDialog setGravity(int gravity) {
        Window window = mDialog.getWindow();
        if (window != null) {
            window.setGravity(gravity);
        }
        return this;
    }

    public CommonDialog setWidthAndHeight(int width, int height) {
        return setLayout(width, height);
    }

    /**
     * 宽度占满屏幕
     */
    public CommonDialog fullWidth() {
        return setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    public CommonDialog fullScreen() {
        return setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
    }

    /**
     * 位于底部，从底部滑入
     */
    public CommonDialog fromBottom() {
        setGravity(Gravity.BOTTOM);
        mEnterAnimation = slide(1f);
        return this;
    }

    /**
     * 位于中间，从上方滑入
     */
    public CommonDialog fromTopToMiddleBottomOut() {
        setGravity(Gravity.CENTER);
        mEnterAnimation = slide(-1f);
        return this;
    }

    public CommonDialog fromFadeInFadeOut() {
        mEnterAnimation = fade(300);
        return this;
    }

    public CommonDialog fromFadeInFadeOutSlow() {
        mEnterAnimation = fade(600);
        return this;
    }

    private static Animation slide(float fromYDelta) {
        Animation animation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0,
                Animation.RELATIVE_TO_SELF, fromYDelta, Animation.RELATIVE_TO_SELF, 0);
        animation.setDuration(300);
        return animation;
    }

    private static Animation fade(long duration) {
        Animation animation = new AlphaAnimation(0f, 1f);
        animation.setDuration(duration);
        return animation;
    }

    /**
     * 背景变暗的程度，0为不变暗，1为全黑
     */
    public CommonDialog backgroundLight(double light) {
        Window window = mDialog.getWindow();
        if (window != null) {
            if (light <= 0) {
                window.clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
            } else {
                window.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
                window.setDimAmount((float) Math.min(light, 1));
            }
        }
        return this;
    }

    public CommonDialog setCanceledOnTouchOutside(boolean cancel) {
        mDialog.setCanceledOnTouchOutside(cancel);
        return this;
    }

    /**
     * 为false时返回键和点击外部都不能关闭
     */
    public CommonDialog setCancelAble(boolean cancelable) {
        mDialog.setCancelable(cancelable);
        return this;
    }

    public CommonDialog showDialog() {
        mDialog.show();
        if (mEnterAnimation != null) {
            mHolder.getConvertView().startAnimation(mEnterAnimation);
        }
        return this;
    }

    /**
     * 显示后弹出软键盘，输入到对话框中获得焦点的输入框
     */
    public void showSoftInput() {
        final View content = mHolder.getConvertView();
        content.post(new Runnable() {
            @Override
            public void run() {
                View focus = mDialog.getCurrentFocus();
                InputMethodManager imm = (InputMethodManager) content.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                if (imm != null) {
                    imm.showSoftInput(focus != null ? focus : content, InputMethodManager.SHOW_IMPLICIT);
                }
            }
        });
    }

    public void dismiss() {
        if (mDialog.isShowing()) {
            mDialog.dismiss();
        }
    }
}
