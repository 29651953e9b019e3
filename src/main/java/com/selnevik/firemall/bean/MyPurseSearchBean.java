/*
 * Holds no data itself. It only groups the balance detail entry type, whose reason, creation time
 * and change amount are read-only through getters.
 */
package com.selnevik.firemall.bean;

/**
 * 余额明细
 */
public class MyPurseSearchBean {

    public static class DataBean {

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
