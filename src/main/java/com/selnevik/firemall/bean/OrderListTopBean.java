/*
 * Row model for an order list entry's header: store name, link, type, id and order status.
 */
package com.selnevik.firemall.bean;

public class OrderListTopBean {
    public String name;
    public String projectUrl;
    public String orderStatus;
    public String storeType;
    public String storeId;
}
