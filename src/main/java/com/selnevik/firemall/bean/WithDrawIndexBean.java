/*
 * Wraps one data record in a BaseBean subclass: an id, a bank number, a whole-number withdraw
 * amount, a fractional fee, and a nested bank with id, icon and name.
 */
package com.selnevik.firemall.bean;

public class WithDrawIndexBean extends BaseBean {

    public DataBean data;

    public static class DataBean {

        public String id;
        public FinanceBanksBean financeBanks;
        public String bankNumber;
        public long withdraw;
        public double counterfee;

        public static class FinanceBanksBean {

            public String id;
            public String icon;
            public String name;

        }
    }
}
