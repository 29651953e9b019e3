/*
 * Holds a status code, message and one DataEntity with a goods spec's ids, picture, inventory and
 * price, all as strings.
 */
package com.selnevik.firemall.bean;

public class AddCartHeadBean {

    public DataEntity data;
    public String msg;
    public int status;

    public class DataEntity {

        public String id;
        public String goodsId;
        public String examplePic;
        public String inventory;
        public String platformPrice;
    }
}
