/*
 * Event object carrying one isClose flag, which is false unless set.
 */
package com.selnevik.firemall.bean;

/**
 * 刷新分享关闭时的状态。
 */
public class Bus_ShareCloseBean {

    public boolean isClose;
}
