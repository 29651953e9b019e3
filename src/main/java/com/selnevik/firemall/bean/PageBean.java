/*
 * Paging info for list responses; only plainPageNum is numeric, and it defaults to 0.
 */
package com.selnevik.firemall.bean;

public class PageBean {
    public String totalCount;
    public int plainPageNum;
    public String totalPage;
}
