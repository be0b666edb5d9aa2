/*
 * Declares no fields, so any reply parsed into it keeps no data; only the type itself is used.
 */
package com.solnevia.miatable.bean;

/**
 * 会议列表数据 (JoinMeetingShowDialog 只持有列表, 不读取成员)
 */
public class MeetDataBean {
    public MeetDataBean() {
    }
}
