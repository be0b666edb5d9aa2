/*
 * Holds an int category, a long logo id, corp_name, short_name and an is_apply flag, with plain
 * accessors and no parcel support.
 */
package com.solnevia.miatable.bean;

/**
 * @Description:注册公司时候的用
 */
public class RegisterCorporation {
    /**
     * category : 0
     * corp_name : string
     * is_apply : true
     * short_name : string
     */

    private int category;

    /**
     * logo_id does not appear among the sample keys above, but it has its own accessors and stays
     * 0 until set.
     */
    private long logo_id;

    private String corp_name;
    private boolean is_apply;
    private String short_name;

    public long getLogo_id() {
        return logo_id;
    }

    public void setLogo_id(long logo_id) {
        this.logo_id = logo_id;
    }

    public int getCategory() {
        return category;
    }

    public void setCategory(int category) {
        this.category = category;
    }

    public String getCorp_name() {
        return corp_name;
    }

    public void setCorp_name(String corp_name) {
        this.corp_name = corp_name;
    }

    public boolean isIs_apply() {
        return is_apply;
    }

    public void setIs_apply(boolean is_apply) {
        this.is_apply = is_apply;
    }

    public String getShort_name() {
        return short_name;
    }

    public void setShort_name(String short_name) {
        this.short_name = short_name;
    }
}
