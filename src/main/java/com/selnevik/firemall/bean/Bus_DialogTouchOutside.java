/*
 * Event object holding one flag, iscanceled, which defaults to true.
 */
package com.selnevik.firemall.bean;

/**
 * 点击dialog的外部的操作
 */
public class Bus_DialogTouchOutside {
    public boolean iscanceled = true;
}
