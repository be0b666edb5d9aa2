/*
 * Read-only settings for the billing reminder. billingStartTime stays a formatted string and
 * notifyCountdown a plain number, so whoever shows the reminder must parse and time them. A
 * missing flag reads as false.
 */
package com.solnevia.miatable.bean;

/**
 * 版本配置: 计费提醒
 * showBillingNotify : false
 * billingStartTime : yyyy-MM-dd HH:mm:ss
 * notifyCountdown : 5 (秒)
 */
public class UpdateVersionBean {
    private boolean showBillingNotify;
    private String billingStartTime;
    private int notifyCountdown;

    public boolean isShowBillingNotify() {
        return showBillingNotify;
    }

    public String getBillingStartTime() {
        return billingStartTime;
    }

    public int getNotifyCountdown() {
        return notifyCountdown;
    }

    public UpdateVersionBean() {
    }
}
