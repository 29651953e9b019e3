package com.selnevik.firemall.bean;

/**
 * 评论top bean
 */
public class CommentTopBean {
    public String comment;// 综合评论
    public String time;//时间
    public String picUrl;//头像
    /**
     * The rating is an int, while the other fields are plain strings.
     */
    public int rating;//评分
    public String nickname;//昵称
}
