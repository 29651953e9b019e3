/*
 * Builds an OK/cancel alert with the given message once, in the constructor. show() can then be
 * called any number of times, and each call creates and shows a new dialog from the same builder.
 */
package com.selnevik.firemall.utils.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

/**
 * 确认提示框
 */
public class WarnDialogUtils {

    private final AlertDialog.Builder builder;
    private OnWarnConfirmClickListener onWarnConfirmClickListener;

    public WarnDialogUtils(Context context, String msg) {
        // The cancel button has no listener and just closes the dialog. The confirm handler reads
        // the listener at click time, so it may be set after construction.
        builder = new AlertDialog.Builder(context)
                .setMessage(msg)
                .setNegativeButton("取消", null)
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (onWarnConfirmClickListener != null) {
                            onWarnConfirmClickListener.onWarnConfirmClick();
                        }
                    }
                });
    }

    public void setOnWarnConfirmClickListener(OnWarnConfirmClickListener listener) {
        this.onWarnConfirmClickListener = listener;
    }

    public void show() {
        builder.show();
    }

    public interface OnWarnConfirmClickListener {
        void onWarnConfirmClick();
    }
}
