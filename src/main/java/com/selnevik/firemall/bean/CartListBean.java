/*
 * Models the cart as a list of stores, each with a name, id, type and goods list, plus a status
 * and message. Each goods entry holds edit and spec flags, a selection flag, its spec with up to
 * three named attributes (A, B and C) and its cart line. Prices, inventory and quantity are
 * strings; editStatus is an int while isSpec is a string, so the two flags are compared in
 * different ways.
 */
package com.selnevik.firemall.bean;

import java.util.List;

/**
 * 我的购物车
 */
public class CartListBean {

    /**
     * 商铺集合
     */
    public List<DataEntity> data;
    public String msg;
    public int status;

    public class DataEntity {

        /**
         * 商品集合
         */
        public List<MallGoodsEntity> mallGoodsList;
        /**
         * 商铺名
         */
        public String name;
        /**
         * 商铺Id
         */
        public String id;
        public String type;
    }

    public class MallGoodsEntity {

        /**
         * 商品Id
         */
        public String id;
        /**
         * 编辑状态 0：完成，1：编辑
         */
        public int editStatus;
        /**
         * 是否是规格 1 规格  Or 0 为非规格
         */
        public String isSpec;
        /**
         * 商品名称
         */
        public String name;
        /**
         * 商品规格
         */
        public MallGoodsSpecEntity mallGoodsSpec;
        /**
         * An int with no initializer, so it reads 0 until something assigns it.
         */
        public int shopPosition;
        /**
         * 设置一个默认值，
         */
        public boolean isChecked = false;
        /**
         * 购物车信息
         */
        public MallCartEntity mallCart;
    }

    /**
     * Cart line for one goods item: the quantity as a string and the line's own id.
     */
    public class MallCartEntity{
        public String quantity;
        public String id;
    }

    public class MallGoodsSpecEntity {

        /**
         * 库存少
         */
        public String inventory;
        /**
         * 规格ID
         */
        public String id;
        /**
         * 图片规格
         */
        public String examplePic;
        /**
         * 市场价格
         */
        public String marketPrice;
        /**
         * 现价
         */
        public String platformPrice;

        /**
         * The A, B and C spec name classes have the same name/value shape but are separate types.
         */
        public MallGoodsSpecANameEntity mallGoodsSpecAName;

        public MallGoodsSpecBNameEntity mallGoodsSpecBName;

        public MallGoodsSpecCNameEntity mallGoodsSpecCName;
    }

    public class MallGoodsSpecANameEntity {
        /**
         * 颜色
         */
        public String name;
        /**
         * 银色
         */
        public String value;
    }

    public class MallGoodsSpecBNameEntity {
        /**
         * 尺寸
         */
        public String name;
        /**
         * L
         */
        public String value;
    }

    /**
     * Same shape as the A and B classes.
     */
    public class MallGoodsSpecCNameEntity {
        public String name;
        public String value;
    }
}
