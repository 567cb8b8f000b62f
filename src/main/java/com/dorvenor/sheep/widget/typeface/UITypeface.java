/*
 * Loads custom fonts from the app assets on first request and caches them in a static map keyed by
 * TypeFace, so later lookups return the same Typeface object.
 */
package com.dorvenor.sheep.widget.typeface;

import android.content.Context;
import android.graphics.Typeface;

import java.util.HashMap;
import java.util.Map;

public class UITypeface {

    public enum TypeFace {
        SystemType, Xiyuan, SemiBold
    }

    /**
     * setDefault can replace this, and views read it only while they are being built, so it should
     * be set before inflating.
     */
    public static Typeface DEFAULT = Typeface.DEFAULT;

    private static Map<TypeFace, Typeface> map = new HashMap<>();

    public static Typeface getTypeFace(Context mContext, TypeFace type) {
        // SystemType is never stored: the default branch returns the current DEFAULT without
        // touching the map.
        if (!map.containsKey(type)) {
            switch (type) {
                case Xiyuan: {
                    Typeface typeface = Typeface.createFromAsset(mContext.getAssets(), "fonts/xiyuan.TTF");
                    map.put(TypeFace.Xiyuan, typeface);
                }
                break;
                case SemiBold: {
                    Typeface typeface = Typeface.createFromAsset(mContext.getAssets(), "fonts/SemiBold.otf");
                    map.put(TypeFace.SemiBold, typeface);
                }
                break;
                default: {
                    return DEFAULT;
                }
            }
        }
        return map.get(type);

    }

    public static void setDefault(Context context, TypeFace type) {
        // Passing SystemType resolves to DEFAULT itself, leaving the default unchanged.
        UITypeface.DEFAULT = getTypeFace(context, type);
    }

}
