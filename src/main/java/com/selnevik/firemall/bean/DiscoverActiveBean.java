/*
 * Paged list of entries, each with one store, one promotion and one activity, plus a creation time
 * and type. Unlike DisCoverRecommendBean, each entry holds a single promotion rather than a list,
 * and its goods specs reuse that bean's MallGoodsSpecsEntity.
 */
package com.selnevik.firemall.bean;

import java.util.List;

/**
 * 子Item信息
 */
public class DiscoverActiveBean {
    public PageBean page;
    public int status;

    public List<DataEntity> data;

    public class MallStorePromotionEntity {
        public String type;
        public String typeName;
        public String color;
        public List<DisCoverRecommendBean.MallGoodsSpecsEntity> mallGoodsSpecs;
    }

    public class MallStoreEntity {
        public String id;
        public String logoImg;
        public String name;
        public String info;
    }

    /**
     * The activity holds only an image, id and url, with no start time.
     */
    public class MallStoreActivityEntity {
        public String activityImg;
        public String id;
        public String url;
    }

    public class DataEntity {
        public MallStoreEntity mallStore;
        public MallStorePromotionEntity mallStorePromotion;
        public MallStoreActivityEntity mallStoreActivity;
        public String createTime;
        public String type;
    }


}
