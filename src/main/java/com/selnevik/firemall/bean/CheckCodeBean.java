/*
 * Pairs a StudentBean holding a username with a clientVC string, and exposes both through getters
 * and setters.
 */
package com.selnevik.firemall.bean;

public class CheckCodeBean {

    private StudentBean student;
    private String clientVC;

    public CheckCodeBean(StudentBean student, String clientVC) {
        this.student = student;
        this.clientVC = clientVC;
    }

    public StudentBean getStudent() {
        return student;
    }

    public void setStudent(StudentBean student) {
        this.student = student;
    }

    public String getClientVC() {
        return clientVC;
    }

    public void setClientVC(String clientVC) {
        this.clientVC = clientVC;
    }

    /**
     * Static nested class, so it can be created without an outer CheckCodeBean; its username can
     * be read and replaced through its accessors.
     */
    public static class StudentBean {

        private String username;

        public StudentBean(String username) {
            this.username = username;
        }

        public String getUsername() {
            return username;
        }

        public void setUsername(String username) {
            this.username = username;
        }
    }
}
