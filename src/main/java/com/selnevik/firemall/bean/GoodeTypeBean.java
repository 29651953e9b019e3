/*
 * Response listing goods types as a status, a message and a list of Data entries, each with a
 * string id, name and storeId.
 */
package com.selnevik.firemall.bean;

import java.util.List;

public class GoodeTypeBean {

    /**
     * status : 1
     * msg :
     * data : [{"id":"4","name":"用品","storeId":"4"}]
     */

    public int status;
    public String msg;
    public List<Data> data;

    public class Data {
        /**
         * id : 4
         * name : 用品
         * storeId : 4
         */

        public String id;
        public String name;
        public String storeId;
    }
}
