/*
 * Open-shop detail response: data holds a string id, an int type, a ProjectTeseDo wrapping one
 * content text, a list of ProjectList items and a list of PriListBean items. Each ProjectList item
 * has profit, investment, name, id and lockphase; each PriListBean item has an image URL, an id, a
 * description and a title, all strings.
 */
package com.selnevik.firemall.bean;

import java.util.List;

public class OpenShopDetailBean extends BaseBean {
    /**
     * status : 1
     * msg :
     * data : {"id":10,"type":1,"projectList":[{"id":0,"name":"测试","estiprofit":"8%","lockphase":"4","investment":0}],"priList":[{"imgUrl":"http://aliyunimgurl/firemall/f=JPEG","id":0,"description":"开店建店","title":"测试"}],"projectTeseDo":{"content":"测试"}}
     */

    public DataBean data;

    public static class DataBean {
        /**
         * id : 10
         * type : 1
         * projectList : [{"id":0,"name":"测试","estiprofit":"8%","lockphase":"4","investment":0}]
         * priList : [{"imgUrl":"http://aliyunimgurl/firemall/f=JPEG","id":0,"description":"开店建店","title":"测试"}]
         * projectTeseDo : {"content":"测试"}
         */

        public String id;
        /**
         * Int type, which reads 0 when the response gives none.
         */
        public int type;
        public ProjectTeseDo projectTeseDo;
        public List<ProjectList> projectList;
        public List<PriListBean> priList;

        public static class ProjectList {
            /**
             * id : 0
             * name : 测试
             * estiprofit : 8%
             * lockphase : 4
             * investment : 0
             */

            public int estiprofit;
            public int investment;
            public String name;
            public String id;
            public String lockphase;
        }

        /**
         * Wraps a single content string.
         */
        public static class ProjectTeseDo {
            /**
             * content : 测试
             */

            public String content;
        }

        /**
         * Each item is shown through its image URL, title and description, with a string id.
         */
        public static class PriListBean {
            /**
             * imgUrl : http://aliyunimgurl/firemall/f=JPEG
             * id : 0
             * description : 开店建店
             * title : 测试
             */

            public String imgUrl;
            public String id;
            public String description;
            public String title;
        }
    }
}
