/*
 * Paged shop search result: status, a PageBean and shops with id, name and logo image.
 */
package com.selnevik.firemall.bean;

import java.util.List;

public class SearchResultShopBean {
    public int status;

    public PageBean page;
    public List<DataEntity> data;

    public class DataEntity {
        public String id;
        public String name;
        public String logoImg;
    }
}
