/*
 * Home mall response whose data groups three lists: carousel slides, mall sections and special
 * columns.
 */
package com.selnevik.firemall.bean;

import java.util.List;

public class HomeMallBean2 extends BaseBean {


    public DataBean data;

    /**
     * Carousels use a long id, while sections and hot goods keep their ids as strings.
     */
    public static class DataBean {



        public List<MallCarouselsBean> mallCarousels;
        public List<MallSectionsBean> mallSections;
        public List<SpecialColumnsBean> specialColumns;
        /**
         * Special column with an H5 URL, an image and its own list of hot goods.
         */
        public static class SpecialColumnsBean {

                public String id;
                public String h5Url;
                public String imgUrl;
                public List<MallHotGoodsDosBean> mallHotGoodsDos;

            /**
             * One hot item, priced as a string and linked through goodsId and goodsSpecId.
             */
            public static class MallHotGoodsDosBean {

                public String  goodsName;
                public String imgUrl;
                public String  platformPrice;
                public String  goodsId;
                public String  id;
                public String  goodsSpecId;
            }
        }

        public static class MallCarouselsBean {

                public long id;
                public String picUrl;
                public String jumpUrl;
                public int isHot;
            }

        /**
         * Section entry; createTime is a long and sort is a string, and the int type and imgType
         * read 0 when not set.
         */
        public static class MallSectionsBean {

                public long createTime;
                public String id;
                public String categoryName;
                public String imgUrl;
                public String categoryId;
                public String jumpUrl;
                public String sort;
                public int type;
                public String goodsId;
                public String goodsSpecId;
                public int imgType;
            }
    }
}
