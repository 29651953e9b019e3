/*
 * Response extending BaseBean describing a created order: goods, receiver, address and totals,
 * with status and type as ints, createTime as a long, and money values as Strings.
 */
package com.selnevik.firemall.bean;

public class PointOrderResultBean extends BaseBean {

    public DataBean data;

    public static class DataBean {
        public String id;
        public String goodsId;
        public String goodsName;
        public String imgUrl;
        public String receiverName;
        public String receiverPhone;
        public int status;
        public String goodsPrice;
        public String specificAddress;//具体地址 如 xx小区X栋XXX号
        public int type;
        public String goodsNum;
        public String totalPrice;
        public long createTime;
    }
}
