/*
 * Category content response: status, message and a DataEntity with a category image URL and a list
 * of child categories. ChildrenEntity refers to itself through its own children list, so the tree
 * can nest as deep as the response goes; the sample fills one level and leaves out children.
 */
package com.selnevik.firemall.bean;

import java.util.List;

public class MallCategoryContentBean {


    /**
     * status : 1
     * msg :
     * data : {"categoryImgUrl":"","children":[{"categoryImgUrl":"xxx.png","id":"32894","name":"食品饮料"},{"categoryImgUrl":"xxx.png","id":"32896","name":"什么东西"},{"categoryImgUrl":"xxx.png","id":"32900","name":"水果  "},{"categoryImgUrl":"xxx.png","id":"32902","name":"大米"},{"categoryImgUrl":"xxx.png","id":"32904","name":"化妆品"},{"categoryImgUrl":"xxx.png","id":"32906","name":"图书"},{"categoryImgUrl":"xxx.png","id":"32908","name":"食品"},{"categoryImgUrl":"xxx.png","id":"32910","name":"我的"},{"categoryImgUrl":"xxx.png","id":"32912","name":"巴拉巴拉"},{"categoryImgUrl":"xxx.png","id":"32914","name":"电源"},{"categoryImgUrl":"xxx.png","id":"32916","name":"加个丽书"},{"categoryImgUrl":"xxx.png","id":"32918","name":"我问我人"}]}
     */

    public int status;
    public String msg;
    public DataEntity data;

    /**
     * In the sample, DataEntity's own categoryImgUrl is empty, while each child carries one.
     */
    public class DataEntity {
        /**
         * categoryImgUrl :
         * children : [{"categoryImgUrl":"xxx.png","id":"32894","name":"食品饮料"},{"categoryImgUrl":"xxx.png","id":"32896","name":"什么东西"},{"categoryImgUrl":"xxx.png","id":"32900","name":"水果  "},{"categoryImgUrl":"xxx.png","id":"32902","name":"大米"},{"categoryImgUrl":"xxx.png","id":"32904","name":"化妆品"},{"categoryImgUrl":"xxx.png","id":"32906","name":"图书"},{"categoryImgUrl":"xxx.png","id":"32908","name":"食品"},{"categoryImgUrl":"xxx.png","id":"32910","name":"我的"},{"categoryImgUrl":"xxx.png","id":"32912","name":"巴拉巴拉"},{"categoryImgUrl":"xxx.png","id":"32914","name":"电源"},{"categoryImgUrl":"xxx.png","id":"32916","name":"加个丽书"},{"categoryImgUrl":"xxx.png","id":"32918","name":"我问我人"}]
         */

        public String categoryImgUrl;
        /**
         * Top-level child categories; each has an image URL, a string id and a name.
         */
        public List<ChildrenEntity> children;
    }

    public class ChildrenEntity {
        /**
         * categoryImgUrl : xxx.png
         * id : 32894
         * name : 食品饮料
         */
        public String categoryImgUrl;
        public String id;
        public String name;
        /**
         * Recursive sub-category list; it defaults to null when not set, so code walking the tree
         * needs a null check before each descent.
         */
        public List<ChildrenEntity> children;
    }
}
