/*
 * Request body for adding an address, set once in the constructor and without getters. Region ids
 * are int here but long in UpdataAdrBean, so long ids need an explicit cast before they can be
 * passed in.
 */
package com.selnevik.firemall.bean;

/**
 * 新增收货地址请求
 */
public class ReceiveAdrBean {

    private String name;
    private String phone;
    private int provinceId;
    private int cityId;
    private int areaId;
    private String address;
    private String postcode;
    private String memberId;
    private int isDefault;

    public ReceiveAdrBean(String name, String phone, int provinceId, int cityId, int areaId,
                          String address, String postcode, String memberId, int isDefault) {
        this.name = name;
        this.phone = phone;
        this.provinceId = provinceId;
        this.cityId = cityId;
        this.areaId = areaId;
        this.address = address;
        this.postcode = postcode;
        this.memberId = memberId;
        this.isDefault = isDefault;
    }
}
