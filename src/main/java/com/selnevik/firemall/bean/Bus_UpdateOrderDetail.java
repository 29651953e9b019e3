/*
 * Has no fields, so only the type of the object carries meaning to receivers.
 */
package com.selnevik.firemall.bean;

/**
 * 刷新订单信息。
 */
public class Bus_UpdateOrderDetail {
    public Bus_UpdateOrderDetail() {

    }
}
