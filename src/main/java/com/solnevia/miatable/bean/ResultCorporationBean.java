/*
 * Plain holder for a corporation's id, full name and short name, filled through setters. It does
 * not implement Parcelable, so unlike the other beans it cannot be written to an Android Parcel
 * directly.
 */
package com.solnevia.miatable.bean;

public class ResultCorporationBean {

    private long corp_id;
    private String corp_name;
    private String short_name;

    @Override
    public String toString() {
        return "ResultCorporationBean{" +
                "corp_id=" + corp_id +
                ", corp_name='" + corp_name + '\'' +
                ", short_name='" + short_name + '\'' +
                '}';
    }

    public long getCorp_id() {
        return corp_id;
    }

    public void setCorp_id(long corp_id) {
        this.corp_id = corp_id;
    }

    public String getCorp_name() {
        return corp_name;
    }

    public void setCorp_name(String corp_name) {
        this.corp_name = corp_name;
    }

    public String getShort_name() {
        return short_name;
    }

    public void setShort_name(String short_name) {
        this.short_name = short_name;
    }
}
