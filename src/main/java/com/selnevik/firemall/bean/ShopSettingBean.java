/*
 * Response extending BaseBean with one data object holding a project name, intro, id, URL and
 * code.
 */
package com.selnevik.firemall.bean;

public class ShopSettingBean extends BaseBean {

    public DataBean data;

    public static class DataBean {

        public String projectName;
        public String projectIntro;
        public String id;
        public String projectUrl;
        public String projectCode;
    }
}
