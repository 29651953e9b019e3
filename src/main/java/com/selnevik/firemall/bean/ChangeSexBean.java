/*
 * Pairs an id with an int sex; both are private and set by the constructor.
 */
package com.selnevik.firemall.bean;

public class ChangeSexBean {

    private String id;
    private int sex;

    public ChangeSexBean(String id, int sex) {
        this.id = id;
        this.sex = sex;
    }
}
