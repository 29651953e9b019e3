/*
 * Response shape for a paged order list: status, msg, a PageBean and a list of DataEntity orders.
 * Each order holds its store, address fields, totals and a list of ordered goods with goods and
 * spec. The nested types repeat names from OrderDetailBean with fewer fields, so the two sets are
 * distinct types and cannot be assigned to each other.
 */
package com.selnevik.firemall.bean;

import java.util.List;

public class OrderListBean {

    public int status;
    public String msg;
    public PageBean page;
    public List<DataEntity> data;

    public class DataEntity {

        public String id;
        public String orderStatus;
        public String projectName;
        public String projectUrl;
        public String orderSn;
        public MallStoreEntity mallStore;
        public String orderAmount;
        public String logisticsAmount;
        public String province;
        public String city;
        public String district;
        public String address;
        public String numTotal;
        public String phone;
        public String purchaser;
        public String isFicti;
        public List<OrderGoodsEntity> orderGoodsList;
    }

    /**
     * Holds only id, projectName and type, unlike the detail variant, which also carries name and
     * contact fields.
     */
    public class MallStoreEntity {
        /**
         * id : d6c365122cf540f19537941c5df1e96f
         * projectName : 郑州回龙店
         * type : 2
         */

        public String id;
        public String projectName;
        public String type;
    }

    public class OrderGoodsEntity {
        /**
         * mallGoods : {"id":"7eca67459b7c4399bf1e34dd685be7e8","name":"左岸咖啡","showSeven":"1"}
         * mallGoodsSpec : {"id":"abcd2a7f455e401a98a4a3a9801e4777","examplePic":"","mallGoodsSpecNames":null,"marketPrice":"36"}
         * price : 3
         * goodsNum : 1
         * commentStatus : 1
         */

        public MallGoodsEntity mallGoods;
        public MallGoodsSpecEntity mallGoodsSpec;
        public String price;
        public String goodsNum;
        public String commentStatus;
    }

    public class MallGoodsSpecEntity {
        /**
         * id : abcd2a7f455e401a98a4a3a9801e4777
         * examplePic :
         * mallGoodsSpecNames : null
         * marketPrice : 36
         */

        public String id;
        public String examplePic;
        public String marketPrice;
        /**
         * The sample above sends null here, unlike the empty array in the order detail sample, so
         * null checks are needed before looping.
         */
        public List<MallGoodsSpecNamesEntity> mallGoodsSpecNames;
    }

    public class MallGoodsSpecNamesEntity {
        public String name;
        public String value;
    }

    public class MallGoodsEntity {
        /**
         * id : 7eca67459b7c4399bf1e34dd685be7e8
         * name : 左岸咖啡
         * showSeven : 1
         */

        public String id;
        public String name;
        public String showSeven;
    }
}
