/*
 * Open-shop index response: data holds an invite count string, a list of navigation entries and a
 * list of projects.
 */
package com.selnevik.firemall.bean;

import java.util.List;

public class OpenShopIndexBean extends BaseBean {

    public DataBean data;

    public static class DataBean {
        /**
         * navList : [{"type":1,"id":1,"imgUrl":"rterwt","name":"设计师","isInvite":2,"url":"rewrwqerq"}]
         * inviteNum : 1
         * projectList : [{"id":1,"type":1,"name":"测试","investment":3}]
         */

        public String inviteNum;
        /**
         * Navigation entries; in the sample each has an int type and isInvite, plus a string id,
         * image, name and url.
         */
        public List<NavListBean> navList;
        /**
         * Projects with a string id and investment, an int type and a name; investment is text
         * here, while OpenShopDetailBean keeps it as an int.
         */
        public List<ProjectListBean> projectList;

        public static class NavListBean {
            /**
             * type : 1
             * id : 1
             * imgUrl : rterwt
             * name : 设计师
             * isInvite : 2
             * url : rewrwqerq
             */

            public int type;
            public String id;
            public String imgUrl;
            public String name;
            public int isInvite;
            public String url;
        }

        public static class ProjectListBean {
            /**
             * id : 1
             * type : 1
             * name : 测试
             * investment : 3
             */

            public String id;
            public String investment;
            public int type;
            public String name;
        }
    }
}
