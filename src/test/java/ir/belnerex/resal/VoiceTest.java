/*
 * Robolectric tests for voice notes in the chat, using the open and peerGot helpers inherited from
 * MediaChat. They simulate the mic gesture with raw touch events on the mic view. press starts a
 * recording at (300, 300) and fills its output file with 2048 bytes, so the upload has a known
 * size. assertVoiceSent then checks what the peer received and what the sender's list shows. The
 * tests cover a first use that needs the microphone permission, a release that comes too soon, a
 * drag to cancel, and a drag up that locks the recording until the send button is tapped.
 */
package ir.belnerex.resal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.view.MotionEvent;
import android.view.View;
import app.chat3.VoiceRecordPanel;
import java.io.File;
import java.nio.file.Files;
import model.MessageItem;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Holding the mic records a voice note that is uploaded and sent; short, cancelled and locked recordings. */
@RunWith(RobolectricTestRunner.class)
public class VoiceTest extends MediaChat {
    static void touch(View mic, int action, float x, float y) {
        // Down time, event time and meta state are all zero; only the action and the position
        // matter, and moves are measured from the (300, 300) press.
        mic.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, x, y, 0));
    }

    /** Presses the mic and writes the audio that the (shadowed) MediaRecorder would write; returns that file. */
    static File press(MessageActivity a, View mic) throws Exception {
        touch(mic, MotionEvent.ACTION_DOWN, 300, 300);
        VoiceRecordPanel panel = a.voiceRecorder;
        assertTrue(panel.recording);
        File file = new File(panel.recorder.outputPath);
        // The 2048 zero bytes set the size that assertVoiceSent expects as audio_size.
        Files.write(file.toPath(), new byte[2048]);
        return file;
    }

    void assertVoiceSent(MessageActivity a) throws Exception {
        JSONObject got = peerGot("new message");
        assertEquals("voice", got.getString("model"));
        JSONObject file = new JSONObject(got.getString("more")).getJSONObject("file");
        // The name is expected to look like VOICE_123.m4a, with digits only between the prefix and
        // the extension.
        assertTrue(file.getString("name").matches("VOICE_\\d+\\.m4a"));
        assertEquals("2048", file.getString("audio_size"));
        // Exactly one message with the server's id must be listed, so a recording that was dropped
        // earlier must not have added an entry.
        StubServer.waitFor(() -> a.messageAdapter.messages.size() == 1
                && ((MessageItem) a.messageAdapter.messages.get(0)).id.equals(got.optString("id")));
    }

    /** Taps Allow on the shown permission explanation; Android grants what the app then asks for. */
    static void allow(Activity a) {
        ShadowDialog.getLatestDialog().findViewById(R.id.permissionAllow).performClick();
        // The grant is made in the shadow application before the callback, so a permission check
        // made inside onRequestPermissionsResult already passes; Robolectric does not deliver that
        // callback by itself, so it is called here with one granted result.
        ShadowActivity.PermissionsRequest asked = shadowOf(a).getLastRequestedPermission();
        shadowOf(a.getApplication()).grantPermissions(asked.requestedPermissions);
        a.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, new int[]{PackageManager.PERMISSION_GRANTED});
    }

    @Test
    public void heldMicRecordsAndSendsVoice() throws Exception {
        // The microphone is not granted yet: the chat explains it, and the grant readies the mic at once.
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions("android.permission.RECORD_AUDIO");
        try (ActivityController<MessageActivity> c = open()) {
            MessageActivity a = c.get();
            allow(a);
            View mic = a.findViewById(R.id.voiceMic);
            assertTrue(mic.isShown());
            press(a, mic);
            StubServer.waitFor(() -> a.findViewById(R.id.voiceOverlay).isShown());
            // The hold lasts over a second, unlike the immediate release in the other test that is
            // dropped as too short.
            Thread.sleep(1100);
            touch(mic, MotionEvent.ACTION_UP, 300, 300);
            assertVoiceSent(a);
        }
    }

    @Test
    public void shortAndCancelledRecordingsAreDroppedLockedOneSendsOnTap() throws Exception {
        try (ActivityController<MessageActivity> c = open()) {
            MessageActivity a = c.get();
            View mic = a.findViewById(R.id.voiceMic);
            File quick = press(a, mic);
            touch(mic, MotionEvent.ACTION_UP, 300, 300);
            assertEquals("Recording too short", ShadowToast.getTextOfLatestToast());
            // A recording that is too short has its output file deleted.
            assertFalse(quick.exists());
            File dragged = press(a, mic);
            // Moving 200 px to the left of the press only shows the cancel hint; the recording
            // stops when the finger is lifted there.
            touch(mic, MotionEvent.ACTION_MOVE, 100, 300);
            assertEquals("Release to cancel", a.voiceRecorder.hintText.getText().toString());
            touch(mic, MotionEvent.ACTION_UP, 100, 300);
            assertFalse(a.voiceRecorder.recording);
            assertFalse(dragged.exists());
            // Dragged 250 px up it locks: release keeps recording, the send button sends it.
            press(a, mic);
            touch(mic, MotionEvent.ACTION_MOVE, 300, 50);
            touch(mic, MotionEvent.ACTION_UP, 300, 50);
            // A locked recording keeps running after the finger is lifted, until the send button
            // is tapped.
            assertTrue(a.voiceRecorder.recording);
            assertTrue(a.findViewById(R.id.voiceSend).isShown());
            a.findViewById(R.id.voiceSend).performClick();
            assertVoiceSent(a);
        }
    }
}
