/*
 * Holds username, nickname, schoolId and password in private fields that have no getters or
 * setters, so the constructor is the only place they are assigned.
 */
package com.selnevik.firemall.bean;

public class RegisRequestBean {

    private String username;
    private String nickname;
    private String schoolId;
    private String password;

    public RegisRequestBean(String username, String nickname, String schoolId, String password) {
        this.username = username;
        this.nickname = nickname;
        this.schoolId = schoolId;
        this.password = password;
    }
}
