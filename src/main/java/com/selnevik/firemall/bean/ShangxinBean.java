/*
 * Paged response whose entries each hold a createTime and a list of specs; each spec carries
 * prices, stock, its parent goods and an isFirst flag. Most values are Strings, but
 * MallGoods.isShow is an int and isFirst is a boolean, matching the sample where isShow is an
 * unquoted 1 and isFirst is true.
 */
package com.selnevik.firemall.bean;

import java.util.List;

public class ShangxinBean {

    /**
     * status : 0
     * msg :
     * data : [{"id":"-1ff6e6ca347847229fd27e305b7f293a","createTime":"2017-12-20 18:48:17","mallGoodsSpecs":[{"examplePic":"","id":"b22940678ab84879aed3828fd15fa722","marketPrice":"1","name":"爱尔兰炭烤牛排","platformPrice":"1","inventory":"48","createTime":"2017-12-20 18:48:17","mallGoods":{"id":"513529662dac43e8b3904523ecf645fe","name":"爱尔兰炭烤牛排","goodsType":"1","storeId":"-1ff6e6ca347847229fd27e305b7f293a","isSpec":"1","isShow":1,"description":""},"isFirst":true}],"mallStore":null}]
     * page : {"totalCount":"1","plainPageNum":1,"totalPage":"1"}
     */

    public int status;
    public String msg;
    public PageBean page;
    public List<DataEntity> data;

    /**
     * The sample above also carries id and mallStore keys for each entry that have no field here,
     * so their values are not kept.
     */
    public class DataEntity {
        public String createTime;
        /**
         * examplePic :
         * id : b22940678ab84879aed3828fd15fa722
         * marketPrice : 1
         * name : 爱尔兰炭烤牛排
         * platformPrice : 1
         * inventory : 48
         * createTime : 2017-12-20 18:48:17
         * mallGoods : {"id":"513529662dac43e8b3904523ecf645fe","name":"爱尔兰炭烤牛排","goodsType":"1","storeId":"-1ff6e6ca347847229fd27e305b7f293a","isSpec":"1","isShow":1,"description":""}
         * isFirst : true
         */

        public List<MallGoodssEntity> mallGoodsSpecs;
    }

    public class MallGoodssEntity {
        public String examplePic;
        public String id;
        public String marketPrice;
        public String name;
        public String platformPrice;
        public String inventory;
        public String createTime;
        public MallGoods mallGoods;
        /**
         * A boolean defaults to false, so a spec without the key reads as not first.
         */
        public boolean isFirst;
    }

    public class MallGoods {
        /**
         * id : 513529662dac43e8b3904523ecf645fe
         * name : 爱尔兰炭烤牛排
         * goodsType : 1
         * storeId : -1ff6e6ca347847229fd27e305b7f293a
         * isSpec : 1
         * isShow : 1
         * description :
         */

        public String id;
        public String name;
        public String goodsType;
        public String storeId;
        public String isSpec;
        /**
         * An int, while the other flags here are Strings; the sample sends isShow as the number 1
         * but isSpec as the string "1".
         */
        public int isShow;
        public String description;
    }
}
