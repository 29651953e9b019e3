/*
 * Holds a region list response: a status code plus pairs of id and name. There are no setters, so
 * values come only from whatever fills the private fields.
 */
package com.selnevik.firemall.bean;

import java.util.List;

/**
 * 省/市/区列表
 */
public class CityBean {

    private int status;
    private List<DataBean> data;

    public int getStatus() {
        return status;
    }

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {

        private int id;
        private String name;

        public int getId() {
            return id;
        }

        public String getName() {
            return name;
        }
    }
}
