/*
 * Keeps a list's backing data and its load-more footer in step with paged server replies. A
 * subclass provides updateAdapter. Each call to check() merges one page into the total list, sets
 * the footer or the state view according to page size and refresh mode, and returns the page
 * number to request next. The static checkLoadMore overloads do the same footer logic for callers
 * that track page numbers themselves.
 */
package com.selnevik.firemall.utils;

import android.widget.ListView;

import com.selnevik.firemall.bean.BaseBean;
import com.selnevik.firemall.view.ContentViewGroup;
import com.selnevik.firemall.widget.LoadMoreListView;

import java.util.List;

public abstract class CheckLoadMoreUtil {
    /**
     * Page size used to decide whether a page was full; the three-argument constructor can change
     * it.
     */
    private int pageCount = 10;
    private LoadMoreListView listView;
    private ContentViewGroup stateView;
    private boolean isRefresh = true;
    /**
     * Next page to request, derived from the server's page number in the last successful reply and
     * kept across calls.
     */
    private int nextPage = 1;

    public CheckLoadMoreUtil(ContentViewGroup stateView, ListView view) {
        this.stateView = stateView;
        if (view instanceof LoadMoreListView) {
            this.listView = (LoadMoreListView) view;
        }
    }

    public CheckLoadMoreUtil(ContentViewGroup stateView, ListView view, int pageCount) {
        this.stateView = stateView;
        if (view instanceof LoadMoreListView) {
            this.listView = (LoadMoreListView) view;
        }
        this.pageCount = pageCount;
    }

    public abstract void updateAdapter();

    /**
     * Returns nextPage unchanged when status is not 1. On success the list is replaced (refresh)
     * or appended to (load more), the footer is updated and updateAdapter runs after the total
     * list has changed.
     */
    public int check(BaseBean baseBean, List check, List total, boolean isRefresh) {
        this.isRefresh = isRefresh;
        int page = nextPage;
        if (baseBean.status == 1) {
            int current = 0;
            // With no page info current stays 0, so the next page becomes 1.
            if (baseBean.page != null) {
                current = baseBean.page.plainPageNum;
            }

            if (check != null && check.size() > 0) {
                if (isRefresh) {
                    total.clear();
                    total.addAll(check);
                } else {
                    // A load-more page is skipped when every item is already in total, so a
                    // repeated page is not added twice.
                    if (!total.containsAll(check)) {
                        total.addAll(check);
                    }
                }
                loadingSuccess(check);
            } else {
                if (isRefresh) {
                    total.clear();
                }
                loadingEmpty();
            }
            // For example, a reply with plainPageNum 3 sets nextPage and the returned value to 4.
            page = nextPage = current + 1;
            updateAdapter();
        } else {
            loadingError();
        }
        return page;
    }

    /**
     * Uses isRefresh from the most recent check() call. A refresh error with a state view shows
     * the ERROR state; otherwise the footer is set with setLoading(true).
     */
    public void loadingError() {
        if (isRefresh && stateView != null) {
            if (listView != null) {
                listView.setLoading(false);
            }
            stateView.setCurrentState(ContentViewGroup.ResultState.ERROR);
        } else {
            if (listView != null) {
                listView.setLoading(true);
            }
        }
    }

    private void loadingEmpty() {
        if (isRefresh && stateView != null) {
            if (listView != null) {
                listView.setLoading(false);
            }
            stateView.setCurrentState(ContentViewGroup.ResultState.EMPTY);
        } else {
            if (listView != null) {
                listView.setLoading(false);
            }
        }
    }

    /**
     * With pageCount 10, a page of 7 items gives setLoading(false) and a page of 10 or more gives
     * setLoading(true).
     */
    private void loadingSuccess(List success) {
        if (success.size() < pageCount) {
            if (listView != null) {
                listView.setLoading(false);
            }
        } else {
            if (listView != null) {
                listView.setLoading(true);
            }
        }
    }

    /**
     * A null curData changes nothing. An empty or short page on page 1 hides the footer, on later
     * pages calls setLoading(false). A page of 10 or more calls setLoading(true), and any
     * non-empty page is appended to allData.
     */
    public static void checkLoadMore(LoadMoreListView listview, int pageNum, List curData, List allData) {
        if (curData != null) {
            if (curData.size() == 0) {
                if (pageNum == 1) {
                    listview.setFooterGone();
                } else {
                    listview.setLoading(false);
                }
            } else {
                if (curData.size() < 10) {
                    if (pageNum == 1) {
                        listview.setFooterGone();
                    } else {
                        listview.setLoading(false);
                    }
                } else {
                    listview.setLoading(true);
                }
                allData.addAll(curData);
            }
        }
    }

    /**
     * Same as the overload above, except that the threshold for a full page is the given pageCount
     * instead of 10.
     */
    public static void checkLoadMore(LoadMoreListView listview, int pageNum, int pageCount, List curData, List allData) {
        if (curData != null) {
            if (curData.size() == 0) {
                if (pageNum == 1) {
                    listview.setFooterGone();
                } else {
                    listview.setLoading(false);
                }
            } else {
                if (curData.size() < pageCount) {
                    if (pageNum == 1) {
                        listview.setFooterGone();
                    } else {
                        listview.setLoading(false);
                    }
                } else {
                    listview.setLoading(true);
                }
                allData.addAll(curData);
            }
        }
    }

}
