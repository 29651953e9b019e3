/*
 * Adds a payload of four URL strings to BaseBean's status, message and page fields.
 */
package com.selnevik.firemall.bean;

public class AllUrlBean extends BaseBean {

    public DataBean data;


    public static class DataBean {

        public String questionUrl;
        public String aboutUsUrl;
        public String agreementUrl;
        public String openStoreUrl;

    }
}
