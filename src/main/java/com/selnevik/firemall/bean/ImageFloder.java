/*
 * Describes one local image folder: its directory, the path of its first image and its image
 * count. Only dir can be read back; the path and the count have setters only.
 */
package com.selnevik.firemall.bean;

/**
 * 本地图片文件夹
 */
public class ImageFloder {

    private String dir;
    private String firstImagePath;
    private int count;

    public String getDir() {
        return dir;
    }

    public void setDir(String dir) {
        this.dir = dir;
    }

    public void setFirstImagePath(String firstImagePath) {
        this.firstImagePath = firstImagePath;
    }

    public void setCount(int count) {
        this.count = count;
    }
}
