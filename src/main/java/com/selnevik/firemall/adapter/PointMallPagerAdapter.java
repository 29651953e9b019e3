/*
 * Feeds the points mall carousel items to ImagePagerAdapter and names the field that holds each
 * page's image URL.
 */
package com.selnevik.firemall.adapter;

import com.selnevik.firemall.bean.PointMallIndex;

import java.util.List;

/**
 * 积分商城首页轮播图，页序与 carousels 一致
 */
public class PointMallPagerAdapter extends ImagePagerAdapter<PointMallIndex.DataBean.CarouselsBean> {

    public PointMallPagerAdapter(List<PointMallIndex.DataBean.CarouselsBean> data) {
        super(data);
    }

    /**
     * Returns the item's imgUrl as it is, null included.
     */
    @Override
    protected String imgUrl(PointMallIndex.DataBean.CarouselsBean item) {
        return item.imgUrl;
    }
}
