/*
 * Feeds the points-goods images to ImagePagerAdapter and names the field that holds each page's
 * image URL.
 */
package com.selnevik.firemall.adapter;

import com.selnevik.firemall.bean.PointGoodDetailBean;

import java.util.List;

/**
 * 积分商品详情顶部图片
 */
public class PointMallGoodPageAdapter extends ImagePagerAdapter<PointGoodDetailBean.DataBean.ImagesBean> {

    public PointMallGoodPageAdapter(List<PointGoodDetailBean.DataBean.ImagesBean> data) {
        super(data);
    }

    /**
     * Returns the item's imgUrl as it is, null included.
     */
    @Override
    protected String imgUrl(PointGoodDetailBean.DataBean.ImagesBean item) {
        return item.imgUrl;
    }
}
