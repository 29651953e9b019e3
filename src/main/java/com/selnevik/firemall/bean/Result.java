/*
 * A plain holder of an int code, a result string and a tag.
 */
package com.selnevik.firemall.bean;

public class Result {

    public int code;
    public String result;
    public String tag;
}
