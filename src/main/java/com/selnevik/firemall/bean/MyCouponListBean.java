/*
 * Coupon list response with status, message, PageBean paging and DataEntity items, each pointing
 * to a coupon that carries its store and terms.
 */
package com.selnevik.firemall.bean;

import java.util.List;

public class MyCouponListBean {

    public int status;
    public String msg;
    public PageBean page;
    public List<DataEntity> data;

    public class DataEntity {
        public MallMarketingCouponEntity mallMarketingCoupon;
        public String id;
        public String status;
        /**
         * isLine, ifShowCb and isCheck start as false until something sets them.
         */
        public boolean isLine=false;
        public boolean ifShowCb=false;
        public boolean isCheck=false;
    }

    /**
     * Face value, minimum spend and start/end times are all strings, so numeric or time
     * comparisons need parsing first.
     */
    public class MallMarketingCouponEntity {
        /**
         * faceValue : 100
         * endTime : 2017-10-03 14:26:23
         * useMinValue : 23
         * startTime : 2017-09-03 14:26:23
         */

        public MallStoreEntity mallStore;
        public String endTime;
        public String faceValue;
        public String useMinValue;
        public String startTime;

    }

    public class MallStoreEntity {
        /**
         * name : 店铺名称
         */

        public String name;
        public String logoImg;
    }
}
