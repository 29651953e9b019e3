/*
 * Wraps a list of category title entries, each an id and a name, with a status and message.
 */
package com.selnevik.firemall.bean;

import java.util.List;

/**
 * 分类标题集合
 */
public class CategoryTitleListBean {
    public List<DataEntity> data;
    public String msg;
    public int status;

    public class DataEntity {
        /**
         * 分类标题集合的Id
         */
        public String id;
        public String name;
    }
}
