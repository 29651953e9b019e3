/*
 * Carries an int status and a message string as public fields.
 */
package com.selnevik.firemall.bean;

public class VoteBackBean {

    public int status;
    public String msg;

}
