/*
 * Describes one goods spec: prices as doubles, inventory and revenue as ints, share and salesman
 * URLs, and a nested goods record with its own spec. Lists whose element type is not given are
 * declared List<?>, so they can be read but nothing except null can be added without a cast. The
 * nested spec holds three name objects, A, B and C, each with a name, a value and a value list.
 */
package com.selnevik.firemall.bean;

import java.util.List;

public class GoodBean {

    public String salesmanUrl;
    public String shareUrl;
    public int anticipatedRevenue;
    public String examplePic;
    public String id;
    public int inventory;
    public MallGoodsBean mallGoods;
    public double marketPrice;
    public double platformPrice;

    public List<?> goodsImages;
    public List<?> mallGoodsSpecNames;

    public static class MallGoodsBean {

        public MallGoodsSpecBean mallGoodsSpec;
        public String name;
        /**
         * The goods id is a long here, while every other id in this file is a string.
         */
        public long id;
        public int isSalesman;
        public int isSpec;
        public String subtitle;
        public int goodsType;

        public List<?> goodsSpecs;
        public List<?> mallGoodsComments;

        public List<?> mallGoodsCommentTags;

        /**
         * Repeats the share URL, salesman URL and revenue fields that GoodBean itself also holds.
         */
        public static class MallGoodsSpecBean {
            public String salesmanUrl;
            public String shareUrl;
            public int anticipatedRevenue;

            public MallGoodsSpecCNameBean mallGoodsSpecCName;

            public MallGoodsSpecANameBean mallGoodsSpecAName;

            public MallGoodsSpecBNameBean mallGoodsSpecBName;

            public List<?> mallGoodsSpecNames;

            public List<?> goodsImages;

            public static class MallGoodsSpecCNameBean {
                public String name;
                public String value;
                public List<?> mallGoodsSpecValues;
            }

            public static class MallGoodsSpecANameBean {
                public String name;
                public String value;
                public List<?> mallGoodsSpecValues;
            }

            public static class MallGoodsSpecBNameBean {
                public String name;
                public String value;
                public List<?> mallGoodsSpecValues;
            }
        }
    }
}
