/*
 * Declares the contract for an activity stack. Callers push each activity as it opens, then ask
 * for the top one or whether a class is present. They can finish the current activity, one given
 * activity, one class or all of them, and exit the whole app.
 */
package com.dorvenor.sheep.common.application;

import android.app.Activity;
import android.content.Context;

public interface ActivityManagerImpl {

    /**
     * activity 添加到堆栈
     *
     * @param activity
     */
    void addActivity(Activity activity);

    /**
     * 获取堆栈中的activity
     *
     * @return
     * @throws Exception
     */
    Activity currentActivity() throws Exception;

    /**
     * 判断当前堆栈中是否存在该类的activity
     *
     * @param activityClass
     * @return
     */
    boolean isActivityExist(Class<?> activityClass);

    /**
     * 关闭当前activity
     */
    void finishActivity();

    /**
     * 关闭制定的activity并移除
     */
    void finishActivity(Activity activity);

    /**
     * 关闭制定类型的activity
     */
    void finishClass(Class<?> cls);

    /**
     * 关闭所有activity
     */
    void finishAllActivity();

    /**
     * 退出整个应用程序
     */
    void exitApp(Context context);
}
