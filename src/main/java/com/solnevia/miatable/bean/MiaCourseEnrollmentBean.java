/*
 * Holds a single is_enrolled flag, false until set, with one getter and one setter.
 */
package com.solnevia.miatable.bean;

/**
 * @Description: 进行报名时候的bean
 */
public class MiaCourseEnrollmentBean {
    /**
     * is_enrolled : true
     */

    private boolean is_enrolled;

    public boolean isIs_enrolled() {
        return is_enrolled;
    }

    public void setIs_enrolled(boolean is_enrolled) {
        this.is_enrolled = is_enrolled;
    }
}
