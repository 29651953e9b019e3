/*
 * Extends BaseBean with a list of records: string money and balance, an int status and a long
 * creation time.
 */
package com.selnevik.firemall.bean;

import java.util.List;

public class WithdrawRecordBean extends BaseBean {

    public List<DataBean> data;

    public static class DataBean {

        public String id;
        public String money;
        public long createTime;
        public int status;
        public String balance;
    }
}
