/*
 * Contract for views that show a loading message and hide it.
 */
package com.solnevia.miatable.common;

public interface BaseView1 {
    public void showLoading(String msg);
    public void hideLoading();
}
