package com.selnevik.firemall.bean;

/**
 * 一级评论和二级评论点赞
 */
public class CommentHeartBean {
    public String id;//一级评论的Id
    public String studentId;//二级评论的Id
    public String surportNum;//点赞人数
    /**
     * An int, so an unset value reads 0, meaning not liked.
     */
    public int surport;//是否已经点赞 值 1 == true , 0 == false
}
