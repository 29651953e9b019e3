/*
 * Each showDown() call closes any popup still open, builds a new focusable PopupWindow around the
 * given view with the current width and content height, and drops it below the anchor. Every
 * dismissal, whether by outside touch or by dissmiss(), is reported to whichever listener is set
 * at that moment.
 */
package com.selnevik.firemall.utils.dialog;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

/**
 * Shows a view in a popup just below an anchor, as wide as the screen. Touching outside or
 * dissmiss() closes it.
 */
public class PopWindowUtils {

    /**
     * Protected so a subclass can switch it to WRAP_CONTENT; it is read again on each showDown().
     */
    protected int width = ViewGroup.LayoutParams.MATCH_PARENT;
    private PopupWindow popupWindow;
    private OnDissmissListener onDissmissListener;

    public void showDown(View anchor, View contentView) {
        dissmiss();
        popupWindow = new PopupWindow(contentView, width, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        // A background drawable is set so outside touches can dismiss the popup; being
        // transparent, it stays invisible.
        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        popupWindow.setOutsideTouchable(true);
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                if (onDissmissListener != null) {
                    onDissmissListener.onDissmiss();
                }
            }
        });
        popupWindow.showAsDropDown(anchor);
    }

    public void dissmiss() {
        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
        }
    }

    public void setOnDissmissListener(OnDissmissListener onDissmissListener) {
        this.onDissmissListener = onDissmissListener;
    }

    public interface OnDissmissListener {
        void onDissmiss();
    }
}
