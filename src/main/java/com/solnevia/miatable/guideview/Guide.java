/*
 * Exposes one dismiss method with an empty body, so calls change no state.
 */
package com.solnevia.miatable.guideview;

/**
 * 新手引导层。会议页目前不创建引导（showGuideView 为空），关闭时无事可做。
 */
public class Guide {
    public void dismiss() {
    }
}
