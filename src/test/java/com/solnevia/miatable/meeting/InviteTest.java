/*
 * Drives the host's invite popup twice in one meeting. The first pass uses its copy option, whose
 * clipboard text must carry the title, the dashed meeting ID and the room link. The second uses
 * its poster option, whose saved image is decoded back to the link in its QR code. Both passes
 * open the popup from the same button and then read the newest popup window, so each step must
 * finish before the next popup opens.
 */
package com.solnevia.miatable.meeting;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.content.Context;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.PopupWindow;

import com.solnevia.miatable.R;
import com.solnevia.miatable.biz.meet.ui.activity.NewTRTCMainActivity;

import java.time.Duration;

import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;

/** J51: the host invites people: copies the invitation text, and saves the poster, whose QR code joins the meeting. */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class InviteTest extends HostInMeeting {
    @Test
    public void hostCopiesInvitationAndSavesPoster() throws Exception {
        NewTRTCMainActivity meeting = hostJoins("13800000051");
        // The ID as the invitation prints it, cut after the third and sixth characters: a room
        // code "123456789" gives "123-456-789".
        String id = roomCode.substring(0, 3) + "-" + roomCode.substring(3, 6) + "-" + roomCode.substring(6);
        tap(meeting.findViewById(R.id.add_invitation));
        PopupWindow share = shadowOf(meeting.getApplication()).getLatestPopupWindow();
        assertTrue(share.isShowing());
        share.getContentView().findViewById(R.id.share_copy).performClick();
        ClipboardManager clip = (ClipboardManager) meeting.getSystemService(Context.CLIPBOARD_SERVICE);
        String text = clip.getPrimaryClip().getItemAt(0).getText().toString();
        assertTrue(text, text.contains("主题：周会") && text.contains("会议ID：" + id) && text.contains("/room/" + roomCode));

        tap(meeting.findViewById(R.id.add_invitation));
        // The share popup is opened again and its poster option taken, and the poster becomes the
        // latest popup window read on the next lines.
        shadowOf(meeting.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.share_invite_layout).performClick();
        idle();
        View poster = shadowOf(meeting.getApplication()).getLatestPopupWindow().getContentView();
        ImageView qr = poster.findViewById(R.id.qr);
        waitFor("the poster's QR code", () -> qr.getDrawable() != null);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2100));   // the poster shrinks, the share bar shows
        assertWhollyShown(poster.findViewById(R.id.save_local));
        poster.findViewById(R.id.save_local).performClick();
        idle();
        // Reads back the image the save option stored, so the check covers the saved picture and
        // not only the view on screen.
        String link = qrText(savedImage(meeting));
        assertTrue(link, link.endsWith("query=" + roomCode));
    }
}
