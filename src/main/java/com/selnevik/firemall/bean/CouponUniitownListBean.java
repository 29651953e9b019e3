/*
 * Paged list of coupon entries; each entry holds a coupon id, a status string and a nested coupon
 * with a name, face value, minimum spend and validity times.
 */
package com.selnevik.firemall.bean;

import java.util.List;

/**
 * 优惠券列表
 */
public class CouponUniitownListBean {

    public PageBean page;
    public String msg;
    public int status;

    public List<DataEntity> data;

    public class MallMarketingCouponEntity {

        public String endTime;
        public String name;
        public String startTime;
        public String faceValue;
        public String useMinValue;
    }

    public class DataEntity {
        public String couponId;

        public MallMarketingCouponEntity mallMarketingCoupon;
        /**
         * The status is a string, so it must be compared with "1", "2" or "4" as text, not as
         * ints.
         */
        public String status;// 状态，1：未使用，2：已使用， 4：已过期
    }
}
