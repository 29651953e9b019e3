/*
 * Shop-opening summary response: data holds an invite count, a list of navigation entries and a
 * list of project groups. Each MyProjectsBean group has an int type, a name, a string count proNum
 * and a list of MyProjectsListBean projects. Each project carries share and project URLs, an order
 * number, a code, a turnover string, heart, crown and diamond counts as ints, and a
 * FinanceProjectDoBean with its own name and id. All nested types are static, so they can be
 * created without an enclosing instance.
 */
package com.selnevik.firemall.bean;

import java.util.List;

public class MyOpenshopsBean extends BaseBean {

    public DataBean data;

    public static class DataBean {
        /**
         * eventNavList : [{"imgUrl":"http://xxxxxxxxxx/Firemall/f=JPEG","type":1,"id":1,"name":"邀请建店","url":"/shopbuilding/invitation","isInvite":2},{"imgUrl":"http://xxxxxxxxxx/Firemall/f=JPEG","type":1,"id":2,"name":"建店规则","url":"/shopbuilding/Ising","isInvite":2},{"imgUrl":"http://xxxxxxxxxx/Firemall/f=JPEG","type":1,"id":3,"name":"用户协议","url":"/shopbuilding/Ising2","isInvite":2}]
         * inviteNum : 1
         * myProjects : [{"type":1,"myProjectsList":[{"shareUrl":"http://www.baidu.comd","projectUrl":"dsfds","orderNum":"402825965f16f24f015f171d62320005","projectCode":"dsfsd","turnOver":"20%","projectIntro":"42","crownnum":5,"id":"402825965f16f24f015f171d62320005","diamonds":5,"heartnum":5,"financeProjectDo":{"name":"测试名称","id":"SD"},"projectName":"AS"}],"name":"成长期","proNum":"2"},{"type":2,"myProjectsList":[{"shareUrl":"http://www.baidu.comd","projectUrl":"dsfds","orderNum":"402825965f1756e5015f175d2fc30005","projectCode":"dsfsd","turnOver":"20%","projectIntro":"42","crownnum":5,"id":"402825965f1756e5015f175d2fc30005","diamonds":5,"heartnum":5,"financeProjectDo":{"name":"测试名称","id":"SD"},"projectName":"AS"}],"name":"成熟期","proNum":"2"}]
         */

        public String inviteNum;
        /**
         * Navigation entries; the sample has three, each with an image, a name, a relative URL
         * path and an int type and isInvite.
         */
        public List<EventNavListBean> eventNavList;
        /**
         * Project groups; the sample has two, of type 1 and 2, each holding one project.
         */
        public List<MyProjectsBean> myProjects;

        public static class EventNavListBean {
            /**
             * imgUrl : http://xxxxxxxxxx/Firemall/f=JPEG
             * type : 1
             * id : 1
             * name : 邀请建店
             * url : /shopbuilding/invitation
             * isInvite : 2
             */

            public String imgUrl;
            public int type;
            public String id;
            public String name;
            public String url;
            /**
             * Int flag; every sample entry has 2, and it reads 0 when not set.
             */
            public int isInvite;
        }

        public static class MyProjectsBean {
            /**
             * type : 1
             * myProjectsList : [{"shareUrl":"http://www.baidu.comd","projectUrl":"dsfds","orderNum":"402825965f16f24f015f171d62320005","projectCode":"dsfsd","turnOver":"20%","projectIntro":"42","crownnum":5,"id":"402825965f16f24f015f171d62320005","diamonds":5,"heartnum":5,"financeProjectDo":{"name":"测试名称","id":"SD"},"projectName":"AS"}]
             * name : 成长期
             * proNum : 2
             */

            public int type;
            public String name;
            /**
             * Count sent as a string, not derived from myProjectsList; in the sample it reads 2
             * while the list holds one entry.
             */
            public String proNum;
            public List<MyProjectsListBean> myProjectsList;

            public static class MyProjectsListBean {
                /**
                 * shareUrl : http://www.baidu.comd
                 * projectUrl : dsfds
                 * orderNum : 402825965f16f24f015f171d62320005
                 * projectCode : dsfsd
                 * turnOver : 20%
                 * projectIntro : 42
                 * crownnum : 5
                 * id : 402825965f16f24f015f171d62320005
                 * diamonds : 5
                 * heartnum : 5
                 * financeProjectDo : {"name":"测试名称","id":"SD"}
                 * projectName : AS
                 */

                public String shareUrl;
                public String projectUrl;
                public String orderNum;
                public String projectCode;
                /**
                 * Percentage kept as text with its sign, as in the sample value 20%, so it must be
                 * parsed before any arithmetic.
                 */
                public String turnOver;
                public String projectIntro;
                /**
                 * crownnum, diamonds and heartnum are ints, unlike the string fields around them.
                 */
                public int crownnum;
                public String id;
                public int diamonds;
                public int heartnum;
                public FinanceProjectDoBean financeProjectDo;
                public String projectName;

                /**
                 * Finance project reference with a name and a string id.
                 */
                public static class FinanceProjectDoBean {
                    /**
                     * name : 测试名称
                     * id : SD
                     */

                    public String name;
                    public String id;
                }
            }
        }
    }
}
