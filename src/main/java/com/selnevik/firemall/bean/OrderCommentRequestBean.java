/*
 * Request body for posting order comments: a list of integer evaluates and a list of comment
 * entries.
 */
package com.selnevik.firemall.bean;

import java.util.List;

public class OrderCommentRequestBean {
    public List<Integer> evaluates;

    public List<MallGoodsCommentsEntity> mallGoodsComments;

    /**
     * One entry per ordered item, keyed by goodsId, goodsSpecId and orderGoodsId, with an int
     * rating, a comment text and a list of image strings.
     */
    public class MallGoodsCommentsEntity {
        /**
         * comment :
         * evaluation : 5
         * goodsId : 5
         * goodsSpecId : 5
         * imgUrls : ["gdfgfdgdf","fdgdf"]
         * orderGoodsId : 5
         */

        public String comment;
        public int evaluation;
        public String goodsId;
        public String goodsSpecId;
        public String orderGoodsId;
        public List<String> imgUrls;
    }
}
