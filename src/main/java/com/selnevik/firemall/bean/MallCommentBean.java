/*
 * Comment list response with status, message, PageBean paging and Data entries. Each entry holds
 * the commenter, the commented spec, three spec name/value slots (A, B, C), an int rating and
 * flag, a support count, a reply, times and an image list. Data is static, but SpecNames, Student,
 * MallGoodsSpec and GoodsCommentImages are inner classes tied to a MallCommentBean instance.
 */
package com.selnevik.firemall.bean;

import java.util.List;

public class MallCommentBean {

    public int status;
    public String msg;
    public PageBean page;
    public List<Data> data;

    public static class Data {

        public String studentId;
        public MallGoodsSpec mallGoodsSpec;
        /**
         * Each of the A, B and C slots holds one name/value pair; a slot that is not set stays
         * null.
         */
        public SpecNames mallGoodsSpecAName;
        public SpecNames mallGoodsSpecBName;
        public SpecNames mallGoodsSpecCName;
        public String id;
        public String comment;
        public int evaluation;
        public int flag;
        public String supports;
        public String shareUrl;
        public Student student;
        public String payTime;
        /**
         * Images attached to the comment, each with its URL and id.
         */
        public List<GoodsCommentImages> goodsCommentImages;
        public String createTime;
        public String reply;
    }

    public class SpecNames {
        /**
         * name : 颜色
         * value : 白色
         */

        public String name;
        public String value;
    }

    public class Student {

        public String picUrl;
        public String nickname;
        public String id;
    }

    public class MallGoodsSpec {

        public String examplePic;
        public String inventory;
        public String marketPrice;
        public String platformPrice;
        public String id;
    }

    public class GoodsCommentImages {

        public String imgUrl;
        public String id;
    }
}
