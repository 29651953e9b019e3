/*
 * A label plus an int resource; the constructor takes name before resource.
 */
package com.selnevik.firemall.bean;

public class PopupMoreBean {
    public int resource;
    public String name;

    public PopupMoreBean(String name, int resource) {
        this.resource = resource;
        this.name = name;
    }
}
