/*
 * Paged list of images, each with its own id and a commentId.
 */
package com.selnevik.firemall.bean;

import java.util.List;

public class ShowGoodBean {
    public PageBean page;

    public List<Data> data;

    public class Data {
        public String id;
        public String imgUrl;
        public String commentId;
    }
}
