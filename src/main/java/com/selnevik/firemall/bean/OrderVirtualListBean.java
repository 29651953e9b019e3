/*
 * Response shape for a paged list of virtual orders: status, a PageBean and DataEntity orders,
 * each with its store, ordered goods and a list of codes. Unlike the other list responses, it has
 * no msg field. Its MallGoodsFictitiousCodesEntity is also referenced by OrderDetailBean, so the
 * code fields are shared by both responses.
 */
package com.selnevik.firemall.bean;

import java.util.List;

public class OrderVirtualListBean {
    public int status;
    public PageBean page;

    public List<DataEntity> data;
    public class DataEntity {
        public String id;
        public String numTotal;
        public String orderStatus;
        public String orderAmount;
        /**
         * id : da62c140fc2147e3b5bf6e4af15fa275
         * name : 本店
         * type : 2
         */

        public MallStoreEntity mallStore;
        /**
         * mallGoods : {"name":"料酒"}
         * mallGoodsSpec : {"id":"44aab2aed5dc483ca2f3034d1c13d8ff","examplePic":"","marketPrice":"55"}
         * price : 10
         * goodsNum : 1
         * commentStatus : 0
         */

        public List<OrderGoodsListEntity> orderGoodsList;

        /**
         * Declared without an existing comment, unlike mallStore and orderGoodsList, but it holds
         * the MallGoodsFictitiousCodesEntity elements defined below.
         */
        public List<MallGoodsFictitiousCodesEntity> mallGoodsFictitiousCodes;
    }

    public class MallStoreEntity {
        public String id;
        public String name;
        public String type;
    }

    public class OrderGoodsListEntity {
        /**
         * name : 料酒
         */

        public MallGoodsEntity mallGoods;
        /**
         * id : 44aab2aed5dc483ca2f3034d1c13d8ff
         * examplePic :
         * marketPrice : 55
         */

        public MallGoodsSpecEntity mallGoodsSpec;
        public String price;
        public String goodsNum;
        public String commentStatus;
    }

    public class MallGoodsEntity {
        public String name;
    }

    public class MallGoodsSpecEntity {
        public String id;
        public String examplePic;
        public String marketPrice;
    }

    /**
     * Shared with OrderDetailBean.DataEntity, so adding or renaming a field here changes how both
     * responses are parsed; overdueTime and status stay raw Strings.
     */
    public class MallGoodsFictitiousCodesEntity {
        public String code;
        public String barcodeUrl;
        public String codeUrl;
        public String overdueTime;
        public String status;
    }
}
