/*
 * Holds close and completion flags, with the current position and duration as ints.
 */
package com.selnevik.firemall.bean;

/**
 * 刷新音乐进度条
 */
public class Bus_UpdateMediaBean {

    public boolean isClose;
    public boolean isComplete;
    public int currentPosition;
    public int duration;
}
