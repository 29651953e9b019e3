package com.selnevik.firemall.bean;

import java.util.List;

/**
 * alias:最近浏览记录
 */

public class RecentLookBean {
    // 最近浏览记录
    public List<String> list;
}
