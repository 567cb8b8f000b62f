/*
 * Wraps Umeng MobclickAgent analytics. initUmeng sets debug logging and crash capture from
 * AppUtils.isDebug(). The other helpers report nothing when isDebug() is true. The activity
 * helpers pair page start and end with session resume and pause, while the fragment helpers record
 * only page start and end. Every page is named after the class of the Context passed in.
 */
package com.telvetro.agency.utils;

import android.content.Context;

import com.umeng.analytics.MobclickAgent;
import com.dorvenor.sheep.common.utils.AppUtils;

import java.util.HashMap;

public class UmengUtils {

    // 初始化Umeng相关信息
    public static void initUmeng(Context context) {
        // 设置Umeng调试模式
        MobclickAgent.setDebugMode(AppUtils.isDebug());

        // Automatic activity page tracking is off, so pages are recorded only through the
        // onPageStart and onPageEnd calls below.
        MobclickAgent.openActivityDurationTrack(false);

        MobclickAgent.enableEncrypt(true);

        MobclickAgent.setCatchUncaughtExceptions(!AppUtils.isDebug()); // 启用或禁用崩溃统计

        // E_UM_NORMAL   普通应用（默认场景）
        // E_UM_GAME   游戏应用
        MobclickAgent.setScenarioType(context, MobclickAgent.EScenarioType.E_UM_NORMAL);
    }

    // Activity 统计
    public static void onResumeToActivity(Context context) {
        if (!AppUtils.isDebug()) {
            // The name has to match the one passed to onPageEnd in onPauseToActivity, which builds
            // it the same way.
            MobclickAgent.onPageStart(context.getClass().getName());
            MobclickAgent.onResume(context);
        }
    }

    // Activity 统计
    public static void onPauseToActivity(Context context) {
        if (!AppUtils.isDebug()) {
            MobclickAgent.onPageEnd(context.getClass().getName());
            MobclickAgent.onPause(context);
        }
    }

    // Fragment 统计
    public static void onResumeToFragment(Context context) {
        if (!AppUtils.isDebug()) {
            // The name comes from the Context's class, not the fragment's, so fragments given the
            // same context are recorded under one page name.
            MobclickAgent.onPageStart(context.getClass().getName());
        }
    }

    // Fragment 统计
    public static void onPauseToFragment(Context context) {
        if (!AppUtils.isDebug()) {
            MobclickAgent.onPageEnd(context.getClass().getName());
        }
    }

    // 无参数事件统计
    public static void onEvent(Context context, String value) {
        if (AppUtils.isDebug()) {
            return;
        }

        // Delegates with an empty map, so the event is sent with value 1 and no attributes.
        onEvent(context, value, new HashMap());
    }

    // 有参数事件统计
    public static void onEvent(Context context, String key, String value) {
        if (AppUtils.isDebug()) {
            return;
        }

        HashMap<String, String> map = new HashMap<>();
        // The value goes under the fixed attribute name "value"; for example, onEvent(ctx,
        // "share", "wx") sends {value=wx} with value 1.
        map.put("value", value);
        MobclickAgent.onEventValue(context, key, map, 1);
    }

    // 有参数事件统计
    public static void onEvent(Context context, String key, HashMap map) {
        if (AppUtils.isDebug()) {
            return;
        }

        MobclickAgent.onEventValue(context, key, map, 1);
    }

}
