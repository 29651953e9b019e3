/*
 * Pairs a payment id with a list of orders reused from CreateOrderResultBean.
 */
package com.selnevik.firemall.bean;

import java.util.List;

public class CreateTotalOrderRequestBean {

    public String paymentId;
    public List<CreateOrderResultBean.MallOrdersEntity> mallOrders;

}
