/*
 * Login response: status, message, a url string and a DataEntity for the user, which nests the
 * user's school info.
 */
package com.selnevik.firemall.bean;

public class LoginBackBean {


    public int status;
    public String msg;
    public DataEntity data;
    public String url;
    /**
     * User record; wechatId, qqId, storeId and the isSaleman flag are all strings.
     */
    public class DataEntity {

        public String id;
        public String wechatId;
        public String username;
        public String isSaleman;
        public String nickname;
        public String picUrl;
        public String storeId;
        public SchoolInfoEntity schoolInfo;
        public String qqId;
        public String createTime;
        public String hxUsername;
        /**
         * School details; status is its only int field, and province and city each come with a
         * separate info string.
         */
        public class SchoolInfoEntity {

            public int status;
            public String id;
            public String city;
            public String isOn;
            public String quantity;
            public String cityInfo;
            public String provinceInfo;
            public String province;
            public String createTime;
            public String intro;
            public String name;
        }
    }
}
