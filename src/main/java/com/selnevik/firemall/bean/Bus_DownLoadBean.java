/*
 * Event object that carries a single string id and nothing else.
 */
package com.selnevik.firemall.bean;

public class Bus_DownLoadBean {
    public String id;

}
