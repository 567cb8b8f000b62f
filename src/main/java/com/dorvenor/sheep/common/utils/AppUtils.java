/*
 * App information: whether this build is debuggable.
 */
package com.dorvenor.sheep.common.utils;

import android.content.Context;
import android.content.pm.ApplicationInfo;

import com.dorvenor.sheep.common.application.AbsAppContext;

public class AppUtils {

    /**
     * 是否为debug版本
     */
    public static boolean isDebug() {
        Context context = AbsAppContext.context();
        return context != null && (context.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
    }
}
