/*
 * Result of creating orders: the payment methods, a total price and the ids of the created orders,
 * with a status and message. The outer class and every nested class implement Serializable.
 * Because the nested classes are inner, not static, serializing one also writes its enclosing
 * CreateOrderResultBean, which is serializable too.
 */
package com.selnevik.firemall.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 创建订单返回的
 */
public class CreateOrderResultBean implements Serializable {

    public DataEntity data;
    public String msg;
    public int status;

    public class DataEntity implements Serializable{
        /**
         * 支付方式
         */
        public List<MallPaymentsEntity> mallPayments;
        public String totalPrice;
        /**
         * 订单Id的逻辑
         */
        public List<MallOrdersEntity> mallOrders;
    }

    public class MallPaymentsEntity implements Serializable{
        /**
         * canYvePay and isChecked both start false until code sets them.
         */
        public boolean canYvePay = false;

        /**
         * 支付名称
         */
        public String name;
        public String account;
        public String description;
        /**
         * 支付方式的Id
         */
        public String id;
        /**
         * 支付类型 alipay or weixin
         */
        public String code;
        public String payImg;//支付图片

        public boolean isChecked = false;
    }

    /**
     * CreateTotalOrderRequestBean reuses this as the element type of its order list.
     */
    public class MallOrdersEntity implements Serializable{
        /**
         * 订单Id
         */
        public String id;
    }
}
