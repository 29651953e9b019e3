/*
 * Response for one goods item, extending BaseBean with a data object that holds the goods fields,
 * numeric price, stock and ids, and a list of images.
 */
package com.selnevik.firemall.bean;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class PointGoodDetailBean extends BaseBean {
    public DataBean data;


    public static class DataBean {

        public long id;
        public String name;
        public String imgUrl;
        public String goodsDetail;
        public int type;
        public int price;
        /**
         * Gson reads the JSON key status into statusX; the field can be renamed freely, but the
         * annotation value must keep matching the key.
         */
        @SerializedName("status")
        public int statusX;
        public int stock;
        public long storeId;
        public long createTime;
        public List<ImagesBean> images;
        public String h5Url;

        public static class ImagesBean {

            public long id;
            public String imgUrl;
        }
    }
}
