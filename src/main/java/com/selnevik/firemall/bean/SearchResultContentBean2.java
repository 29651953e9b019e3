/*
 * Wraps a list of SearchResultContentBean.DataEntity under the key list_goods.
 */
package com.selnevik.firemall.bean;

import java.util.List;

public class SearchResultContentBean2 {

    public List<SearchResultContentBean.DataEntity> list_goods;
}
