/*
 * Shows short toasts with the application context, optionally centered. Calls made on the main
 * thread show at once, and calls from other threads are posted to it.
 */
package com.selnevik.firemall.utils;

import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.widget.Toast;

import com.selnevik.firemall.global.MyApplication;

/**
 * Toast 工具，任意线程可调用
 */
public class ToastUtils {

    /**
     * Bound to the main looper, so posted toasts run on the UI thread.
     */
    private static final Handler handler = new Handler(Looper.getMainLooper());

    public static void showToast(final String msg) {
        show(msg, false);
    }

    /**
     * 居中显示的Toast
     */
    public static void showCusToast(final String msg) {
        show(msg, true);
    }

    private static void show(final String msg, final boolean center) {
        Runnable r = new Runnable() {
            @Override
            public void run() {
                Toast toast = Toast.makeText(MyApplication.getContext(), msg, Toast.LENGTH_SHORT);
                if (center) {
                    toast.setGravity(Gravity.CENTER, 0, 0);
                }
                toast.show();
            }
        };
        // On the main thread the toast shows inline; from any other thread it is posted to the
        // main looper first.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            r.run();
        } else {
            handler.post(r);
        }
    }
}
