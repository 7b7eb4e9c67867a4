/*
 * Robolectric tests that drive the chat screen's attach sheet, using MediaChat's open, addMedia,
 * row and peerGot together with StubServer. The static helpers open the sheet, go to one of its
 * pages and tap a file, gallery tile or track; each test then sends and checks the "new message"
 * the peer receives: its model, text and the file size in the JSON held in "more". The other cases
 * are a reply to an own row that is still pending, a video cut before upload, and refusals, both
 * before upload and by the server.
 */
package ir.belnerex.resal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.media.MediaFormat;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import androidx.recyclerview.widget.RecyclerView;
import app.chat.FileBrowserFragment;
import app.chat.FileItem;
import app.chat.GalleryFragment;
import app.chat.MusicFragment;
import app.chat2.MessageViewHolder;
import ir.belnerex.resal.app.RangeSeekBar;
import java.io.File;
import java.nio.file.Files;
import model.MessageItem;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaExtractor;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

/** A file, gallery image or video, or track picked in the attach sheet is uploaded over HTTP and sent; a trimmed video is cut first. */
@RunWith(RobolectricTestRunner.class)
public class AttachmentTest extends MediaChat {
    /** Opens the attach sheet from the chat's attach button and turns to the page of that option; returns its fragment. */
    static <T> T page(MessageActivity a, int option, Class<T> type) {
        // The attach button opens the sheet; its view and option strip appear only after later
        // passes, so each step below waits.
        a.previewImage.performClick();
        StubServer.waitFor(() -> a.attachSheet.isAdded() && a.attachSheet.getView() != null);
        // Child 1 of the sheet's root view is taken as the strip of option labels.
        RecyclerView strip = (RecyclerView) ((ViewGroup) a.attachSheet.getView()).getChildAt(1);
        StubServer.waitFor(() -> row(strip, a.getString(option)) != null);
        row(strip, a.getString(option)).performClick();
        StubServer.waitFor(() -> a.attachSheet.getChildFragmentManager().getFragments().stream()
                .anyMatch(f -> type.isInstance(f) && f.getView() != null));
        // The first child fragment is returned, so the page asked for must be the only or the
        // first one in the sheet's manager.
        return type.cast(a.attachSheet.getChildFragmentManager().getFragments().get(0));
    }

    /** Opens the attach sheet's file page and picks name there. */
    static FileBrowserFragment pick(MessageActivity a, String name) {
        FileBrowserFragment files = page(a, R.string.file, FileBrowserFragment.class);
        // Scrolling to the item's index binds its row before the tap; get() throws if no item has
        // that name.
        files.fileList.scrollToPosition(files.items.indexOf(files.items.stream().filter(i -> ((FileItem) i).name.equals(name)).findFirst().get()));
        StubServer.waitFor(() -> row(files.fileList, name) != null);
        row(files.fileList, name).performClick();
        return files;
    }

    /** Opens the attach sheet (its gallery page shows first) and taps the gallery's tile at position. */
    static void tapGallery(MessageActivity a, int position) {
        a.previewImage.performClick();
        // The gallery page loads first, and its adapter is set only after the media query, hence
        // the wait before any tile is looked up.
        StubServer.waitFor(() -> a.attachSheet.isAdded() && a.attachSheet.getChildFragmentManager().getFragments().stream()
                .anyMatch(f -> f instanceof GalleryFragment && ((GalleryFragment) f).adapter != null));
        GalleryFragment g = (GalleryFragment) a.attachSheet.getChildFragmentManager().getFragments().get(0);
        StubServer.waitFor(() -> g.recyclerView.findViewHolderForAdapterPosition(position) != null);
        g.recyclerView.findViewHolderForAdapterPosition(position).itemView.performClick();
    }

    @Test
    public void galleryImageIsPreviewedAndSent() throws Exception {
        // A 300-byte image, so the size the peer receives can be matched exactly.
        addMedia(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "photo.jpg", new byte[300]);
        try (ActivityController<MessageActivity> c = open()) {
            MessageActivity a = c.get();
            tapGallery(a, 1);
            assertTrue(a.previewPhoto.isShown());
            assertFalse(a.trimRangeSeekBar.isShown());
            a.previewEditText.setText("look");
            a.previewSendCard.performClick();
            JSONObject got = peerGot("new message");
            assertEquals("image", got.getString("model"));
            assertEquals("look", got.getString("text"));
            // "more" is a JSON string within the message, and its file.size must equal the stored
            // 300 bytes; the sheet is also closed after sending.
            assertEquals(300, new JSONObject(got.getString("more")).getJSONObject("file").getInt("size"));
            assertFalse(a.attachSheet.isAdded());
        }
    }

