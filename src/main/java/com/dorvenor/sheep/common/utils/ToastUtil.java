/*
 * Shows short toasts through one shared Toast, holding either plain text or a custom view inflated
 * from view_toast with an optional icon. hasCustomView records which kind the shared toast holds,
 * so makeText knows whether setText can be reused; cancel clears the toast so the next call builds
 * a fresh one.
 */
package com.dorvenor.sheep.common.utils;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.dorvenor.sheep.R;
import com.dorvenor.sheep.common.application.AbsAppContext;

public class ToastUtil {

    private static Toast toast = null;
    private static boolean hasCustomView = false;

    public static void makeText(Context context, String text) {
        // setText only works on a toast built by Toast.makeText, so a toast that last carried a
        // custom view is dropped and rebuilt.
        if (toast == null || hasCustomView) {
            cancel();
            toast = Toast.makeText(context.getApplicationContext(), text, Toast.LENGTH_SHORT);
            hasCustomView = false;
        } else {
            toast.setText(text);
        }
        toast.show();
    }

    public static void showTextToast(String message) {
        if (StringUtils.isEmpty(message)) {
            return;
        }
        try {
            // Prefers the current activity from the activity manager; on any exception the
            // application context is used instead.
            showToast(AbsAppContext.getActivityManager().currentActivity(), message, 0);
        } catch (Exception e) {
            e.printStackTrace();
            showToast(AbsAppContext.context(), message, 0);
        }
    }

    public static void showTextToast(Context context, String message) {
        showToast(context, message, 0);
    }

    public static void showToast(Context context, String message, int iconResId) {
        View root = LayoutInflater.from(context.getApplicationContext()).inflate(R.layout.view_toast, null);
        ((TextView) root.findViewById(R.id.title_tv)).setText(message);
        // 0 表示不显示图标
        if (iconResId != 0) {
            ((ImageView) root.findViewById(R.id.icon_iv)).setImageResource(iconResId);
            ((ImageView) root.findViewById(R.id.icon_iv)).setVisibility(View.VISIBLE);
        }
        // Reuses the shared toast even if makeText built it, replacing its view, so the next
        // makeText call rebuilds it.
        if (toast == null) {
            toast = new Toast(context.getApplicationContext());
        }
        toast.setView(root);
        hasCustomView = true;
        toast.setDuration(Toast.LENGTH_SHORT);
        toast.show();
    }

    public static void cancel() {
        if (toast != null) {
            toast.cancel();
            toast = null;
        }
    }
}
