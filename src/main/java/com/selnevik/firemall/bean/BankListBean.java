/*
 * Adds a list of banks to BaseBean: name, icon, id, and daily, single and monthly limit strings,
 * with a creation time held as a long.
 */
package com.selnevik.firemall.bean;

import java.util.List;

public class BankListBean extends BaseBean {

    public List<DataBean> data;

    public static class DataBean {

        public String dailylimit;
        public String name;
        public String singlelimit;
        public String icon;
        public String id;
        public long createTime;
        public String monthlimit;
    }
}
