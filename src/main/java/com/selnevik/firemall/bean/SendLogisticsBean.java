/*
 * Request holding a carrier name and waybill number, with the aftersales id wrapped in a nested
 * object.
 */
package com.selnevik.firemall.bean;

public class SendLogisticsBean {
    public MallAftersalesDetailEntity mallAftersalesDetail;
    public String logisticsCompany;
    public String waybillNumber;

    public class MallAftersalesDetailEntity {

        public String aftersalesId;
    }
}
