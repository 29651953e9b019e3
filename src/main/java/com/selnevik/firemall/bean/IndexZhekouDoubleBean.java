/*
 * Holds a two-slot array of HomeMallBean goods boutique entries; both slots are null until set.
 */
package com.selnevik.firemall.bean;

public class IndexZhekouDoubleBean {

    public HomeMallBean.DataBean.MallGoodsBoutiquesBean[] data = new HomeMallBean.DataBean.MallGoodsBoutiquesBean[2];
}
