/*
 * Data holders for one order's detail response: an int status, a msg and one DataEntity. The
 * DataEntity nests the store and its company member, the store and platform coupons, a list of
 * ordered goods (each with goods and spec) and a list of codes. Every amount, time and status
 * inside data is a String, so callers parse numbers themselves. The code list reuses the entity
 * type declared in OrderVirtualListBean instead of a local one.
 */
package com.selnevik.firemall.bean;

import java.util.List;

public class OrderDetailBean {

    public int status;
    public DataEntity data;
    public String msg;

    /**
     * Non-static inner class, like every nested class in this file, so creating one directly needs
     * an enclosing instance, as in bean.new DataEntity().
     */
    public class DataEntity {

        public String id;
        public MallStoreEntity mallStore;
        public String orderStatus;
        public String orderAmount;
        public String useSweetMoney;
        public String goodsAmount;
        public String logisticsAmount;
        public String feightTime;
        public String payTime;
        public String createTime;
        public String province;
        public String city;
        public String district;
        public String address;
        public String phone;
        public String purchaser;
        public String finishedTime;
        /**
         * Store and platform coupons are separate objects that each expose only faceValue as a
         * String.
         */
        public StoreCounponEntity storeCounpon;
        public SysCouponEntity sysCoupon;
        public String isFicti;
        public List<OrderGoodsEntity> orderGoodsList;
        /**
         * Typed by OrderVirtualListBean's code entity, so each element has code, barcodeUrl,
         * codeUrl, overdueTime and status, and changes to that class reach this list too.
         */
        public List<OrderVirtualListBean.MallGoodsFictitiousCodesEntity> mallGoodsFictitiousCodes;
    }

    public class MallStoreEntity {

        public String id;
        public String nickname;
        public String phone;
        public String logoImg;
        public String type;
        public String name;
        public CompanyMemberEntity companyMember;
    }

    public class CompanyMemberEntity {

        public String hxUsername;
    }

    /**
     * price and goodsNum are Strings (0.01 and 1 in the sample above), so a line total needs both
     * parsed before multiplying.
     */
    public class OrderGoodsEntity {
        /**
         * id : f6435098ba164189bd8a81dd613964c2
         * commentStatus : 1
         * mallGoods : {"id":"c3c4379966834a3ea3f232600be27e4c","name":"水","showSeven":"0"}
         * mallGoodsSpec : {"id":"21f44ed9ce3c43afaf56e13f30e71912","examplePic":null,"mallGoodsSpecNames":[],"marketPrice":"0.01"}
         * price : 0.01
         * goodsNum : 1
         * refundStatus : 1
         */

        public String id;
        public String commentStatus;
        public MallGoodsEntity mallGoods;
        public MallGoodsSpecEntity mallGoodsSpec;
        public String price;
        public String goodsNum;
        public String refundStatus;

    }

    public class MallGoodsSpecEntity {
        /**
         * id : 21f44ed9ce3c43afaf56e13f30e71912
         * examplePic : null
         * mallGoodsSpecNames : []
         * marketPrice : 0.01
         */

        public String id;
        /**
         * The sample above has examplePic as null, so image loading must handle a null URL.
         */
        public String examplePic;
        public String marketPrice;
        /**
         * The sample above shows an empty array, but a missing key leaves the field null, so check
         * for both before iterating.
         */
        public List<MallGoodsSpecNamesEntity> mallGoodsSpecNames;
    }

    public class MallGoodsSpecNamesEntity {
        public String name;
        public String value;
    }

    public class MallGoodsEntity {
        /**
         * id : c3c4379966834a3ea3f232600be27e4c
         * name : 水
         * showSeven : 0
         */

        public String id;
        public String name;
        public String showSeven;
    }

    public class StoreCounponEntity {
        /**
         * faceValue : 0
         */

        public String faceValue;
    }

    public class SysCouponEntity {
        /**
         * faceValue : 0
         */

        public String faceValue;
    }
}
