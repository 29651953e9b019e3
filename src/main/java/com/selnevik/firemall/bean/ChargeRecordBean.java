/*
 * Paged list of records, each with an id, a string total price and a long pay time.
 */
package com.selnevik.firemall.bean;

import java.util.List;

public class ChargeRecordBean extends BaseBean {

    public List<DataBean> data;

    public static class DataBean {

        public String id;
        public String totalPrice;
        public long payTime;
    }
}
