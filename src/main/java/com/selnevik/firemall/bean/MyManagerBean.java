/*
 * Response listing entries, each with a long createTime, a string id and a nested student holding
 * a picture URL, a nickname and an id.
 */
package com.selnevik.firemall.bean;

import java.util.List;

public class MyManagerBean extends BaseBean {

    public List<DataBean> data;

    public static class DataBean {

        public long createTime;
        public String id;
        public StudentBean student;

        public static class StudentBean {

            public String picUrl;
            public String nickname;
            public String id;
        }
    }
}