    @Test
    public void imageReplyingToOwnRowStillSendingIsSent() throws Exception {
        addMedia(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "photo.jpg", new byte[300]);
        // The peer writes first, and its "new message" is awaited before the screen opens.
        peerSocket.emit("send message", new JSONObject(peer.toString()).put("guid_id", meGuid).put("text", "hi").put("reply", "null"));
        peerGot("new message");
        try (ActivityController<MessageActivity> c = open()) {
            MessageActivity a = c.get();
            // Offline, the own text keeps its temporary id; the reply is to that row.
            app.chat3.SocketManager.instance.socket.socket.disconnect();
            // The text goes out while the socket is down, so the row for "first" stays pending
            // under a temporary id.
            a.messageInput.setText("first");
            a.attachCard.performClick();
            StubServer.waitFor(() -> row(a.messageList, "first") != null);
            java.util.ArrayList<View> text = new java.util.ArrayList<>();
            row(a.messageList, "first").findViewsWithText(text, "first", View.FIND_VIEWS_WITH_TEXT);
            // Tapping the text opens the message menu; Reply points the next message at that
            // pending row.
            MessageMenuTest.tap(text.get(0));
            org.robolectric.shadows.ShadowDialog.getLatestDialog().findViewById(R.id.message_option_reply).performClick();
            tapGallery(a, 1);
            a.previewSendCard.performClick();
            // After reconnecting, the peer must get the text first and then the image that replies
            // to it.
            app.chat3.SocketManager.instance.socket.socket.connect();
            assertEquals("first", peerGot("new message").getString("text"));
            assertEquals("image", peerGot("new message").getString("model"));
        }
    }

