/*
 * Spacer view that takes the system status bar height, read once at construction. init reads that
 * height and the use_type attribute. Type 1 adds the height as top padding, type 0 is measured to
 * exactly that height, and other types measure like a plain LinearLayout.
 */
package com.dorvenor.sheep.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.os.Build;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.dorvenor.sheep.R;

public class StatusBarHeightView extends LinearLayout{

    private int statusBarHeight;
    private int type;

    public StatusBarHeightView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(attrs);
    }

    public StatusBarHeightView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(attrs);
    }

    public StatusBarHeightView(Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr);
        init(attrs);
    }

    private void init(@Nullable AttributeSet attrs) {
        // getIdentifier returns 0 when the platform lacks the dimension. statusBarHeight then
        // stays 0, as it does below KitKat.
        int resourceId = getResources().getIdentifier("status_bar_height", "dimen", "android");
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            if (resourceId > 0) {
                statusBarHeight = getResources().getDimensionPixelSize(resourceId);
            }
        } else {
            statusBarHeight = 0;
        }

        if(attrs!= null){
            TypedArray typeArray = getContext().obtainStyledAttributes(attrs, R.styleable.StatusBarHeightView);
            // Without attrs or with use_type unset, type stays 0.
            type = typeArray.getInt(R.styleable.StatusBarHeightView_use_type, 0);
            typeArray.recycle();
        }

        // type 1: keep the content and pad it below the status bar
        if (type ==1) {
            setPadding(getPaddingLeft(), statusBarHeight, getPaddingRight(), getPaddingBottom());
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

        // type 0: the view itself is exactly as tall as the status bar
        if(type == 0 ){


            // Height ignores heightMeasureSpec, and skipping super.onMeasure leaves children
            // unmeasured in this mode.
            int widthSpecSize = getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec);
            setMeasuredDimension(widthSpecSize, statusBarHeight);
        } else {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }

    }
}
