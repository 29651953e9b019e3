/*
 * Holds a single listener for item clicks, which reports the clicked item's index as an int
 * position.
 */
package com.selnevik.firemall.utils.dialog;

import android.app.Activity;

/**
 * 列表对话框，点击某一项时回调位置
 */
public class ListDialogUtils {
    private OnListItemClickListener onListItemClickListener;

    public ListDialogUtils(Activity activity) {
    }

    public void setOnListItemClickListener(OnListItemClickListener listener) {
        this.onListItemClickListener = listener;
    }

    public interface OnListItemClickListener {
        void onListItemClick(int position);
    }
}
