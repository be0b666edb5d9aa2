/*
 * Keeps one view reference between attachView and detachView; attaching again replaces the
 * previous view without detaching it.
 */
package com.solnevia.miatable.base;

/**
 * 持有绑定的界面；解绑后 getActivityView() 返回 null。
 * 各 model 实现也直接（不带类型参数）继承它。
 */
public class BasePresenter<V> implements Presenter<V> {
    private V mView;

    @Override
    public void attachView(V view) {
        mView = view;
    }

    @Override
    public void detachView() {
        mView = null;
    }

    protected V getActivityView() {
        return mView;
    }
}
