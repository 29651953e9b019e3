/*
 * Footer row model for a virtual order: quantity, status, id, comment status and total price.
 */
package com.selnevik.firemall.bean;

public class OrderVirtualBottomBean {
    public String quantity;
    public String orderStatus;
    public String orderId;
    public String commentStatus;
    public String totalPrice;
}
