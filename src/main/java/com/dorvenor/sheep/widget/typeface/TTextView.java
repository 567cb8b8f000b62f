/*
 * A TextView that takes its typeface from the ui_typeface XML attribute at construction, asking
 * UITypeface for the font so each asset is loaded once and shared across views.
 */
package com.dorvenor.sheep.widget.typeface;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.TextView;

import com.dorvenor.sheep.R;

@SuppressLint("AppCompatCustomView")
public class TTextView extends TextView {

    public TTextView(Context context) {
        this(context, null);
    }

    public TTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs, defStyleAttr);
    }

    private void init(Context context, AttributeSet attrs, int defStyleAttr) {
        if (attrs != null) {
            TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.ui_typeface);
            String type = ta.getString(R.styleable.ui_typeface_ui_typeface);
            // The attribute is read as a string: "2" selects SemiBold, "1" selects Xiyuan, and any
            // other value, or none, falls back to UITypeface.DEFAULT as it stands at that moment.
            if ("2".equals(type)) {
                super.setTypeface(UITypeface.getTypeFace(context, UITypeface.TypeFace.SemiBold));
            } else if ("1".equals(type)) {
                super.setTypeface(UITypeface.getTypeFace(context, UITypeface.TypeFace.Xiyuan));
            } else {
                super.setTypeface(UITypeface.DEFAULT);
            }
            // Returns the TypedArray to the framework; this must come after the last read from it.
            ta.recycle();
        } else {
            // A view built from code with no attributes also gets the current default.
            super.setTypeface(UITypeface.DEFAULT);
        }
    }

}
