/*
 * Request body for editing an address: the add request's fields plus the address id. Its region
 * ids are long, matching the getters of FindMallAdrBean.DataBean, so an existing entry's ids pass
 * through without casts.
 */
package com.selnevik.firemall.bean;

/**
 * 修改收货地址请求
 */
public class UpdataAdrBean {

    private String id;
    private String name;
    private String phone;
    private long provinceId;
    private long cityId;
    private long areaId;
    private String address;
    private String postcode;
    private String memberId;
    private int isDefault;

    public UpdataAdrBean(String id, String name, String phone, long provinceId, long cityId, long areaId,
                         String address, String postcode, String memberId, int isDefault) {
        this.id = id;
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
