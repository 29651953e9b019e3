/*
 * Header row model for a virtual order that joins store, order and goods fields in one flat
 * object; isShowVirtualCoupon starts false, the primitive default.
 */
package com.selnevik.firemall.bean;

public class OrderVirtualTopBean {
    public String storeId;
    public String storeType;
    public String storeName;
    public String orderStatus;
    public String goodsName;
    public String marketPrice;
    public String platformPrice;
    public String quantity;
    public String specId;
    public String orderId;
    public String picUrl;
    public boolean isShowVirtualCoupon;
}
