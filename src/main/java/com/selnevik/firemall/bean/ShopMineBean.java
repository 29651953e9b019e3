package com.selnevik.firemall.bean;

public class ShopMineBean extends BaseBean {

    public Data data;

    public static class Data {
        /**
         * messagenotread : 1
         * voucherEnvelopes : 1     代金卷
         * tobeevaluated : 1    待评价
         * tobeshipped : 1    待发货
         * collectGoodscount : 1  收藏商品数量
         * receiptofgoods : 1    待收货
         * sweetsmoney : 0.00
         * gradeName : 0
         * refundaftersale : 1   退款/售后
         * couponEnvelopes : 1    优惠券
         * collectStorecount : 1  收藏商家
         * viewcount : 1    我的浏览
         * pendingpayment : 1    待付款
         * sex : 1
         * isSaleman : 0   1.是业务员 0.不是业务员
         */

        public String messagenotread;
        /**
         * Counts arrive as strings such as "1"; parse before comparing or adding.
         */
        public String voucherEnvelopes;
        public String nickname;
        public String tobeevaluated;
        public String tobeshipped;
        public String userName;
        public String inviteCode;
        public String id;
        public String collectGoodscount;
        public String receiptofgoods;
        /**
         * As a String it keeps the sample's two decimals, "0.00", exactly as sent.
         */
        public String sweetsmoney;
        public String gradeName;
        public String refundaftersale;
        public String picUrl;
        public String couponEnvelopes;
        public String account;
        public String collectStorecount;
        public String viewcount;
        public String pendingpayment;
        /**
         * sex is the only int here; the sample sends 1, and an absent key reads 0.
         */
        public int sex;
        public String isSaleman;
        public String redCoin;
    }
}
