/*
 * Keeps one bottom share dialog in a static field. init builds it for an activity and its share
 * content, and show displays the most recent one built.
 */
package com.selnevik.firemall.utils;

import android.app.Activity;

import com.selnevik.firemall.R;
import com.selnevik.firemall.view.DialogBottom_TO;
import com.selnevik.firemall.view.ShareViewBottom;

/**
 * 分享弹窗：先init再show
 */
public class ShareDialogUtils {

    private static DialogBottom_TO sDialog;

    public static void init(Activity activity, String logo, String title, String content, String url) {
        sDialog = new DialogBottom_TO(activity);
        sDialog.setContentView(R.layout.dialog_share);
        ShareViewBottom shareViewBottom = new ShareViewBottom(activity, sDialog);
        shareViewBottom.init(logo, title, content, url);
    }

    public static void show() {
        // Calling show before any init does nothing.
        if (sDialog != null) {
            sDialog.show();
        }
    }
}
