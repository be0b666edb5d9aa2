/*
 * Stores an UpdateVersionBean reference passed to its constructor in a private field.
 */
package com.solnevia.miatable.event;

import com.solnevia.miatable.bean.UpdateVersionBean;

public class onUpdataApkEvent {
    private UpdateVersionBean mUpBean;


    public onUpdataApkEvent(UpdateVersionBean mUpBean) {
        this.mUpBean = mUpBean;
    }
}
