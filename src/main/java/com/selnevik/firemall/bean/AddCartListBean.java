/*
 * Describes one spec row for the add-to-cart choice: its key, display name, selectable spec
 * values, and the currently chosen id and value.
 */
package com.selnevik.firemall.bean;

import java.util.List;

public class AddCartListBean {
    /**
     * key
     */
    public String id;
    /**
     * 更换后的value
     */
    public String name;
    /**
     * 规格集合
     */
    public List<SpecListBean.SpecValueEntity> specEntity;
    /**
     * 是否是默认值
     */
    public boolean isEmpty = true;
    /**
     * 选择的ID
     */
    public String checkId;
    /**
     * 选择的Value
     */
    public String checkValue;

    /**
     * Sets all six fields directly, so the isEmpty argument replaces the field's default of true.
     */
    public AddCartListBean(String id, String name, List<SpecListBean.SpecValueEntity> specEntity, boolean isEmpty, String checkId, String checkValue) {
        this.id = id;
        this.name = name;
        this.specEntity = specEntity;
        this.isEmpty = isEmpty;
        this.checkId = checkId;
        this.checkValue = checkValue;
    }
}
