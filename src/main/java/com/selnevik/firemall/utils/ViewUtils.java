/*
 * Detaches a view from its parent ViewGroup so it can be added elsewhere; a null view, or one
 * whose parent is not a ViewGroup, is left as is.
 */
package com.selnevik.firemall.utils;

import android.view.View;
import android.view.ViewGroup;

public class ViewUtils {

    /**
     * 从父布局中移除
     */
    public static void removeParent(View view) {
        if (view != null && view.getParent() instanceof ViewGroup) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
    }
}
