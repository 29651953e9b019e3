package com.selnevik.firemall.bean;

import java.util.List;

/**
 * 余额明细
 */
public class MyPurseSearchBean {

    public int status;
    public String msg;
    public DataBean data;

    public static class DataBean {

        public List<SysStudentAccountDetailsBean> sysStudentAccountDetails;

        public static class SysStudentAccountDetailsBean {

            private String changeReason;
            private long createTime;
            private String changeAmount;

            public String getChangeReason() {
                return changeReason;
            }

            public long getCreateTime() {
                return createTime;
            }

            public String getChangeAmount() {
                return changeAmount;
            }
        }
    }
}
