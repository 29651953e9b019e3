/*
 * Adds to BaseBean a show URL and a list of GoodBean specs.
 */
package com.selnevik.firemall.bean;

import java.util.List;

public class GoodCategoryBean extends BaseBean {

    public Data data;

    public static class Data {

        public String showUrl;
        public List<GoodBean> specList;

    }
}
