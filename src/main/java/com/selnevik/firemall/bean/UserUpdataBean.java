/*
 * Pairs a nickname with an id, both set only by its constructor.
 */
package com.selnevik.firemall.bean;

public class UserUpdataBean {
    private String nickname;
    private String id;

    public UserUpdataBean(String nickname, String id) {
        this.nickname = nickname;
        this.id = id;
    }
}
