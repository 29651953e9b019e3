/*
 * Request holding a user id and a new username in private fields set only by the constructor.
 */
package com.selnevik.firemall.bean;

public class UpdataPhoneBean {

    /**
     * id（用户id,username（要修改的手机号）
     */

    private String id;
    private String username;

    public UpdataPhoneBean(String id, String username) {
        this.id = id;
        this.username = username;
    }
}
