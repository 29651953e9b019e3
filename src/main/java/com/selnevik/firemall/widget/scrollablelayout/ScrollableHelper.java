/*
 * Holds the container whose view currently scrolls, which the owner sets, and answers whether that
 * view is at its top.
 */
package com.selnevik.firemall.widget.scrollablelayout;

import android.view.View;

/**
 * 记录当前可滑动的内容，判断它是否已滑到顶部
 */
public class ScrollableHelper {

    private ScrollableContainer currentContainer;

    public interface ScrollableContainer {
        View getScrollableView();
    }

    public void setCurrentScrollableContainer(ScrollableContainer container) {
        this.currentContainer = container;
    }

    /**
     * 内容在顶部（或没有可滑动的内容）
     */
    public boolean isTop() {
        View view = currentContainer == null ? null : currentContainer.getScrollableView();
        // canScrollVertically(-1) is false when the view cannot scroll further up; a missing
        // container or view also counts as top.
        return view == null || !view.canScrollVertically(-1);
    }
}
