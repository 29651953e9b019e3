/*
 * Status plus a list of entries, each with a creation time, content and type as strings.
 */
package com.selnevik.firemall.bean;

import java.util.List;

public class CustomerDetailInfoBean {

    public int status;
    public List<DataEntity> data;

    public class DataEntity {

        public String createTime;
        public String content;
        public String type;
    }
}
