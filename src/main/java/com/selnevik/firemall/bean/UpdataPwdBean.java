package com.selnevik.firemall.bean;

/**
 * 修改密码请求 {username, password}；username 为 null 时由会话确定用户
 */
public class UpdataPwdBean {

    private String username;
    private String password;

    public UpdataPwdBean(String username, String password) {
        this.username = username;
        this.password = password;
    }
}
