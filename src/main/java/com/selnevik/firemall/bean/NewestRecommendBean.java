/*
 * Response whose data is a plain list of GoodBean items.
 */
package com.selnevik.firemall.bean;

import java.util.List;

public class NewestRecommendBean extends BaseBean {

    public List<GoodBean> data;
}
