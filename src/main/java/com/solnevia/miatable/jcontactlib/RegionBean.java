/*
 * Holds a region-code response: a version string and a list of entries. Each RegionListBean plugs
 * into the JContacts grouping, so JAdapter can show it directly. The Chinese country name is the
 * display name, the pinyin field decides the group letter, and a wider text is used for search.
 * Fields stay at their defaults until something outside this class fills them.
 */
package com.solnevia.miatable.jcontactlib;

import java.util.List;

/**
 * 国家/地区区号列表（api.get.region 的返回）。
 */
public class RegionBean {
    private String version;
    private List<RegionListBean> region_list;

    public String getVersion() {
        return version;
    }

    public List<RegionListBean> getRegion_list() {
        return region_list;
    }

    public static class RegionListBean extends JContacts {
        private String abbreviation;
        private String region_Code;
        private String country_zh;
        private String country;
        private String pinyin;

        public String getAbbreviation() {
            return abbreviation;
        }

        public void setAbbreviation(String abbreviation) {
            this.abbreviation = abbreviation;
        }

        public String getRegion_Code() {
            return region_Code;
        }

        public void setRegion_Code(String region_Code) {
            this.region_Code = region_Code;
        }

        public String getCountry_zh() {
            return country_zh;
        }

        public void setCountry_zh(String country_zh) {
            this.country_zh = country_zh;
        }

        public String getCountry() {
            return country;
        }

        public void setCountry(String country) {
            this.country = country;
        }

        public String getPinyin() {
            return pinyin;
        }

        public void setPinyin(String pinyin) {
            this.pinyin = pinyin;
        }

        @Override
        public String getjName() {
            // Used as the display name. When pinyin is empty, JContacts converts this name to get
            // the group letter.
            return country_zh;
        }

        @Override
        public String getjPinyin() {
            return pinyin;
        }

        @Override
        public String getjSearchText() {
            // Search covers the Chinese name, the other name, the pinyin and the code. A query
            // made of digits can therefore match on region_Code alone.
            return country_zh + " " + country + " " + pinyin + " " + region_Code;
        }
    }
}
