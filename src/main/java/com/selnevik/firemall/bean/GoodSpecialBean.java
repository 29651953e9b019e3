/*
 * Response carrying a list of categories, each with a long id, an image URL and a name.
 */
package com.selnevik.firemall.bean;

import java.util.List;

public class GoodSpecialBean extends BaseBean {

    public List<DataBean> data;

    public static class DataBean {
        public long id;
        public String categoryImgUrl;
        public String name;
    }
}
