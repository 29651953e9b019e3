/*
 * Response extending BaseBean whose data is a list of goods; price is a String here, while
 * PointGoodDetailBean uses an int.
 */
package com.selnevik.firemall.bean;

import java.util.List;

public class PointMallIndexGoodBean extends BaseBean {
    public List<DataBean> data;

    public static class DataBean {
        public String id;
        public String name;
        public String imgUrl;
        public String goodsDetail;
        public int type;
        public String price;
        public long createTime;
        public String picUrl;
    }
}
