/*
 * Has no fields, so only its type carries any meaning.
 */
package com.selnevik.firemall.bean;

/**
 * 刷新客户列表。
 */
public class Bus_UpdateCustomerList {
    public Bus_UpdateCustomerList() {

    }
}
