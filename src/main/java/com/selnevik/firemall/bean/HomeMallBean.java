/*
 * Models the home page response: carousel slides, a first goods list and boutique stores under
 * data. NewGoodsSpecEntity reuses MallGoodsBean and MallStoreEntity, so goods and store records
 * have one shape wherever they appear. Some fields are private with getters and others are public,
 * so callers read each one the way it is declared.
 */
package com.selnevik.firemall.bean;

import java.util.List;

/**
 * 旧版商城首页 (homepage/home)
 */
public class HomeMallBean {

    private int status;
    private String msg;
    private DataBean data;

    public int getStatus() {
        return status;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean {

        private List<MallCarouselsBean> mallCarousels;
        /**
         * These two lists are public with no getters, unlike mallCarousels.
         */
        public List<GoodsFirstList> goodsFirstList;
        public List<MallStoreBoutiques> mallStoreBoutiques;

        public List<MallCarouselsBean> getMallCarousels() {
            return mallCarousels;
        }

        /**
         * 轮播图；isHot 为 1 时跳商品详情，否则打开 jumpUrl
         */
        public static class MallCarouselsBean {
            private String picUrl;
            private String jumpUrl;
            public int isHot;
            public String isSpec;
            public String goodsId;
            public String goodSpecId;

            public String getPicUrl() {
                return picUrl;
            }

            public String getJumpUrl() {
                return jumpUrl;
            }
        }

        /**
         * Pairs one goods record with one of its specs. The spec carries the prices and the
         * example picture.
         */
        public static class MallGoodsBoutiquesBean {
            public MallGoodsBean mallGoods;
            public MallGoodsSpec mallGoodsSpec;

            public MallGoodsBean getMallGoods() {
                return mallGoods;
            }

            public static class MallGoodsBean {
                private String id;
                public String name;
                public MallStoreEntity mallStore;

                public String getId() {
                    return id;
                }
            }
        }

        public static class MallGoodsSpec {
            public String id;
            public String examplePic;
            /**
             * Prices are kept as the strings received, so callers must parse them before any
             * arithmetic.
             */
            public String marketPrice;
            public String platformPrice;
        }

        /**
         * Only a store id and a main picture, both read-only through getters.
         */
        public static class MallStoreBoutiquesAndGoodsBean {
            private String storeId;
            private String mainPicUrl;

            public String getStoreId() {
                return storeId;
            }

            public String getMainPicUrl() {
                return mainPicUrl;
            }
        }
    }

    /**
     * Declared at the outer level, not inside DataBean, even though a DataBean list holds them.
     */
    public static class GoodsFirstList {
        public int type;
        public String imgUrl;
        public String specId;
        public String goodsId;
    }

    public static class MallStoreBoutiques {
        public String id;
        public String storeName;
        public String mainPicUrl;
    }

    public static class NewGoodsSpecEntity {
        public String id;
        public String examplePic;
        public String marketPrice;
        public String platformPrice;
        public MallStoreEntity mallStore;
        public DataBean.MallGoodsBoutiquesBean.MallGoodsBean mallGoods;
    }

    public static class MallStoreEntity {
        public String id;
        public String name;
    }
}
