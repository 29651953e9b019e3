/*
 * Response listing image URLs; status is a boxed Integer, so it stays null when unset and unboxing
 * it then throws.
 */
package com.selnevik.firemall.bean;

import java.util.List;

public class PicListBean {
    public String msg;
    public Integer status;

    public List<DataEntity> data;

    public class DataEntity {
        public String url;
    }
}
