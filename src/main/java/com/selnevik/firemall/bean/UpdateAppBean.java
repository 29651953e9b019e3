/*
 * App update response: status, msg and one data object describing a release. versionNum and size
 * are Strings, so compare versions only after parsing; as text, "10" sorts before "3".
 */
package com.selnevik.firemall.bean;

public class UpdateAppBean {

    /**
     * status : 0
     * msg :
     * data : {"id":"c942637e68d74f249e4d9243c935359e","versionNum":"3","versionName":"2.1.0","description":"版本描述","size":"10"}
     */

    public int status;
    public String msg;
    public DataEntity data;

    public class DataEntity {
        /**
         * id : c942637e68d74f249e4d9243c935359e
         * versionNum : 3
         * versionName : 2.1.0
         * description : 版本描述
         * size : 10
         */

        public String id;
        public String versionNum;
        public String versionName;
        public String description;
        public String size;
    }
}
