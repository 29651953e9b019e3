/*
 * Paged search result: status, a PageBean and DataEntity goods. Each entry has its spec-level id,
 * stock and prices, nested goods details and a store typed by HomeMallBean.MallStoreEntity. Every
 * number, including inventory and prices, is a String, and the sample above shows flags such as
 * isSpec and isShow as "0" or "1" text.
 */
package com.selnevik.firemall.bean;

import java.util.List;

public class SearchResultContentBean {
    public int status;
    /**
     * id : af6df014b07a4869b80c768b8516bbf7
     * inventory : 0
     * marketPrice : 3
     * platformPrice : 3
     * mallGoods : {"id":"43f54164fc4b4ad297f2f7d2a943edb8","goodsType":"7","name":"纯牛奶","isSpec":"0","subtitle":"ffffffffffffffffffffffffff","isShow":"1","sweetMoneyScale":"0","logisticsAmount":"0"}
     * mallStore : {"id":"3843f26606554e0032cac9006056c76d","name":"大家都好吧","type":2}
     */

    public PageBean page;
    public List<DataEntity> data;

    /**
     * Also the element type of SearchResultContentBean2.list_goods, so field changes here affect
     * both.
     */
    public class DataEntity {
        public String id;
        public String inventory;
        public String examplePic;
        public String marketPrice;
        public String platformPrice;
        public MallGoodsEntity mallGoods;
        public HomeMallBean.MallStoreEntity mallStore;
    }

    public class MallGoodsEntity {
        /**
         * id : 43f54164fc4b4ad297f2f7d2a943edb8
         * goodsType : 7
         * name : 纯牛奶
         * isSpec : 0
         * subtitle : ffffffffffffffffffffffffff
         * isShow : 1
         * sweetMoneyScale : 0
         * logisticsAmount : 0
         */

        public String id;
        public String goodsType;
        public String name;
        public String isSpec;
        public String subtitle;
        public String isShow;
        public String sweetMoneyScale;
        public String logisticsAmount;

    }

}
