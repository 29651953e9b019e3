/*
 * Header row data: title, edit label, a checked flag that starts false, shop type, size and id.
 */
package com.selnevik.firemall.bean;

/**
 * 购物车头部
 */
public class CartListTitleBean {
    public String title;// 标题
    public String editContent;// 编辑
    public boolean isChecked = false;
    public String shopType;
    public int size;
    public String id;

}
