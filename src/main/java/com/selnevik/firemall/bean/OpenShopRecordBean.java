/*
 * Response listing investment records; each has a finance project reference, an investmoney
 * string, a long createTime and a string id.
 */
package com.selnevik.firemall.bean;

import java.util.List;

public class OpenShopRecordBean extends BaseBean {

    public List<DataBean> data;

    public static class DataBean {
        /**
         * financeProjectDo : {"name":"\u6d4b\u8bd5","id":"2c9faf7f5e3bd529015e3be3948d0000","type":1}
         * investmoney : 0
         * createTime : 1507018491000
         * id : 402825965e60b7eb015e60b7eb660000
         */

        public FinanceProjectDoBean financeProjectDo;
        public String investmoney;
        /**
         * Long because the sample value has 13 digits, beyond the int range.
         */
        public long createTime;
        public String id;

        /**
         * Project reference holding an int type and a string id.
         */
        public static class FinanceProjectDoBean {
            /**
             * name : 测试
             * id : 2c9faf7f5e3bd529015e3be3948d0000
             * type : 1
             */

            public int type;
            public String id;
        }
    }
}
