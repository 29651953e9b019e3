/*
 * Carries one int status; its default of 0 is the same as the failure value.
 */
package com.selnevik.firemall.bean;

/**
 * 微信支付的成功和失败回调
 */
public class Bus_pay {

    public int status;// 含义：1:成功，0：失败
}
