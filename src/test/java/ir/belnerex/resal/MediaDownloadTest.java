/*
 * Drives the chat screen under Robolectric to check each kind of media a message can carry. Each
 * test sets up the message first through the inherited helpers or its own socket, then opens
 * MessageActivity and waits for the first rows to bind. It then taps that row's media control and,
 * because the fetch completes asynchronously, polls with StubServer.waitFor until FileDatabase
 * holds the bytes or the holder changes state. It then checks what follows: a view intent, a
 * full-screen viewer with save and delete, or a waveform player pointed at the stored path. Two
 * tests swap the session token so the fetch fails, and check that nothing is stored and the tap
 * control comes back.
 */
package ir.belnerex.resal;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.ContentUris;
import android.content.Intent;
import android.provider.MediaStore;
import android.view.View;
import app.chat2.MessageViewHolder;
import app.chat3.FileDatabase;
import io.socket.client.Socket;
import java.io.ByteArrayOutputStream;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

/** The peer's file, image, voice and music messages are downloaded through POST /getFile on tap, stored, then opened, viewed or played. */
@RunWith(RobolectricTestRunner.class)
public class MediaDownloadTest extends MediaChat {
    @Test
    public void tappedFileIsDownloadedStoredAndOpened() throws Exception {
        // Known content lets assertArrayEquals prove that the stored file is the one sent, not
        // merely some file under that id.
        byte[] data = "report body".getBytes();
        String fileId = peerSends("file", "report.pdf", data);
        try (ActivityController<MessageActivity> c = open()) {
            MessageActivity a = c.get();
            // The row bearing the file name must be bound before position 0 is read; it is the
            // only message, so it sits at position 0.
            StubServer.waitFor(() -> row(a.messageList, "report.pdf") != null);
            MessageViewHolder holder = (MessageViewHolder) a.messageList.findViewHolderForAdapterPosition(0);
            // For this file row, buttonMore is the control whose tap starts the fetch.
            holder.buttonMore.performClick();
            // The file shows up in FileDatabase only once the download and write have finished, so
            // the test polls rather than asserting at once.
            StubServer.waitFor(() -> new FileDatabase(a).getFile(a, fileId) != null);
            assertArrayEquals(data, Files.readAllBytes(new FileDatabase(a).getFile(a, fileId).toPath()));
            // Peeking leaves the intent queued, so the getNextStartedActivity call below reads
            // that same intent.
            StubServer.waitFor(() -> shadowOf(a).peekNextStartedActivity() != null);
            assertEquals(Intent.ACTION_VIEW, shadowOf(a).getNextStartedActivity().getAction());
        }
    }

    /** The shown rows of the dialog whose label reads text. */
    static List<View> labelled(Dialog dialog, String text) {
        // FIND_VIEWS_WITH_TEXT matches any TextView whose text contains the given text, ignoring
        // case, so a longer label that includes it matches too.
        ArrayList<View> found = new ArrayList<>();
        dialog.getWindow().getDecorView().findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
        // Each match is the label itself, so its parent is taken as the row to click or count; an
        // empty list means no row carries that label.
        return found.stream().map(label -> (View) label.getParent()).collect(Collectors.toList());
    }

