/*
 * Shared envelope that other beans extend: an int status, a message and paging data.
 */
package com.selnevik.firemall.bean;

public class BaseBean {
    public int status;
    public String msg;

    public PageBean page;


    /**
     * Paging counters are ints, while the order field and order direction are strings.
     */
    public static class PageBean {

        public int prePage;
        public int nextPage;
        public int numPerPage;
        public int plainPageNum;
        public String orderField;
        public String orderDirection;
        public int totalPage;
        public int pageNum;
        public int totalCount;

    }
}
