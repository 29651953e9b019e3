/*
 * Serializable container for a list of error entries, each with content, creation time, version
 * number and phone info strings.
 */
package com.selnevik.firemall.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class ErrorLogBean implements Serializable {
   /**
    * Starts as an empty ArrayList, so entries can be added without a null check.
    */
   public List<ErrorBeanEntity> errorList = new ArrayList<>();
    /**
     * Inner class, so building one needs an ErrorLogBean instance, as in log.new
     * ErrorBeanEntity(...).
     */
    public class ErrorBeanEntity implements Serializable{
        public String content;
        public String createTime;
        public String versionNum;
        public String phoneInfo;

        public ErrorBeanEntity(String content, String createTime, String versionNum,String phoneInfo) {
            this.content = content;
            this.createTime = createTime;
            this.versionNum = versionNum;
            this.phoneInfo = phoneInfo;
        }
    }
}
