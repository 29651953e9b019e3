/*
 * Groups a status, message and a list of entries, each holding a store (id, info, name, logo), its
 * list of promotions and one activity. Each promotion has a color, type, type name, creation time
 * and a list of goods specs, and each spec references a spec id, goods id and picture.
 * DisCoverListBean and DiscoverActiveBean reuse MallGoodsSpecsEntity.
 */
package com.selnevik.firemall.bean;

import java.util.List;

public class DisCoverRecommendBean {

    public String msg;
    public int status;

    public List<DataEntity> data;


    public class MallStorePromotionsEntity {

        public String color;
        public String createTime;
        public String type;
        public String typeName;
        public List<MallGoodsSpecsEntity> mallGoodsSpecs;
    }

    public class MallStoreEntity {
        public String id;
        public String info;// 商铺描述
        public String name;// 商铺名
        public String logoImg;// 商铺头像
    }

    public class MallStoreActivityEntity {
        public String activityImg;//商铺活动图片
        public String id;// 商铺活动ID
        public String startTime;//上新时间
        public String url;//点击链接
    }

    public class DataEntity {
        public MallStoreEntity mallStore;

        public List<MallStorePromotionsEntity> mallStorePromotions;

        public MallStoreActivityEntity mallStoreActivity;
    }

    /**
     * Public inner class that other beans use as their goods spec element type.
     */
    public class MallGoodsSpecsEntity {

        public String id;// 商品规格Id
        public String goodsId;// 商品Id
        public String examplePic;// 商品规格图片

    }


}
