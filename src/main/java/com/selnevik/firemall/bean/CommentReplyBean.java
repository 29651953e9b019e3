/*
 * Paged list of replies, each with its author as a MallCommentBean.Student, a time, an id and
 * content.
 */
package com.selnevik.firemall.bean;

import java.util.List;

/**
 * 评论列表的回复列表
 */
public class CommentReplyBean {

    public PageBean page;
    public int status;
    public List<Data> data;

    public class Data {

        public MallCommentBean.Student student;
        public String createTime;
        public String id;
        public String content;
        public String commentId;//一级评论的id
    }
}