    @Test
    public void trimmedGalleryVideoIsCutThenSent() throws Exception {
        Uri clip = addMedia(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, "clip.mp4", new byte[900]);
        // The shadowed media classes are told that the clip is a 4 s video with one 700-byte track.
        DataSource source = DataSource.toDataSource(RuntimeEnvironment.getApplication(), clip);
        ShadowMediaMetadataRetriever.addMetadata(source, MediaMetadataRetriever.METADATA_KEY_MIMETYPE, "video/mp4");
        ShadowMediaMetadataRetriever.addMetadata(source, MediaMetadataRetriever.METADATA_KEY_DURATION, "4000");
        ShadowMediaExtractor.addTrack(source, MediaFormat.createVideoFormat("video/avc", 64, 64), new byte[700]);
        try (ActivityController<MessageActivity> c = open()) {
            MessageActivity a = c.get();
            tapGallery(a, 1);
            RangeSeekBar bar = a.trimRangeSeekBar;
            assertTrue(bar.isShown());
            // Touch coordinates depend on the bar's laid-out width, so the drag waits until the
            // width is non-zero.
            StubServer.waitFor(() -> bar.getWidth() > 0);
            // The left thumb is dragged to the middle: the clip is cut before it is sent.
            bar.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, bar.leftPos, 5, 0));
            bar.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, bar.getWidth() / 2f, 5, 0));
            bar.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, bar.getWidth() / 2f, 5, 0));
            // Half the width of a 4000 ms clip puts the left thumb near 2 s; 0.1 of slack allows
            // for thumb padding.
            assertEquals(2f, bar.getCurrentMinValue(), 0.1f);
            a.previewSendCard.performClick();
            JSONObject got = peerGot("new message");
            assertEquals("video", got.getString("model"));
            // The peer sees 700 bytes, the size of the single extracted track, not the 900-byte
            // source file, which shows the cut file was the one uploaded.
            assertEquals(700, new JSONObject(got.getString("more")).getJSONObject("file").getInt("size"));
        }
    }

    @Test
    public void musicFromSheetPlaysAndIsSent() throws Exception {
        Uri song = addMedia(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, "song.mp3", new byte[400]);
        // MediaInfo(1000, 0) gives the shadow player a 1000 ms track, so the tap can start
        // playback.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(RuntimeEnvironment.getApplication(), song), new ShadowMediaPlayer.MediaInfo(1000, 0));
        try (ActivityController<MessageActivity> c = open()) {
            MessageActivity a = c.get();
            MusicFragment music = page(a, R.string.music, MusicFragment.class);
            StubServer.waitFor(() -> row(music.trackList, "song.mp3") != null);
            row(music.trackList, "song.mp3").performClick();
            // The title and send card are checked only once the track plays.
            StubServer.waitFor(() -> music.audioPlayer.player.isPlaying());
            assertEquals("song.mp3", music.titleText.getText().toString());
            assertTrue(music.sendCard.isShown());
            music.sendCard.performClick();
            JSONObject got = peerGot("new message");
            assertEquals("music", got.getString("model"));
            // The 400 bytes of the stored track reach the peer as the file size.
            assertEquals(400, new JSONObject(got.getString("more")).getJSONObject("file").getInt("size"));
        }
    }

    @Test
    public void fileFromSheetIsUploadedAndSent() throws Exception {
        // "hello file" is 10 bytes, which the bubble later shows as "10 B  TXT".
        Files.write(new File(Environment.getExternalStorageDirectory(), "notes.txt").toPath(), "hello file".getBytes());
        try (ActivityController<MessageActivity> c = open()) {
            MessageActivity a = c.get();
            assertTrue(a.previewImage.isShown());
            FileBrowserFragment files = pick(a, "notes.txt");
            assertTrue(files.searchCard.isShown());
            files.searchCard.performClick();
            // The row appears at once with status "sending", before the upload ends.
            assertEquals("sending", ((MessageItem) a.messageAdapter.messages.get(0)).status);
            // The peer sees "sending file" ahead of the "new message" carrying the file.
            peerGot("sending file");
            JSONObject got = peerGot("new message");
            assertEquals("file", got.getString("model"));
            JSONObject file = new JSONObject(got.getString("more")).getJSONObject("file");
            assertEquals("notes.txt", file.getString("name"));
            // The pending row must be replaced in place: still one row, now with the id the server
            // gave.
            StubServer.waitFor(() -> a.messageAdapter.messages.size() == 1
                    && ((MessageItem) a.messageAdapter.messages.get(0)).id.equals(got.optString("id")));
            // The own file row shows the file's name and its size in the own bubble.
            StubServer.waitFor(() -> a.messageList.findViewHolderForAdapterPosition(0) != null);
            MessageViewHolder holder = (MessageViewHolder) a.messageList.findViewHolderForAdapterPosition(0);
            assertEquals("notes.txt", holder.textQuote.getText().toString());
            assertTrue(holder.textQuote.isShown());
            assertEquals("10 B  TXT", holder.textContact.getText().toString());
        }
    }

    @Test
    public void oversizeFileIsRefusedAndRefusedUploadDropsItsRow() throws Exception {
        File big = new File(Environment.getExternalStorageDirectory(), "big.bin");
        try (java.io.RandomAccessFile f = new java.io.RandomAccessFile(big, "rw")) {
            // One byte over 10 MiB, 10485761 bytes, which is refused with a toast before any row
            // is added.
            f.setLength(10L * 1024 * 1024 + 1);
        }
        Files.write(new File(Environment.getExternalStorageDirectory(), "small.txt").toPath(), "x".getBytes());
        try (ActivityController<MessageActivity> c = open()) {
            MessageActivity a = c.get();
            pick(a, "big.bin").searchCard.performClick();
            assertEquals(a.getString(R.string.file_too_large), ShadowToast.getTextOfLatestToast());
            assertEquals(0, a.messageAdapter.messages.size());
        }
        try (ActivityController<MessageActivity> c = open()) {
            MessageActivity a = c.get();
            // A session the server no longer knows: the upload gets 401 and the "sending" row goes.
            a.getSharedPreferences("login", 0).edit().putString("session_token", "gone").commit();
            pick(a, "small.txt").searchCard.performClick();
            // Unlike the big file, this one gets a pending row at first, which goes once the
            // server refuses the upload; pendingScheduled must also have cleared.
            assertEquals(1, a.messageAdapter.messages.size());
            StubServer.waitFor(() -> a.messageAdapter.messages.isEmpty() && !a.pendingScheduled);
        }
    }
}