    @Test
    public void tappedImageIsDownloadedViewedAndSaved() throws Exception {
        // Only byte equality is checked, so the content is arbitrary.
        byte[] data = new byte[200];
        String fileId = peerSends("image", "pic.jpg", data);
        try (ActivityController<MessageActivity> c = open()) {
            MessageActivity a = c.get();
            StubServer.waitFor(() -> a.messageList.findViewHolderForAdapterPosition(0) != null);
            MessageViewHolder holder = (MessageViewHolder) a.messageList.findViewHolderForAdapterPosition(0);
            holder.layoutMedia.performClick();
            // The media layout hides once the download is done, which is the point at which the
            // stored file can be read.
            StubServer.waitFor(() -> holder.layoutMedia.getVisibility() == View.GONE);
            assertArrayEquals(data, Files.readAllBytes(new FileDatabase(a).getFile(a, fileId).toPath()));
            // The shown picture opens full screen; its menu's save row copies it to Downloads.
            holder.imageLink.performClick();
            // The latest dialog is the viewer opened by the tap on imageLink.
            Dialog viewer = ShadowDialog.getLatestDialog();
            assertEquals(View.VISIBLE, viewer.findViewById(R.id.gift_mini_player_icon).getVisibility());
            viewer.findViewById(R.id.overflow_btn).performClick();
            ByteArrayOutputStream saved = new ByteArrayOutputStream();
            // Robolectric's MediaStore gives the copy its first row; the test reads what is written there.
            shadowOf(a.getContentResolver()).registerOutputStream(ContentUris.withAppendedId(MediaStore.Downloads.EXTERNAL_CONTENT_URI, 1), saved);
            // Only the first row labelled save is clicked; the toast and the registered stream
            // then show that the copy completed with the same bytes.
            labelled(ShadowDialog.getLatestDialog(), a.getString(R.string.label_save)).get(0).performClick();
            assertEquals(a.getString(R.string.saved_to_downloads_successfully), ShadowToast.getTextOfLatestToast());
            assertArrayEquals(data, saved.toByteArray());
            // The peer's picture offers no caption edit; the row labelled Delete asks to delete it.
            viewer.findViewById(R.id.overflow_btn).performClick();
            Dialog options = ShadowDialog.getLatestDialog();
            // An empty list shows that no row in this dialog carries the edit label.
            assertTrue(labelled(options, a.getString(R.string.label_edit)).isEmpty());
            labelled(options, a.getString(R.string.label_delete)).get(0).performClick();
            // The latest dialog is now the delete confirmation, recognised by its deleteAction
            // view.
            assertTrue(ShadowDialog.getLatestDialog().findViewById(R.id.deleteAction).isShown());
        }
    }

    @Test
    public void tappedMusicIsDownloadedAndPlays() throws Exception {
        // The provider must be set before play is tapped, because the shadow player looks up the
        // source's info when its data source is set.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
        byte[] data = new byte[300];
        String fileId = peerSends("music", "tune.mp3", data);
        try (ActivityController<MessageActivity> c = open()) {
            MessageActivity a = c.get();
            StubServer.waitFor(() -> a.messageList.findViewHolderForAdapterPosition(0) != null);
            MessageViewHolder holder = (MessageViewHolder) a.messageList.findViewHolderForAdapterPosition(0);
            // A single tap both fetches and plays; playback starting is the signal that the
            // download has finished.
            holder.playButton.performClick();
            StubServer.waitFor(() -> holder.wavePlayback.isPlaying);
            assertArrayEquals(data, Files.readAllBytes(new FileDatabase(a).getFile(a, fileId).toPath()));
            // The equal paths show that the player reads the stored copy.
            assertEquals(new FileDatabase(a).getFile(a, fileId).getAbsolutePath(), holder.wavePlayback.getCurrentFilePath());
        }
    }

    @Test
    public void ownMusicFromAnotherDeviceIsDownloadedAndPlays() throws Exception {
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
        // The file is uploaded through a separate client under the user's own account, so the app
        // itself never wrote it.
        String fileId = StubServer.upload(me, "own.mp3", new byte[300]);
        // The payload is a copy of the user's login JSON, so put does not alter me; reply and more
        // are sent as the strings "null" and "{}".
        StubServer.client(me).emit("send message", new JSONObject(me.toString()).put("guid_id", peerGuid).put("text", "").put("reply", "null")
                .put("file_id", fileId).put("name", "own.mp3").put("model", "music").put("more", "{}"));
        // Waiting until the peer receives it ensures that the server has accepted the message
        // before the chat opens.
        peerGot("new message");
        try (ActivityController<MessageActivity> c = open()) {
            MessageActivity a = c.get();
            StubServer.waitFor(() -> a.messageList.findViewHolderForAdapterPosition(0) != null);
            MessageViewHolder holder = (MessageViewHolder) a.messageList.findViewHolderForAdapterPosition(0);
            // For this own music row, the tap goes to fileButton and playback is read from
            // waveRecord, not from the controls of a peer's row.
            holder.fileButton.performClick();
            StubServer.waitFor(() -> holder.waveRecord.isPlaying);
            assertEquals(new FileDatabase(a).getFile(a, fileId).getAbsolutePath(), holder.waveRecord.getCurrentFilePath());
        }
    }

