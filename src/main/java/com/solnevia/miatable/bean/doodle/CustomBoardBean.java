/*
 * Plain holder of type, wbid and curPage, with no accessors.
 */
package com.solnevia.miatable.bean.doodle;

public class CustomBoardBean {
    private String type;
    private int wbid;
    private int curPage;
}
