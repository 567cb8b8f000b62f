/*
 * Clipboard helpers.
 */
package com.dorvenor.sheep.common.utils;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;

import com.dorvenor.sheep.common.application.AbsAppContext;

public class ClipboardUtils {

    /**
     * 复制文本到剪贴板
     */
    public static void copyText(CharSequence text) {
        ClipboardManager clipboard = (ClipboardManager) AbsAppContext.context().getSystemService(Context.CLIPBOARD_SERVICE);
        clipboard.setPrimaryClip(ClipData.newPlainText("text", text));
    }
}
