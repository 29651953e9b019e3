/*
 * Response whose data reuses CartListBean.MallGoodsEntity, alongside status and msg.
 */
package com.selnevik.firemall.bean;

public class UpdateCartSpecBean {

    public int status;
    public String msg;
    public CartListBean.MallGoodsEntity data;
}
