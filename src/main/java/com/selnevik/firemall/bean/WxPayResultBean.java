/*
 * Pairs an int status with a data entity whose five payment fields are all strings.
 */
package com.selnevik.firemall.bean;

public class WxPayResultBean {

    public int status;
    public DataEntity data;

    public class DataEntity {

        public String noncestr;
        public String prepayid;
        public String sign;
        public String timestamp;
        public String out_trade_no;
    }
}
