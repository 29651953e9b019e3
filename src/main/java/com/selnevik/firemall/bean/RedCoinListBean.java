/*
 * Response extending BaseBean with a coin total and detail records, each holding a member id, an
 * int type, a long createTime, an amount and a reason.
 */
package com.selnevik.firemall.bean;

import java.util.List;

public class RedCoinListBean extends BaseBean {
    public DataBean data;

    public static class DataBean {
        public String coin;
        public List<DetailListBean> detailList;

        public static class DetailListBean {

            public String id;

            public String memId;
            public int type;
            public long createTime;
            public String amount;
            public String reason;
        }
    }
}
