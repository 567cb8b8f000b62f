package com.dorvenor.sheep.mvp.base.backactivity;

import android.app.Activity;
import android.app.ActivityOptions;
import android.os.Build;

import com.dorvenor.sheep.common.utils.TLog;

import java.lang.reflect.Method;

/**
 * 在不透明与半透明之间切换Activity窗口（只对主题为windowIsTranslucent的Activity有效），
 * 滑动返回时下层页面才能露出来
 */
public class Utils {

    private Utils() {
    }

    public static void convertActivityFromTranslucent(Activity activity) {
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                activity.setTranslucent(false);
            } else {
                Method method = Activity.class.getDeclaredMethod("convertFromTranslucent");
                method.setAccessible(true);
                method.invoke(activity);
            }
        } catch (Throwable t) {
            TLog.d("convertActivityFromTranslucent failed: " + t);
        }
    }

    public static void convertActivityToTranslucent(Activity activity) {
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                activity.setTranslucent(true);
                return;
            }
            Class<?> listenerClass = null;
            for (Class<?> cls : Activity.class.getDeclaredClasses()) {
                if (cls.getSimpleName().contains("TranslucentConversionListener")) {
                    listenerClass = cls;
                }
            }
            Method method;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                method = Activity.class.getDeclaredMethod("convertToTranslucent", listenerClass, ActivityOptions.class);
                method.setAccessible(true);
                method.invoke(activity, null, null);
            } else {
                method = Activity.class.getDeclaredMethod("convertToTranslucent", listenerClass);
                method.setAccessible(true);
                method.invoke(activity, new Object[]{null});
            }
        } catch (Throwable t) {
            TLog.d("convertActivityToTranslucent failed: " + t);
        }
    }
}
