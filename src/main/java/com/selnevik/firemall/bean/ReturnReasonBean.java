/*
 * Response listing return reasons, each an id with content text; it has no msg field.
 */
package com.selnevik.firemall.bean;

import java.util.List;

public class ReturnReasonBean {
    public int status;
    public List<DataEntity> data;

    public class DataEntity {
        public String id;
        public String content;
    }

}
