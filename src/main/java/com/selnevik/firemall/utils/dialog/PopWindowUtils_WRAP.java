package com.selnevik.firemall.utils.dialog;

import android.view.ViewGroup;

/**
 * PopWindowUtils whose popup is only as wide as its content (a small drop-down menu).
 */
public class PopWindowUtils_WRAP extends PopWindowUtils {

    public PopWindowUtils_WRAP() {
        width = ViewGroup.LayoutParams.WRAP_CONTENT;
    }
}
