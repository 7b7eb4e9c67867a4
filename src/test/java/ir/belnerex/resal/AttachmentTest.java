package ir.belnerex.resal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;
import androidx.recyclerview.widget.RecyclerView;
import app.chat.FileBrowserFragment;
import app.chat.FileItem;
import app.chat2.MessageViewHolder;
import java.io.File;
import java.nio.file.Files;
import model.MessageItem;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/** J15: a file picked in the attach sheet is uploaded over HTTP and sent as a file message. */
@RunWith(RobolectricTestRunner.class)
public class AttachmentTest extends MediaChat {
    /** Opens the attach sheet from the chat's attach button, turns to its file page and picks name there. */
    static FileBrowserFragment pick(MessageActivity a, String name) {
        a.previewImage.performClick();
        StubServer.waitFor(() -> a.emojiEditController.isAdded() && a.emojiEditController.getView() != null);
        RecyclerView strip = (RecyclerView) ((ViewGroup) a.emojiEditController.getView()).getChildAt(1);
        StubServer.waitFor(() -> row(strip, a.getString(R.string.file)) != null);
        row(strip, a.getString(R.string.file)).performClick();
        StubServer.waitFor(() -> a.emojiEditController.getChildFragmentManager().getFragments().stream()
                .anyMatch(f -> f instanceof FileBrowserFragment && f.getView() != null));
        FileBrowserFragment files = (FileBrowserFragment) a.emojiEditController.getChildFragmentManager().getFragments().get(0);
        files.fileList.scrollToPosition(files.items.indexOf(files.items.stream().filter(i -> ((FileItem) i).name.equals(name)).findFirst().get()));
        StubServer.waitFor(() -> row(files.fileList, name) != null);
        row(files.fileList, name).performClick();
        return files;
    }

    @Test
    public void fileFromSheetIsUploadedAndSent() throws Exception {
        Files.write(new File(Environment.getExternalStorageDirectory(), "notes.txt").toPath(), "hello file".getBytes());
        try (ActivityController<MessageActivity> c = open()) {
            MessageActivity a = c.get();
            assertTrue(a.previewImage.isShown());
            FileBrowserFragment files = pick(a, "notes.txt");
            assertTrue(files.searchCard.isShown());
            files.searchCard.performClick();
            assertEquals("sending", ((MessageItem) a.messageAdapter.messages.get(0)).status);
            peerGot("sending file");
            JSONObject got = peerGot("new message");
            assertEquals("file", got.getString("model"));
            JSONObject file = new JSONObject(got.getString("more")).getJSONObject("file");
            assertEquals("notes.txt", file.getString("name"));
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
            assertEquals(1, a.messageAdapter.messages.size());
            StubServer.waitFor(() -> a.messageAdapter.messages.isEmpty() && !a.pendingScheduled);
        }
    }
}
