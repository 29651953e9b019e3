/*
 * Carries share text, links, image and title together with an Activity reference.
 */
package com.selnevik.firemall.bean;

import android.app.Activity;

public class ShareBean {
    public String content;
    public String url;
    public String imgUrl;
    public String title;
    public Activity context;
    public String shortUrl;
    public String salesmanUrl;

    public ShareBean() {
    }

    /**
     * Sets five fields and leaves shortUrl and salesmanUrl null; imgUrl comes before title and
     * content in the arguments.
     */
    public ShareBean(Activity context, String imgUrl, String title, String content, String url) {
        this.context = context;
        this.imgUrl = imgUrl;
        this.title = title;
        this.content = content;
        this.url = url;
    }
}
