/*
 * User record with six String fields and a toString that prints them all.
 */
package com.selnevik.firemall.bean;

public class SSO_UserBean {
    /**
     * id,name,userIcon,token,gender,description
     */
    public String id;
    public String name;
    public String userIcon;
    public String token;
    public String gender;
    public String description;

    /**
     * Concatenates all six fields, token included, each in single quotes; a null field prints as
     * null, so id "7" with nothing else set gives SSO_UserBean{id='7', name='null', ...}.
     */
    @Override
    public String toString() {

        return "SSO_UserBean{" +
                "id='" + id + '\'' +
                ", name='" + name + '\'' +
                ", userIcon='" + userIcon + '\'' +
                ", token='" + token + '\'' +
                ", gender='" + gender + '\'' +
                ", description='" + description + '\'' +
                '}';
    }
}
