/*
 * Bundles a track's name, progress, url, icon url and PlayType.
 */
package com.selnevik.firemall.bean;

public class Bus_MediaControllerBean {

    public String musicName;

    public int progress;

    public String url;

    public PlayType playType;

    public String iconUrl;
}
