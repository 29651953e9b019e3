/*
 * Holds one record's content, status, explanation, backMoney, type, apply time and id, plus its
 * store with the store member's hxUsername. Every value is a string and every nested class is
 * inner.
 */
package com.selnevik.firemall.bean;

public class CustomerDetailBean {

    public DataEntity data;
    public int status;

    public class DataEntity {

        public String content;
        public String status;
        public String explainInfo;
        public String backMoney;
        public MallStoreEntity mallStore;
        public String type;
        public String applyTime;
        public String id;
    }

    public class MallStoreEntity {

        public String logoImg;
        public String id;
        public String name;
        public String nickname;
        public CompanyMemberEntity companyMember;
    }

    /**
     * The only field kept from the company member is hxUsername.
     */
    public class CompanyMemberEntity {

        public String hxUsername;
    }
}
