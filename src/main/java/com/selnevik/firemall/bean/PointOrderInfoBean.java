/*
 * Response extending BaseBean that pairs one goods item (id, image, name, int price) with an
 * address holding both separate province, city and area names and a fullAddress string.
 */
package com.selnevik.firemall.bean;

public class PointOrderInfoBean extends BaseBean {
    public DataBean data;

    public static class DataBean {
        public IntegralGoodsDoBean integralGoodsDo;
        public MallAddressBean mallAddress;

        public static class IntegralGoodsDoBean {
            public String id;
            public String imgUrl;
            public String name;
            public int price;
        }

        public static class MallAddressBean {
            public String address;
            public String areaName;
            public String cityName;
            public String id;
            public String phone;
            public String name;
            public String provinceName;
            public String fullAddress;
        }
    }
}
