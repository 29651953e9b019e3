/*
 * Response wrapping an image URL and a list of GoodBean specs.
 */
package com.selnevik.firemall.bean;

import java.util.List;

public class GoodSailBean extends BaseBean {


    public Data data;

    public static class Data {
        public String imgurl;
        public List<GoodBean> specList;
    }
}
