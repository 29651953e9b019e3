/*
 * Collected-shop list with a status, PageBean paging and Data entries, each pairing a check flag
 * with a store.
 */
package com.selnevik.firemall.bean;

import java.util.List;

public class MallCollectShopBean {


    public int status;
    public PageBean page;
    public List<Data> data;

    public class Data {
        /**
         * id : 1
         * isChecked : false
         * mallStore : {"id":1,"headImg":"http://img6.bdstatic.com/img/image/mimiaotu/sweet7.jpg","name":"店铺名称"}
         */

        public boolean isChecked;

        /**
         * Reuses GoodDetailTopBean.MallStore for the store fields.
         */
        public GoodDetailTopBean.MallStore mallStore;
    }
}
