/*
 * Response for one shop: status, msg and a Data object with images, contacts, links, flags and a
 * list of activities. isCollect and status are ints that default to 0, while isSalesman is a boxed
 * Integer that stays null when absent.
 */
package com.selnevik.firemall.bean;

import java.util.List;

public class ShopDataBean {

    public int status;
    public Data data;
    public String msg;

    public class Data {
        public String backImg;
        public String phone;
        public GoodDetailTopBean.CompanyMember companyMember;
        public String logoImg;
        public String nickname;
        public String wechat;
        public String shareUrl;
        public String name;
        public int isCollect;
        public int status;
        public String id;
        public String shortUrl;
        public String salesmanUrl;
        public Integer isSalesman;
        public List<EventBean> storeActivityList;
    }

    /**
     * Static, unlike Data, so it can be created without a ShopDataBean instance.
     */
    public static class EventBean {
        public String id;
        public String url;
        public String activityImg;
    }
}
