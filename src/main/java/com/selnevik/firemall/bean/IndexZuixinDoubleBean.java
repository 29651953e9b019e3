/*
 * Holds a two-slot array of HomeMallBean new goods spec entries; both slots are null until set.
 */
package com.selnevik.firemall.bean;

public class IndexZuixinDoubleBean {

    public HomeMallBean.NewGoodsSpecEntity[] data = new HomeMallBean.NewGoodsSpecEntity[2];

}
