/*
 * Response with one issue's detail: content, title, source, background image, H5 URL, a string
 * createTime, and the title, text, logo and URL used for sharing.
 */
package com.selnevik.firemall.bean;

public class HotIssueDetailBean extends BaseBean {

    public DataBean data;

    public static class DataBean {
        public String content;
        public String shareTitle;
        public String shareContent;
        public String createTime;
        public String shareLogo;
        public String h5Url;
        public String source;
        public String id;
        public String title;
        public String shareUrl;
        public String backImg;
    }
}
