/*
 * Pairs a nested StudentBean holding only a username with an int type; every field is private and
 * set only through constructors.
 */
package com.selnevik.firemall.bean;

public class ChangePhoneBean {

    private StudentBean student;
    private int type;

    public ChangePhoneBean(StudentBean student, int type) {
        this.student = student;
        this.type = type;
    }

    public static class StudentBean {

        private String username;

        public StudentBean(String username) {

            this.username = username;
        }
    }


}