    @Test
    public void ownVoiceSentTwiceAndDownloadedOnceOffersPlayInEveryHolder() throws Exception {
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
        String fileId = StubServer.upload(me, "VOICE_1.m4a", new byte[512]);
        // The user's other device sends the same voice twice.
        Socket mine = StubServer.client(me);
        // Both sends carry the same file_id, so the two rows refer to one stored file; waiting for
        // each delivery keeps them in order at positions 0 and 1.
        for (int i = 0; i < 2; i++) {
            mine.emit("send message", new JSONObject(me.toString()).put("guid_id", peerGuid).put("text", "").put("reply", "null")
                    .put("file_id", fileId).put("name", "VOICE_1.m4a").put("model", "voice").put("more", "{}"));
            peerGot("new message");
        }
        try (ActivityController<MessageActivity> c = open()) {
            MessageActivity a = c.get();
            // An array lets the waitFor lambda store the holders it finds, since a lambda cannot
            // assign a local variable.
            MessageViewHolder[] rows = new MessageViewHolder[2];
            // The assignments happen inside the condition, so when the wait returns, rows holds
            // the holders bound at that moment.
            StubServer.waitFor(() -> (rows[0] = (MessageViewHolder) a.messageList.findViewHolderForAdapterPosition(0)) != null
                    && (rows[1] = (MessageViewHolder) a.messageList.findViewHolderForAdapterPosition(1)) != null);
            // Only the second row is tapped, so the first row can only show play if it learns of
            // the download made through the other row.
            rows[1].buttonCopy.performClick();
            StubServer.waitFor(() -> rows[1].waveSend.isPlaying);
            // The peer reads them, then one more: each time both rows are bound again, the second time into the holders shown at the start.
            for (int i = 0; i < 2; i++) {
                // On the second pass, a text message is added after the two voices before the seen
                // event, so the voices keep positions 0 and 1.
                if (i == 1) {
                    mine.emit("send message", new JSONObject(me.toString()).put("guid_id", peerGuid).put("text", "more").put("reply", "null"));
                    peerGot("new message");
                }
                // The copy keeps the old holders to compare against, because the wait below
                // overwrites rows.
                MessageViewHolder[] before = rows.clone();
                peerSocket.emit("seen all", new JSONObject(peer.toString()).put("guid_id", meGuid));
                // A new holder at both positions proves that both rows were bound again after the
                // seen event, not just left as they were.
                StubServer.waitFor(() -> (rows[0] = (MessageViewHolder) a.messageList.findViewHolderForAdapterPosition(0)) != before[0]
                        && (rows[1] = (MessageViewHolder) a.messageList.findViewHolderForAdapterPosition(1)) != before[1]);
            }
            // Both rows, including the untapped one, must show the play icon, since they share the
            // one downloaded file.
            for (MessageViewHolder row : rows) {
                assertTrue(row.buttonCopy.isShown());
                assertEquals(R.drawable.ic_play, shadowOf(row.buttonCopy.getDrawable()).getCreatedFromResId());
            }
        }
    }

