/*
 * Adds a list of bank card entries to BaseBean; each entry has an id and a nested bank with an
 * icon, name and id.
 */
package com.selnevik.firemall.bean;

import java.util.List;

public class BankCardListBean extends BaseBean {

    public List<DataBean> data;


    public static class DataBean {

        public String id;
        public FinanceBanksBean financeBanks;

        public static class FinanceBanksBean {

            public String icon;
            public String name;
            public String id;
        }
    }
}
