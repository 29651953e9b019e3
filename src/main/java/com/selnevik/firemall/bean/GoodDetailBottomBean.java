/*
 * Goods detail payload: the goods from ShangxinBean, its specs, a description and coupons, with a
 * status and message.
 */
package com.selnevik.firemall.bean;

import java.util.List;

public class GoodDetailBottomBean {

    public Data data;
    public String msg;
    public int status;


    public class Data {

        public ShangxinBean.MallGoods mallGoods;

        public List<MallGoodsSpec> mallGoodsSpecs;
        public String description;
        public List<MallMarketingCoupons> mallMarketingCoupons;

    }

    public static class MallMarketingCoupons {
        public String faceValue;
        /**
         * flag is an int code, and its default of 0 is not one of the listed states.
         */
        public int flag;//优惠券状态，1未领取，2已领取，3已使用，4已过期
        public String intro;
        public String name;
        public String useMinValue;
        public String id;
    }

    /**
     * Static nested class reused by ExplorRecordBean; prices here are strings, while GoodBean
     * holds them as doubles.
     */
    public static class MallGoodsSpec {
        public String id;
        public String shareUrl;
        public String examplePic;
        public String platformPrice;
        public ShangxinBean.MallGoods mallGoods;
        public String marketPrice;
    }
}
