/*
 * Holds a goods-detail response: an int status, a msg string and a Data object describing one
 * product with its store, its spec variants and their images, and its comment tags and comments.
 * Every nested type is a non-static inner class, so each instance belongs to an enclosing
 * GoodDetailTopBean. Data points to GoodDetailBottomBean.MallGoodsSpec, and MallCollectShopBean
 * reuses the MallStore type defined here.
 */
package com.selnevik.firemall.bean;

import java.util.List;

public class GoodDetailTopBean {

    public int status;
    public String msg;
    public Data data;

    /**
     * Product payload; the sale count, logistics amount and comment count are strings, while
     * speedRefund, isTrue and showSeven are boxed Integers and stay null when not set.
     */
    public class Data {

        public String id;
        public String isSpec;
        public String name;
        public String goodsType;
        public String logisticsAmount;
        public String monthSaleNum;
        public String specsKayString;
        public Integer speedRefund;
        public Integer isTrue;
        public Integer showSeven;
        public MallStore mallStore;
        public String shareInfo;
        public int isShow;
        /**
         * Single spec typed by GoodDetailBottomBean, kept apart from the goodsSpecs list, which
         * uses this file's GoodsSpecs.
         */
        public GoodDetailBottomBean.MallGoodsSpec mallGoodsSpec;
        public List<GoodsSpecs> goodsSpecs;

        public List<MallGoodsCommentTags> mallGoodsCommentTags;
        public List<MallGoodsComments> mallGoodsComments;
        public String commentNum;
    }



    public class GoodImages {

        public String imgUrl;
    }

    /**
     * One spec variant, with its prices as strings, an int collectFlag and its own image list.
     */
    public class GoodsSpecs {

        public String marketPrice;
        public int collectFlag;
        public String platformPrice;
        public List<GoodImages> goodsImages;
    }

    /**
     * Store summary; the int limit and describe fields default to 0 and isSalesman to null when
     * not set.
     */
    public class MallStore {

        public String shortUrl;
        public String salesmanUrl;
        public String address;
        public String name;
        public String logoImg;
        public String storeNewGoodsNum;
        public String goodsDesc;
        public String shareUrl;
        public String nickname;
        public String storeGoodsNum;
        public int logisticsDescribe;
        public Integer isSalesman;
        public int goodsDescribeLimit;
        public int serviceAttitudeLimit;
        public CompanyMember companyMember;
        public String serviceAtt;
        public String id;
        public String logisticsDesc;
        public String collectaToreNum;
    }

    public class MallGoodsCommentTags {

        public String id;
        public String supports;
        public String goodId;
        public String name;
    }

    /**
     * One comment, with its author and the spec name/value pairs attached to it.
     */
    public class MallGoodsComments {

        public Student student;
        public String comment;
        public List<MallGoodsSpecNames> mallGoodsSpecNames;
    }

    public class CompanyMember {

        public String hxUsername;
    }

    public class Student {

        public String picUrl;
        public String nickname;
        public String id;
    }

    /**
     * A name/value pair, as held in MallGoodsComments.
     */
    public class MallGoodsSpecNames {

        public String name;
        public String value;
    }
}
