/*
 * The framework's base Application: it keeps the one instance, hands out the application context,
 * its resources and the activity stack that every screen registers with.
 */
package com.dorvenor.sheep.common.application;

import android.app.Application;
import android.content.Context;
import android.content.res.Resources;

public abstract class AbsAppContext extends Application {

    private static AbsAppContext sInstance;
    private static ActivityManagerImpl sActivityManager;

    @Override
    public void onCreate() {
        super.onCreate();
        sInstance = this;
        sActivityManager = new DefaultActivityManager();
    }

    /**
     * 获取应用上下文
     */
    public static Context context() {
        return sInstance;
    }

    /**
     * 获取应用资源
     */
    public static Resources resources() {
        return sInstance.getResources();
    }

    /**
     * 获取activity堆栈管理
     */
    public static ActivityManagerImpl getActivityManager() {
        return sActivityManager;
    }
}
