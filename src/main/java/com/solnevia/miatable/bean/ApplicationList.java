/*
 * Filled from JSON by field name: the response's pending applications become a list of
 * ApplicationListBean rows.
 */
package com.solnevia.miatable.bean;

import java.util.List;

/**
 * 待审核成员列表
 * member_count : 0
 * application_list : [{"id":0,"name":"string","phone":"string","avatar_url":"string"}]
 */
public class ApplicationList {
    /**
     * Null when the response has no application_list.
     */
    private List<ApplicationListBean> application_list;

    public List<ApplicationListBean> getApplication_list() {
        return application_list;
    }

    public void setApplication_list(List<ApplicationListBean> application_list) {
        this.application_list = application_list;
    }

    public ApplicationList() {
    }

    /**
     * 一条入企申请; 审核时只设置 is_agree 作为请求体发出
     */
    public static class ApplicationListBean {
        /**
         * Fields missing from the JSON keep their defaults of 0, null or false.
         */
        private long id;
        private String name;
        private String phone;
        private String avatar_url;
        private boolean is_agree;

        public long getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public String getPhone() {
            return phone;
        }

        public String getAvatar_url() {
            return avatar_url;
        }

        public void setIs_agree(boolean is_agree) {
            this.is_agree = is_agree;
        }

        public ApplicationListBean() {
        }
    }
}
