/*
 * Holds three boolean flags, is_assistant, is_host and is_started, named after the sample keys.
 * Each is false until set, and the class has no parcel or serialization support of its own.
 */
package com.solnevia.miatable.bean;

/**
 * @Description: 发布房间后进行报名的bean
 */
public class MiaCourseAddEnrollmentBean {
    /**
     * is_assistant : true
     * is_host : true
     * is_started : true
     */

    private boolean is_assistant;
    private boolean is_host;
    private boolean is_started;

    public boolean isIs_assistant() {
        return is_assistant;
    }

    public void setIs_assistant(boolean is_assistant) {
        this.is_assistant = is_assistant;
    }

    public boolean isIs_host() {
        return is_host;
    }

    public void setIs_host(boolean is_host) {
        this.is_host = is_host;
    }

    public boolean isIs_started() {
        return is_started;
    }

    public void setIs_started(boolean is_started) {
        this.is_started = is_started;
    }
}
