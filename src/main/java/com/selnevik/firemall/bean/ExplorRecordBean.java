/*
 * Paged list of records, each with an id, a time, first and selection flags, and a goods spec
 * taken from GoodDetailBottomBean.
 */
package com.selnevik.firemall.bean;

import java.util.List;

public class ExplorRecordBean {

    public PageBean page;
    public int status;
    public List<Data> data;


    public class Data {
        /**
         * isFirst and topIsChecked have no initializer, so they start false.
         */
        public boolean isFirst;

        public String id;
        public String createTime;
        public boolean topIsChecked;
        public boolean isChecked = false;//用于编辑的时候选中checkBox
        public GoodDetailBottomBean.MallGoodsSpec mallGoodsSpec;
    }
}
