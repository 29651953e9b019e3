/*
 * Paged list of records, each with goods name, id, image url, an int type, and price and count as
 * strings.
 */
package com.selnevik.firemall.bean;

import java.util.List;

public class ConvertRecordBean extends BaseBean {

    public List<DataBean> data;

    public static class DataBean {

        public String goodsName;
        public String id;
        public String imgUrl;
        public int type;
        public String goodsPrice;
        public String goodsNum;
    }
}
