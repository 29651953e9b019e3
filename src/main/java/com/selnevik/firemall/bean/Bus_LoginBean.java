package com.selnevik.firemall.bean;

/**
 * @des 登录bean
 */
public class Bus_LoginBean {
    /**
     * If unset this is false, which reads as a logout.
     */
    public boolean isLogin;// true 登录，false退出
}
