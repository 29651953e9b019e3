/*
 * Event object that carries an unread count, passed in through the constructor.
 */
package com.selnevik.firemall.bean;

/**
 * 未读消息Bean
 */
public class Bus_NoticeBean {
    public int count;

    public Bus_NoticeBean(int count){
        this.count = count;
    }
}
