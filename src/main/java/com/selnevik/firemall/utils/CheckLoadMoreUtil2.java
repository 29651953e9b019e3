/*
 * Provides the same page-size footer logic as the static methods of CheckLoadMoreUtil, for
 * LoadMoreListViewMall. A null curData is ignored. An empty or short first page hides the footer.
 * A short later page calls setLoading(false). A full page calls setLoading(true). Each non-empty
 * page is appended to allData.
 */
package com.selnevik.firemall.utils;

import com.selnevik.firemall.widget.LoadMoreListViewMall;

import java.util.List;

public class CheckLoadMoreUtil2 {

    public static void checkLoadMore(LoadMoreListViewMall listview, int pageNum, List curData, List allData) {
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
     * Uses pageCount in place of the fixed 10. With pageCount 20, a second page of 15 items calls
     * setLoading(false) and still appends the 15.
     */
    public static void checkLoadMore(LoadMoreListViewMall listview, int pageNum, int pageCount, List curData, List allData) {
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
