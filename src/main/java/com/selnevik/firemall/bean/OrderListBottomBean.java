/*
 * Row model for the footer of an order list entry: totals, status and recipient address, all as
 * Strings except ifShowComment, which starts false.
 */
package com.selnevik.firemall.bean;

public class OrderListBottomBean {
    public String totalCount;
    public String orderStatus;
    public String orderId;
    public String totalPrice;
    public String logisticsFee;
    public String isFicti;
    //收货人姓名
    public String name;
    //收货人手机
    public String phone;
    //省
    public String province;
    //市
    public String city;
    //区县
    public String area;
    //地址
    public String address;
    public boolean ifShowComment = false;
}
