/*
 * Response with a count string myNum and a list of invited users, each with a long id and
 * createTime, an invite URL, a nickname and a username.
 */
package com.selnevik.firemall.bean;

import java.util.List;

public class MyInviteBean extends BaseBean {

    public DataBean data;

    public static class DataBean {

        public String myNum;
        public List<MyListBean> myList;

        public static class MyListBean {

            public long createTime;
            public String inviteUrl;
            public long id;
            public String nickname;
            public String username;
        }
    }
}
