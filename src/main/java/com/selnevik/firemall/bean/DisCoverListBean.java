package com.selnevik.firemall.bean;

import java.util.List;

/**
 * 子Item信息
 */
public class DisCoverListBean {

    /**
     * Uses DisCoverRecommendBean's goods spec type. That type is non-static, so each element needs
     * an enclosing DisCoverRecommendBean.
     */
    public List<DisCoverRecommendBean.MallGoodsSpecsEntity> list_goods;//专属商品集合 value=“n”的时候，添加图标

    public String storeName;//店名
    public int type;//显示规则类型
    public String typeName;//value
    public String typeColor;//颜色

    public String storeLogoUrl;//店铺logo
    public String activeUrl;//活动链接
    public String activePicUrl;//活动图片
    public String time;//上新时间
    public String activeId;//activeId
    public String storeId;//店铺Id
    public String storeInfo;//店铺Info
}
