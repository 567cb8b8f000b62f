/*
 * Keeps the open activities in the list it inherits from java.util.Stack, so the last element is
 * the current activity. Finishing by class or in bulk calls finish on the activities and removes
 * them from the list. exitApp finishes every tracked activity, asks the system activity service to
 * stop the package, and then kills its own process.
 */
package com.dorvenor.sheep.common.application;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.os.Build;

import java.util.Stack;

public class DefaultActivityManager extends Stack<Activity> implements ActivityManagerImpl {

    @Override
	public void addActivity(Activity activity) {
        super.add(activity);
    }

    /**
     * An empty stack throws instead of returning null, so callers must catch the Exception.
     */
    @Override
	public Activity currentActivity() throws Exception {
        if (isEmpty()) {
            throw new Exception("Activity Stack 长度为空");
        }
        return super.lastElement();
    }

    /**
     * isDestroyed needs API 17, hence the annotation. Only the first instance of the class is
     * checked, so if that older one is finishing, the result is false even when a newer instance
     * is live.
     */
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
    @Override
	public boolean isActivityExist(Class<?> cls) {
        Activity activity = null;
        for (Activity aActivity : this) {
            if (aActivity.getClass().equals(cls)) {
                activity = aActivity;
                break;
            }
        }
        return null != activity && !activity.isFinishing() && !activity.isDestroyed();
    }

    @Override
	public void finishActivity() {
        try {
            System.out.println("finish");
            finishActivity(currentActivity());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
	public void finishActivity(Activity activity) {
        super.remove(activity);
        activity.finish();
    }

    @Override
	public void finishClass(Class<?> cls) {
        for (Activity activity : this) {
            if (activity.getClass().equals(cls)) {
                finishActivity(activity);
                // The break is required: removing from the list inside the for-each would throw
                // ConcurrentModificationException on the next step. It also means only the
                // earliest matching instance is finished.
                break;
            }
        }
    }

    @Override
	public void finishAllActivity() {
        Activity activity;
        for (int i = 0, size = super.size(); i < size; i++) {
            activity = super.get(i);
            if (null != activity) {
                activity.finish();
            }
        }
        super.clear();
    }

    @Override
	public void exitApp(Context context) {
        try {
            finishAllActivity();
            ActivityManager activityMgr = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
            activityMgr.killBackgroundProcesses(context.getPackageName());
            activityMgr.restartPackage(context.getPackageName());

        } catch (Exception e) {
            e.printStackTrace();
        }
        // This block runs even when the system-service calls above failed, so the process is
        // killed either way.
        try {
            android.os.Process.killProcess(android.os.Process.myPid());
            System.exit(0);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
