/*
 * Feeds the open-shop banner items to ImagePagerAdapter and names the field that holds each page's
 * image URL.
 */
package com.selnevik.firemall.adapter;

import com.selnevik.firemall.bean.OpenShopIndexBean;

import java.util.List;

/**
 * 我要开店顶部 banner，页序与 navList 一致
 */
public class OpenShopTopVpAdapter extends ImagePagerAdapter<OpenShopIndexBean.DataBean.NavListBean> {

    public OpenShopTopVpAdapter(List<OpenShopIndexBean.DataBean.NavListBean> data) {
        super(data);
    }

    /**
     * Returns the item's imgUrl as it is, null included.
     */
    @Override
    protected String imgUrl(OpenShopIndexBean.DataBean.NavListBean item) {
        return item.imgUrl;
    }
}
