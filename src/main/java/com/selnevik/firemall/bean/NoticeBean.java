/*
 * Models the notice list response. sendTime is a boxed Long and may be null, so unboxing it
 * without a check throws, while isOpen defaults to 0.
 */
package com.selnevik.firemall.bean;

import java.util.List;

/**
 * 消息通知列表
 */
public class NoticeBean {

    public int status;
    public String msg;
    public List<DataBean> data;

    public static class DataBean {

        private Long sendTime;
        private int isOpen;
        private String message;

        public Long getSendTime() {
            return sendTime;
        }

        public int getIsOpen() {
            return isOpen;
        }

        public String getMessage() {
            return message;
        }
    }
}
