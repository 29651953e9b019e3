package com.selnevik.firemall.bean;

/**
 * 添加一个聊天市场监听的标识
 */
public class Bus_ChatListenerBean {
    /**
     * If left unset this is false, which by its comment means remove rather than add.
     */
    public boolean isAdd;// true 添加，false移除

}
