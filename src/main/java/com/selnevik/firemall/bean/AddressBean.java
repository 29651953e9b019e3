/*
 * Carries the chosen delivery address. It is Serializable, so it can be put into an Intent extra
 * or a Bundle.
 */
package com.selnevik.firemall.bean;

import java.io.Serializable;

/**
 * 选中的收货地址，由地址列表返回给结算页
 */
public class AddressBean implements Serializable {

    public String id;
    public String name;
    public String phone;
    public String address;

    public AddressBean(String id, String name, String phone, String address) {
        this.id = id;
        this.name = name;
        this.phone = phone;
        this.address = address;
    }
}
