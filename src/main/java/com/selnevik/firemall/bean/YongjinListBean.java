/*
 * Extends BaseBean with a list of entries, each holding a string id, type, quantity and reason
 * plus a long creation time.
 */
package com.selnevik.firemall.bean;

import java.util.List;

public class YongjinListBean extends BaseBean {


    public List<DataBean> data;

    public static class DataBean {

        public String id;
        public String type;
        public String quantity;
        public String reason;
        public long createTime;
    }
}
