package com.telvetro.agency.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.InputFilter;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

/**
 * 底部输入弹窗（客户跟进记录）：取消 / 确定 + 最多 100 字的输入框
 * <p>
 * 用法：CmmtPopup.create(context).setOnCancelClickListener(..).setOnOkClickListener(..).apply()，
 * 显示前 clearEditText()，输入内容从 {@link #mEditText} 读取
 */
public class CmmtPopup extends PopupWindow {

    /**
     * 最多输入字数
     */
    private static final int MAX_LENGTH = 100;

    public EditText mEditText;

    private Context mContext;
    private View.OnClickListener mOnCancelClickListener;
    private View.OnClickListener mOnOkClickListener;

    private CmmtPopup(Context context) {
        super(context);
        mContext = context;
    }

    public static CmmtPopup create(Context context) {
        return new CmmtPopup(context);
    }

    public CmmtPopup setOnCancelClickListener(View.OnClickListener listener) {
        mOnCancelClickListener = listener;
        return this;
    }

    public CmmtPopup setOnOkClickListener(View.OnClickListener listener) {
        mOnOkClickListener = listener;
        return this;
    }

    /**
     * 创建弹窗内容
     */
    public CmmtPopup apply() {
        int padding = dp(16);
        LinearLayout root = new LinearLayout(mContext);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(Color.WHITE);
        root.setPadding(padding, dp(8), padding, padding);

        LinearLayout bar = new LinearLayout(mContext);
        bar.setOrientation(LinearLayout.HORIZONTAL);
        bar.setGravity(Gravity.CENTER_VERTICAL);
        TextView tvCancel = createText("取消", Color.parseColor("#999999"));
        tvCancel.setOnClickListener(mOnCancelClickListener);
        TextView tvTitle = createText("添加记录", Color.parseColor("#333333"));
        tvTitle.setGravity(Gravity.CENTER);
        TextView tvOk = createText("确定", Color.parseColor("#3998FF"));
        tvOk.setOnClickListener(mOnOkClickListener);
        bar.addView(tvCancel);
        bar.addView(tvTitle, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        bar.addView(tvOk);
        root.addView(bar);

        mEditText = new EditText(mContext);
        mEditText.setHint("请输入内容，100字以内...");
        mEditText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        mEditText.setGravity(Gravity.TOP | Gravity.START);
        mEditText.setMinLines(3);
        mEditText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(MAX_LENGTH)});
        mEditText.setBackgroundColor(Color.parseColor("#F5F5F5"));
        mEditText.setPadding(dp(8), dp(8), dp(8), dp(8));
        LinearLayout.LayoutParams editParams = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        editParams.topMargin = dp(8);
        root.addView(mEditText, editParams);

        setContentView(root);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setFocusable(true);
        setOutsideTouchable(true);
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // 随软键盘上移
        setInputMethodMode(INPUT_METHOD_NEEDED);
        setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        return this;
    }

    /**
     * 清空输入框，并让它获得焦点
     */
    public CmmtPopup clearEditText() {
        mEditText.setText("");
        mEditText.requestFocus();
        return this;
    }

    private TextView createText(String text, int color) {
        TextView tv = new TextView(mContext);
        tv.setText(text);
        tv.setTextColor(color);
        tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        tv.setPadding(0, dp(8), 0, dp(8));
        return tv;
    }

    private int dp(int value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value,
                mContext.getResources().getDisplayMetrics());
    }
}
