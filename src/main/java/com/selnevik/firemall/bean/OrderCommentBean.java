/*
 * Order comment list: a status plus DataEntity items, each with an int star count, string ids for
 * the comment, goods and spec, the comment content, a list of picture strings and a spec object
 * holding an example picture. Both nested types are inner classes tied to an OrderCommentBean
 * instance.
 */
package com.selnevik.firemall.bean;

import java.util.List;

public class OrderCommentBean {

    /**
     * data : [{"starNum":3,"list_pic":[],"id":2,"mallGoodsSpec":{"examplePic":"顾客的评论图片"},"goodsId":2,"content":"顾客的评论","specId":2},{"starNum":5,"list_pic":[],"id":3,"mallGoodsSpec":{"examplePic":"顾客的评论图片"},"goodsId":3,"content":"顾客的评论","specId":3},{"starNum":4,"list_pic":[],"id":1,"mallGoodsSpec":{"examplePic":"顾客的评论图片"},"goodsId":1,"content":"顾客的评论","specId":1}]
     * status : 1
     */

    public int status;
    public List<DataEntity> data;

    public class DataEntity {
        /**
         * starNum : 3
         * list_pic : []
         * id : 2
         * mallGoodsSpec : {"examplePic":"顾客的评论图片"}
         * goodsId : 2
         * content : 顾客的评论
         * specId : 2
         */

        public int starNum;
        public String id;
        public MallGoodsSpecEntity mallGoodsSpec;
        public String goodsId;
        public String content;
        public String specId;
        /**
         * Picture list; the sample sends it empty, and it is null rather than empty when not set.
         */
        public List<String> list_pic;
    }

    public class MallGoodsSpecEntity {
        /**
         * examplePic : 顾客的评论图片
         */

        public String examplePic;
    }
}
