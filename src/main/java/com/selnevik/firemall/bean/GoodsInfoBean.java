/*
 * Request body for a paged goods query: page number, page size, a MallGoodsBean naming the store,
 * and an int num.
 */
package com.selnevik.firemall.bean;

public class GoodsInfoBean {
    private int pageNum;
    private int numPerPage;
    private MallGoodsBean mallGoods;
    private int num;

    public GoodsInfoBean(int pageNum, int numPerPage, MallGoodsBean mallGoods, int num) {
        this.pageNum = pageNum;
        this.numPerPage = numPerPage;
        this.mallGoods = mallGoods;
        this.num = num;
    }

    /**
     * Leaves num at the int default of 0.
     */
    public GoodsInfoBean(int pageNum, int numPerPage, MallGoodsBean mallGoods) {
        this.pageNum = pageNum;
        this.numPerPage = numPerPage;
        this.mallGoods = mallGoods;
    }

    /**
     * Nests the store id one level down, under mallGoods.
     */
    public static class MallGoodsBean {
        private String storeId;

        public MallGoodsBean(String storeId) {
            this.storeId = storeId;
        }
    }
}
