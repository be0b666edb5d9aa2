/*
 * Contract that BasePresenter implements to link a presenter to its view.
 */
package com.solnevia.miatable.base;

/**
 * Presenter 与界面的绑定、解绑。
 */
public interface Presenter<V> {
    void attachView(V view);

    void detachView();
}
