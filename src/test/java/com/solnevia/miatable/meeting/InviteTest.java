package com.solnevia.miatable.meeting;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.content.Context;
import android.widget.PopupWindow;

import com.solnevia.miatable.R;
import com.solnevia.miatable.biz.meet.ui.activity.NewTRTCMainActivity;

import org.junit.Test;

/** J51: the host invites people: copies the invitation text, and opens the poster with the join QR code. */
public class InviteTest extends HostInMeeting {
    @Test
    public void hostCopiesInvitationAndOpensPoster() throws Exception {
        NewTRTCMainActivity meeting = hostJoins("13800000051");
        String id = roomCode.substring(0, 3) + "-" + roomCode.substring(3, 6) + "-" + roomCode.substring(6);
        tap(meeting.findViewById(R.id.add_invitation));
        PopupWindow share = shadowOf(meeting.getApplication()).getLatestPopupWindow();
        assertTrue(share.isShowing());
        share.getContentView().findViewById(R.id.share_copy).performClick();
        ClipboardManager clip = (ClipboardManager) meeting.getSystemService(Context.CLIPBOARD_SERVICE);
        String text = clip.getPrimaryClip().getItemAt(0).getText().toString();
        assertTrue(text, text.contains("主题：周会") && text.contains("会议ID：" + id) && text.contains("/room/" + roomCode));

        tap(meeting.findViewById(R.id.add_invitation));
        shadowOf(meeting.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.share_invite_layout).performClick();
        idle();
        assertTrue(shadowOf(meeting.getApplication()).getLatestPopupWindow().isShowing());
        waitFor("the poster's QR code", () -> server.received.stream().anyMatch(r -> r.startsWith("GET /api/account/wechat/qr") && r.contains("query=" + roomCode)));
    }
}
