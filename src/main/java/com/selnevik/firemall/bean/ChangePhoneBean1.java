/*
 * Same shape as ChangePhoneBean, except its StudentBean carries an id as well as a username; every
 * field is private and set only through constructors.
 */
package com.selnevik.firemall.bean;

public class ChangePhoneBean1 {

    private StudentBean student;
    private int type;

    public ChangePhoneBean1(StudentBean student, int type) {
        this.student = student;
        this.type = type;
    }

    public static class StudentBean {

        private String id;
        private String username;

        public StudentBean(String id, String username) {
            this.id = id;
            this.username = username;
        }
    }
}
