/*
 * Response listing store coupons, each with a face value, minimum spend, flag and id as Strings.
 */
package com.selnevik.firemall.bean;

import java.util.List;

public class StoreCouponListBean {
    public List<DataEntity> data;
    public String msg;
    public int status;

    /**
     * isChecked starts false and does not appear in the sample above.
     */
    public class DataEntity {
        /**
         * faceValue : 1.00
         * useMinValue : 3.00
         * id : ec763e175025448287b8908d6e31faf9
         */

        public boolean isChecked = false;

        public String faceValue;
        public String flag;
        public String useMinValue;
        public String id;
    }
}