    @Test
    public void refusedDownloadStoresNothingAndOffersTheButtonAgain() throws Exception {
        String fileId = peerSends("file", "report.pdf", "body".getBytes());
        try (ActivityController<MessageActivity> c = open()) {
            MessageActivity a = c.get();
            StubServer.waitFor(() -> a.messageList.findViewHolderForAdapterPosition(0) != null);
            MessageViewHolder holder = (MessageViewHolder) a.messageList.findViewHolderForAdapterPosition(0);
            // A session the server no longer knows: POST /getFile answers 401.
            a.getSharedPreferences("login", 0).edit().putString("session_token", "gone").commit();
            holder.buttonMore.performClick();
            // The progress view is shown within the click itself, before any reply arrives.
            assertEquals(View.VISIBLE, holder.progressSend.getVisibility());
            // The button coming back marks the point at which the failed request has been handled.
            StubServer.waitFor(() -> holder.buttonMore.getVisibility() == View.VISIBLE);
            assertEquals(View.GONE, holder.progressSend.getVisibility());
            // Null from getFile shows that no partial or empty file was recorded for the id.
            assertNull(new FileDatabase(a).getFile(a, fileId));
        }
    }

    @Test
    public void tappedVoiceIsDownloadedAndPlays() throws Exception {
        // MediaPlayer is a shadow here: it is told that any source holds one second of sound.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
        byte[] data = new byte[512];
        String fileId = peerSends("voice", "VOICE_1.m4a", data);
        try (ActivityController<MessageActivity> c = open()) {
            MessageActivity a = c.get();
            StubServer.waitFor(() -> a.messageList.findViewHolderForAdapterPosition(0) != null);
            MessageViewHolder holder = (MessageViewHolder) a.messageList.findViewHolderForAdapterPosition(0);
            // For a peer's voice row, buttonForward is the play control and waveReceive is the
            // player.
            holder.buttonForward.performClick();
            StubServer.waitFor(() -> holder.waveReceive.isPlaying);
            assertArrayEquals(data, Files.readAllBytes(new FileDatabase(a).getFile(a, fileId).toPath()));
            assertEquals(new FileDatabase(a).getFile(a, fileId).getAbsolutePath(), holder.waveReceive.getCurrentFilePath());
            // The stored voice can no longer be read, and players refuse calls made before they are prepared.
            ShadowMediaPlayer.addException(org.robolectric.shadows.util.DataSource.toDataSource(holder.waveReceive.getCurrentFilePath()), new java.io.IOException("unreadable"));
            // With ASSERT, any call made on a player in the wrong state throws, so the test fails
            // if the app goes on to start a player whose source failed.
            ShadowMediaPlayer.setCreateListener((player, shadow) -> shadow.setInvalidStateBehavior(ShadowMediaPlayer.InvalidStateBehavior.ASSERT));
        }
        // The second open finds the file already stored, so the tap goes straight to the now
        // failing player without a download.
        try (ActivityController<MessageActivity> c = open()) {
            MessageActivity a = c.get();
            StubServer.waitFor(() -> a.messageList.findViewHolderForAdapterPosition(0) != null);
            MessageViewHolder holder = (MessageViewHolder) a.messageList.findViewHolderForAdapterPosition(0);
            holder.buttonForward.performClick();
            // Asserted at once, with no wait, since no download stands between the tap and the
            // play attempt.
            assertFalse(holder.waveReceive.isPlaying);
        }
    }

    @Test
    public void refusedVoiceDownloadOffersThePlayButtonAgain() throws Exception {
        String fileId = peerSends("voice", "VOICE_1.m4a", new byte[512]);
        try (ActivityController<MessageActivity> c = open()) {
            MessageActivity a = c.get();
            StubServer.waitFor(() -> a.messageList.findViewHolderForAdapterPosition(0) != null);
            MessageViewHolder holder = (MessageViewHolder) a.messageList.findViewHolderForAdapterPosition(0);
            // A session the server no longer knows: POST /getFile answers 401.
            a.getSharedPreferences("login", 0).edit().putString("session_token", "gone").commit();
            holder.buttonForward.performClick();
            // For voice rows, progressRetry shows during the fetch instead of progressSend.
            assertEquals(View.VISIBLE, holder.progressRetry.getVisibility());
            StubServer.waitFor(() -> holder.buttonForward.getVisibility() == View.VISIBLE);
            assertEquals(View.GONE, holder.progressRetry.getVisibility());
            assertNull(new FileDatabase(a).getFile(a, fileId));
        }
    }
}
