/*
 * Menu response: status and a list of entries, each with a label, a path-like url and an optional
 * activity holding a name. The sample above sends mallStoreActivity as null for every entry, so it
 * needs a null check before name is read.
 */
package com.selnevik.firemall.bean;

import java.util.List;

public class UserMenuBean {

    /**
     * data : [{"content":"消息","mallStoreActivity":null,"url":"/index/messageCenterPage"},{"content":"我的活动","mallStoreActivity":null,"url":"/index/merchantEvent"},{"content":"我的积分","mallStoreActivity":null,"url":"/indexPage/integralCollection"},{"content":"设置","mallStoreActivity":null,"url":"/index/myPageSet"},{"content":"员工通道","mallStoreActivity":null,"url":"/index/staffListPage"},{"content":"我的店铺","mallStoreActivity":null,"url":"/index/myShopPage"},{"content":"我的线下店","mallStoreActivity":null,"url":"/index/myOfflinePage"},{"content":"红包收益","mallStoreActivity":null,"url":"/indexPage/pocketCollection"},{"content":"推荐内容管理","mallStoreActivity":null,"url":"/findPage/RecommendContent"}]
     * status : 0
     */

    public int status;
    public List<Data> data;

    public class MallStoreActivity {
        public String name;
    }

    public class Data {
        public String content;
        public MallStoreActivity mallStoreActivity;
        public String url;
    }
}
