/*
 * Extends ListView with a footer row that shows a spinner and a status text. It calls
 * LoadMoreListener.onLoadMore when the last row scrolls into view while more pages are allowed.
 * The caller opens and closes that window with setLoading and setFooterGone, and both also clear
 * the in-flight flag, so after one onLoadMore no other fires until the caller answers. The list
 * registers itself as its own scroll listener and forwards each event to any listener given
 * through setOnScrollListener, so paging and an outside listener both run.
 */
package com.selnevik.firemall.widget;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.AbsListView;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.selnevik.firemall.utils.Dip2PxUtils;

/**
 * 滑到最后一条时调用 onLoadMore，底部显示加载状态
 */
public class LoadMoreListView extends ListView implements AbsListView.OnScrollListener {

    /**
     * The footer sits inside a FrameLayout, and that container is the list's real footer view, so
     * hiding footer collapses the row while the container stays registered with the list.
     */
    private LinearLayout footer;
    private ProgressBar progressBar;
    private TextView tvFooter;
    // 还有下一页
    private boolean canLoadMore;
    // 正在加载下一页
    private boolean isLoading;
    private LoadMoreListener loadMoreListener;
    /**
     * Outside listener that receives forwarded events; the list itself stays registered with
     * ListView from init.
     */
    private OnScrollListener scrollListener;

    public LoadMoreListView(Context context) {
        super(context);
        init(context);
    }

    public LoadMoreListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public LoadMoreListView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        FrameLayout container = new FrameLayout(context);
        footer = new LinearLayout(context);
        footer.setGravity(Gravity.CENTER);
        footer.setMinimumHeight(Dip2PxUtils.dip2px(context, 44));
        progressBar = new ProgressBar(context);
        int size = Dip2PxUtils.dip2px(context, 20);
        footer.addView(progressBar, new LinearLayout.LayoutParams(size, size));
        tvFooter = new TextView(context);
        tvFooter.setTextColor(Color.parseColor("#999999"));
        tvFooter.setTextSize(13);
        tvFooter.setPadding(Dip2PxUtils.dip2px(context, 8), 0, 0, 0);
        footer.addView(tvFooter);
        footer.setVisibility(View.GONE);
        container.addView(footer, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.WRAP_CONTENT));
        // false makes the footer row unselectable, and the null data object means the adapter
        // holds no data for that position.
        addFooterView(container, null, false);
        // The superclass method is called because the overridden setOnScrollListener only stores
        // the listener; without this, onScroll here would never run and no page would be
        // requested.
        super.setOnScrollListener(this);
    }

    public void setOnLoadMoreListener(LoadMoreListener loadMoreListener) {
        this.loadMoreListener = loadMoreListener;
    }

    /**
     * @param loading true: 还有更多，滑到底部时加载；false: 没有更多了
     */
    public void setLoading(boolean loading) {
        canLoadMore = loading;
        // Clearing isLoading is what lets the next arrival at the bottom call onLoadMore again, so
        // this or setFooterGone is expected after each page arrives.
        isLoading = false;
        footer.setVisibility(View.VISIBLE);
        progressBar.setVisibility(loading ? View.VISIBLE : View.GONE);
        tvFooter.setText(loading ? "加载中..." : "没有更多了");
    }

    /**
     * 隐藏底部，不再加载
     */
    public void setFooterGone() {
        canLoadMore = false;
        isLoading = false;
        footer.setVisibility(View.GONE);
    }

    /**
     * 列表在顶部时才可以下拉刷新
     */
    public boolean checkRefresh() {
        // With no rows laid out, the list counts as being at the top.
        if (getChildCount() == 0) {
            return true;
        }
        // The first row must be position 0 and its top must not be above the top padding; e.g. a
        // first-row top of -5 with padding 0 means partly scrolled, so the result is false.
        return getFirstVisiblePosition() == 0 && getChildAt(0).getTop() >= getPaddingTop();
    }

    /**
     * 列表没有数据行时不显示底部文字，下面是列表自己的空界面
     */
    @Override
    protected void layoutChildren() {
        // The count includes header and footer rows; e.g. with no headers, one footer and a count
        // of 1, 1 > 1 is false, so the text hides while the spinner keeps its visibility.
        tvFooter.setVisibility(getCount() > getHeaderViewsCount() + getFooterViewsCount() ? View.VISIBLE : View.GONE);
        super.layoutChildren();
    }

    @Override
    public void setOnScrollListener(OnScrollListener l) {
        // Only stores the listener; the list's own registration from init stays in place.
        scrollListener = l;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        if (scrollListener != null) {
            scrollListener.onScrollStateChanged(view, scrollState);
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        if (scrollListener != null) {
            scrollListener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
        }
        // totalItemCount includes the footer, so this fires once the footer row is on screen; e.g.
        // first 10, visible 6, total 16 gives 16 >= 16. visibleItemCount > 0 skips the call before
        // any row is laid out.
        if (canLoadMore && !isLoading && loadMoreListener != null && visibleItemCount > 0
                && firstVisibleItem + visibleItemCount >= totalItemCount) {
            // The flag is set before the call so that a scroll event during onLoadMore cannot
            // trigger it a second time.
            isLoading = true;
            loadMoreListener.onLoadMore();
        }
    }

    public interface LoadMoreListener {
        void onLoadMore();
    }
}
