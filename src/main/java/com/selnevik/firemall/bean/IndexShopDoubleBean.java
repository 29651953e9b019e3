/*
 * Holds a two-slot array of HomeMallBean store boutique entries; both slots are null until set.
 */
package com.selnevik.firemall.bean;

public class IndexShopDoubleBean {

    public HomeMallBean.DataBean.MallStoreBoutiquesAndGoodsBean[] data = new HomeMallBean.DataBean.MallStoreBoutiquesAndGoodsBean[2];
}
