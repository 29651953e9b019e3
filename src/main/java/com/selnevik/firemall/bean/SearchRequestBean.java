/*
 * Serializable search request holding filters (name, price range, flags, category, store) and
 * paging. pageNum and type are ints that default to 0, and every other value is a String, so a
 * flag such as freeShipping is either "1" or left null, as described above.
 */
package com.selnevik.firemall.bean;

import java.io.Serializable;

public class SearchRequestBean implements Serializable {

    /**
     * pageNum :
     * numPerPage :
     * freeShipping:是否包邮，入参1，不传则不判断包邮
     * maxPrice： 最大价格
     * minPrice：最小价格
     * sugarDollar:是否可以用糖果 入参1，不传则不判断包邮
     */

    public String goodsName;
    public String requestUrl;
    public String maxPrice;
    public String freeShipping;
    public String categoryId;
    public MallStoreEntity mallStore;
    public String identification;
    public String minPrice;
    public String numPerPage;
    public String sugarDollar;
    public int pageNum;
    public String storeId;
    public String storeCateId;
    public String havingGoods; //有货
    public int type;

    /**
     * Must implement Serializable because it is serialized along with the outer bean; as a
     * non-static inner class it also holds a hidden reference to its SearchRequestBean, which is
     * Serializable too.
     */
    public class MallStoreEntity implements Serializable {
        public String name;
    }
}
