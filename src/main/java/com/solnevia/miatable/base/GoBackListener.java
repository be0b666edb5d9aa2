/*
 * Back-navigation callback; when one is set, BaseActivity calls it instead of finish().
 */
package com.solnevia.miatable.base;

/**
 * 返回键 / 标题栏返回的处理。
 */
public interface GoBackListener {
    void goBack();
}
