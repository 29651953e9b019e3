/*
 * Puts plain text on the system clipboard as the primary clip, replacing whatever was there, with
 * "text" as the clip label.
 */
package com.selnevik.firemall.utils;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;

/**
 * 复制文字到剪切板
 */
public class CopyUtils {

    public static void copyText(Activity activity, String text) {
        ClipboardManager cm = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        cm.setPrimaryClip(ClipData.newPlainText("text", text));
    }
}
