/*
 * Response with a list of issues, each holding a string id, a title and a background image.
 */
package com.selnevik.firemall.bean;

import java.util.List;

public class HotIssueBean extends BaseBean {

    public List<DataBean> data;

    public static class DataBean {
        /**
         * id : 11
         * title : 标题测试，标题测试，标题测试，标题测试，标题测试，
         */

        public String id;
        public String title;
        public String backImg;
    }
}
