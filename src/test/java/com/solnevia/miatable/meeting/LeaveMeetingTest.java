package com.solnevia.miatable.meeting;

import com.solnevia.miatable.biz.meet.ui.activity.NewTRTCMainActivity;

import org.junit.Test;

public class LeaveMeetingTest extends HostInMeeting {
    @Test
    public void hostEndsMeeting() throws Exception {
        NewTRTCMainActivity meeting = hostJoins("13800000052");
        idle();
        System.out.println("in meeting " + roomCode);
        System.out.println(server.received);
    }
}
