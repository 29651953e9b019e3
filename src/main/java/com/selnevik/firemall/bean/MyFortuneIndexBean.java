/*
 * Response holding three amounts, money, profit and balance, all as strings.
 */
package com.selnevik.firemall.bean;

public class MyFortuneIndexBean extends BaseBean {

    public DataBean data;

    public static class DataBean {
        /**
         * money : 0
         * profit : 0
         * balance : 0
         */

        public String money;
        public String profit;
        public String balance;
    }
}
