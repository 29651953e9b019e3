/*
 * Paged list of entries, each holding money strings, store data, a status, a type and the ordered
 * goods with its spec picture and goods name. The nested goods and spec classes here hold only a
 * name and an examplePic, unlike the fuller types of the same names in other beans.
 */
package com.selnevik.firemall.bean;

import java.util.List;

public class CustomerListBean {

    public int status;
    public PageBean page;
    public List<DataEntity> data;


    public class DataEntity {

        public String backMoney;
        public String dealMoney;
        public String logoImg;
        public String id;
        public MallStoreEntity mallStore;
        public String nickname;
        public String projectName;
        public String projectUrl;
        public String status;
        public MallOrderGoodsEntity mallOrderGoods;
        public String type;
    }

    public class MallStoreEntity {

        public String logoImg;
        public String name;
        public String id;
        public String type;
    }

    /**
     * goodsSpec is a plain string kept next to the mallGoodsSpec object.
     */
    public class MallOrderGoodsEntity {

        public String goodsSpec;
        public MallGoodsSpecEntity mallGoodsSpec;
        public String id;
        public MallGoodsEntity mallGoods;
    }

    public class MallGoodsSpecEntity {

        public String examplePic;
    }

    public class MallGoodsEntity {

        public String name;
    }
}
