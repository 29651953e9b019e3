/*
 * Models the delivery address list response: a status, a message and a list of addresses. Each
 * address keeps numeric province, city and area ids beside RegionBean objects that carry their
 * names. It also holds the street part, a full address string and the default flag.
 */
package com.selnevik.firemall.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 收货地址列表
 */
public class FindMallAdrBean {

    private int status;
    private String msg;
    private List<DataBean> data;

    public int getStatus() {
        return status;
    }

    public List<DataBean> getData() {
        return data;
    }

    /**
     * Serializable so one address can be passed between screens. Its three RegionBean fields must
     * be Serializable as well, or serializing the address throws NotSerializableException.
     */
    public static class DataBean implements Serializable {

        private String id;
        private String name;
        private String phone;
        private long provinceId;
        private long cityId;
        private long areaId;
        private RegionBean province;
        private RegionBean city;
        private RegionBean area;
        private String address;
        private String fullAddress;
        private String postcode;
        /**
         * The only field with a setter, so the default flag can be changed on the object locally.
         * The change affects only this instance.
         */
        private int isDefault;

        public String getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public String getPhone() {
            return phone;
        }

        public long getProvinceId() {
            return provinceId;
        }

        public long getCityId() {
            return cityId;
        }

        public long getAreaId() {
            return areaId;
        }

        public RegionBean getProvince() {
            return province;
        }

        public RegionBean getCity() {
            return city;
        }

        public RegionBean getArea() {
            return area;
        }

        public String getAddress() {
            return address;
        }

        public String getFullAddress() {
            return fullAddress;
        }

        public String getPostcode() {
            return postcode;
        }

        public int getIsDefault() {
            return isDefault;
        }

        public void setIsDefault(int isDefault) {
            this.isDefault = isDefault;
        }
    }

    /**
     * 省、市、区
     */
    public static class RegionBean implements Serializable {

        private String name;

        public String getName() {
            return name;
        }
    }
}
