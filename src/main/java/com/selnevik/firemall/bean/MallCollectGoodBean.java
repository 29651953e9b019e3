/*
 * Collected-goods list with a status, PageBean paging and Data entries, each holding an id, a
 * price string, a check flag and a GoodDetailBottomBean spec.
 */
package com.selnevik.firemall.bean;

import java.util.List;

public class MallCollectGoodBean {


    public int status;
    public PageBean page;
    public List<Data> data;

    public class Data {
        /**
         * id : 1
         * isChecked : false
         * platformPrice : 商品的买家限价
         * mallGoodsSpec : {"id":1,"examplePic":"http://img6.bdstatic.com/img/image/mimiaotu/sweet7.jpg","marketPrice":"商品市场价","inventory":"商品规格库存","mallGoods":{"id":1,"mainPic":"http://img6.bdstatic.com/img/image/mimiaotu/sweet7.jpg","name":"商品名称","status":-1}}
         */

        public String id;
        /**
         * Primitive boolean, so it reads false when not set.
         */
        public boolean isChecked;
        public String platformPrice;
        public GoodDetailBottomBean.MallGoodsSpec mallGoodsSpec;

    }
}
