/*
 * Holds a status and reuses MallCommentBean's Data type as its payload.
 */
package com.selnevik.firemall.bean;

public class CommentGalleryBean {

    public int status;
    public MallCommentBean.Data data;


}
