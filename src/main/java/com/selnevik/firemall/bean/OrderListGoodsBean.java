/*
 * Row model for one goods line in an order list entry, with prices, spec name and quantity kept as
 * Strings.
 */
package com.selnevik.firemall.bean;

public class OrderListGoodsBean {
    public String orderId;
    public String picUrl;
    public String name;
    public String marketPrice;
    public String platformPrice;
    public String specName;
    public String quantity;
    public String showSeven;
}
