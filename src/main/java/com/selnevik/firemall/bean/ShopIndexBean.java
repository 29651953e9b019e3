/*
 * Paged shop goods response: status, msg, a PageBean and GoodBean entries holding spec id, stock,
 * prices, goodsId and nested goods details, all as Strings.
 */
package com.selnevik.firemall.bean;

import java.util.List;

public class ShopIndexBean {
    public int status;
    /**
     * id : ea355faab358421eb8436c1b2316b48d
     * inventory : 6
     * name : 包包
     * marketPrice : 0.1
     * platformPrice : 0.1
     * mallGoods : {"id":"15b3de193d1e443bb1eb00b68db6bc40","goodsType":"1","name":"包包","isSpec":"1"}
     * goodsId : 15b3de193d1e443bb1eb00b68db6bc40
     */

    public List<GoodBean> data;
    public PageBean page;
    public String msg;

    public class GoodBean {
        public String id;
        public String inventory;
        public String examplePic;
        public String marketPrice;
        public String platformPrice;
        public MallGoodsBean mallGoods;
        /**
         * In the sample above, goodsId equals mallGoods.id, so the goods id arrives twice.
         */
        public String goodsId;
    }

    /**
     * Static nested, while GoodBean is an inner class, so MallGoodsBean can be built alone but
     * GoodBean needs an enclosing ShopIndexBean.
     */
    public static class MallGoodsBean {
        /**
         * id : 15b3de193d1e443bb1eb00b68db6bc40
         * goodsType : 1
         * name : 包包
         * isSpec : 1
         */

        public String id;
        public String goodsType;
        public String name;
        public String isSpec;
    }
}
