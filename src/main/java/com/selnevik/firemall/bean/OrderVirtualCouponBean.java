/*
 * Row model for one code of a virtual order: code, link, status and end time.
 */
package com.selnevik.firemall.bean;

public class OrderVirtualCouponBean {
    public String couponCode;
    public String couponUrl;
    public String couponStatus;
    public String couponEndTime;
}
