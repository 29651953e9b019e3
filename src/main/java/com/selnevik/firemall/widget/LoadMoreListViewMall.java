/*
 * The same paging list as LoadMoreListView under its own type, with constructors that only pass
 * through; its LoadMoreListener adds no methods, so an implementation of it can be given to
 * setOnLoadMoreListener.
 */
package com.selnevik.firemall.widget;

import android.content.Context;
import android.util.AttributeSet;

/**
 * 商城页面用的加载更多列表，行为同 LoadMoreListView
 */
public class LoadMoreListViewMall extends LoadMoreListView {

    public LoadMoreListViewMall(Context context) {
        super(context);
    }

    public LoadMoreListViewMall(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public LoadMoreListViewMall(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public interface LoadMoreListener extends LoadMoreListView.LoadMoreListener {
    }
}
