/*
 * Holds a board clear event: the shared vector fields inherited from BoardVectorBean, plus a page
 * number and a long resource value, with accessors and a combined string form.
 */
package com.solnevia.miatable.bean.board;

import com.solnevia.miatable.bean.doodle.BoardVectorBean;

public class BoardClearBean extends BoardVectorBean {

    private int clearPage;
    private long resource;

    public int getClearPage() {
        return clearPage;
    }

    public void setClearPage(int clearPage) {
        this.clearPage = clearPage;
    }

    public long getResource() {
        return resource;
    }

    public void setResource(long resource) {
        this.resource = resource;
    }

    @Override
    public String toString() {
        // Prints the inherited ID, ts and type through their getters, alongside the two
        // clear-specific fields.
        return "BoardClearBean{" +
                "ID='" + getID() + '\'' +
                ", clearPage=" + clearPage +
                ", resource=" + resource +
                ", ts=" + getTs() +
                ", type='" + getType() + '\'' +
                '}';
    }
}
