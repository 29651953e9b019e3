/*
 * Team response with a member count string memNum and a list of entries, each with a long
 * createTime, an id and a student holding a store count, a picture URL, a nickname and an id.
 */
package com.selnevik.firemall.bean;

import java.util.List;

public class MyTeamIndexBean extends BaseBean {

    public DataBean data;

    public static class DataBean {

        public String memNum;
        public List<ListBean> list;

        public static class ListBean {

            public long createTime;
            public String id;
            public StudentBean student;

            public static class StudentBean {

                public String storenum;
                public String picUrl;
                public String nickname;
                public String id;
            }
        }
    }
}
