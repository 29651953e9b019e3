/*
 * Holds a checked flag and two indices, both starting at 1.
 */
package com.selnevik.firemall.bean;

/**
 * @des 日期bean
 */
public class DateBean {
    public boolean isChecked;// 是否选中

    /**
     * Resets the moved index together with the original one; for example, setSize(3) makes both 3.
     */
    public void setSize(int size) {
        this.selectSize = size;
        this.size = size;
    }

    public int size = 1;// 原始下标
    public int selectSize = 1;// 移动下标


}
