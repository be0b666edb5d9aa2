/*
 * Carries a page number, a board id and the raw vector list as an untyped Gson JsonArray, leaving
 * each element for later parsing; the numeric fields are read through the adapters named in
 * @JsonAdapter.
 */
package com.solnevia.miatable.bean.doodle;

import com.google.gson.JsonArray;
import com.google.gson.annotations.JsonAdapter;

public class BoardTimBaseBean {
    @JsonAdapter(MiaIntegerTypeAdapter.class)
    private int page;
    @JsonAdapter(MiaLongTypeAdapter.class)
    private long wbid;
    private JsonArray vectors;

    public int getPage() {
        return page;
    }

    public void setPage(int page) {
        this.page = page;
    }

    public long getWbid() {
        return wbid;
    }

    public void setWbid(long wbid) {
        this.wbid = wbid;
    }

    public JsonArray getVectors() {
        return vectors;
    }

    public void setVectors(JsonArray vectors) {
        this.vectors = vectors;
    }
}
