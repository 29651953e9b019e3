/*
 * Response listing entries, each with a long id and createTime, an int type, heart, crown and
 * diamond counts, and string turnover and sortNo.
 */
package com.selnevik.firemall.bean;

import java.util.List;

public class HelpCenterIndexBean extends BaseBean {

    public List<DataBean> data;

    public static class DataBean {

        public long id;
        public String turnover;
        public String name;
        public int type;
        public int heartnum;
        public int crownnum;
        public long createTime;
        public int diamonds;
        public String sortNo;
    }
}
