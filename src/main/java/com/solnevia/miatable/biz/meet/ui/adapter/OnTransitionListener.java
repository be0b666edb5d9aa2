/*
 * Gives Transition.TransitionListener a concrete base where all five callbacks do nothing. An
 * instance can be passed to Transition.addListener, and a subclass overrides only the single event
 * it reacts to, such as the end.
 */
package com.solnevia.miatable.biz.meet.ui.adapter;

import android.transition.Transition;

/**
 * 转场监听的空实现，只覆盖需要的回调。
 */
public class OnTransitionListener implements Transition.TransitionListener {
    @Override
    public void onTransitionStart(Transition transition) {
    }

    @Override
    public void onTransitionEnd(Transition transition) {
    }

    @Override
    public void onTransitionCancel(Transition transition) {
    }

    @Override
    public void onTransitionPause(Transition transition) {
    }

    @Override
    public void onTransitionResume(Transition transition) {
    }
}
