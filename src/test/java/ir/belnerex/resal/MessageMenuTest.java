/*
 * Checks the per-message menu, deletion and jumps to quoted messages against StubServer. The setup
 * logs in as the user, registers a new peer with its own socket, resolves both guids through
 * socket queries, and queues every new message and delete message event the peer receives. The
 * peer sends messages over its socket before MessageActivity is opened, and the tests then act
 * through touch events, dialog views and activity fields. row scrolls to a position and idles the
 * main looper before reading the holder, because a position that has not been laid out has no
 * holder. send and peerGot rely on the queue filled in users, so they only work after it has run.
 */
package ir.belnerex.resal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CheckBox;
import app.chat2.MessageViewHolder;
import io.socket.client.Socket;
import java.util.ArrayList;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.TimeUnit;
import model.MessageItem;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/** The message menu (copy, reply), delete for me / for all, and the jump to a quoted message. */
@RunWith(RobolectricTestRunner.class)
public class MessageMenuTest {
    /**
     * The peer's login JSON, used as the base of every payload; each use copies it first, because
     * put changes the object it is called on.
     */
    JSONObject peer;
    String meGuid, peerGuid, peerName = "peer_" + StubServer.newPhone();
    Socket peerSocket;
    /**
     * Holds up to 100 unread events; once it is full, add throws inside the socket callback, so a
     * test must not let more than that pile up unpolled.
     */
    final BlockingQueue<Object[]> toPeer = new ArrayBlockingQueue<>(100);

    @Before
    public void users() throws Exception {
        // The user's username, which the find id query below uses to resolve meGuid.
        String name = "me_" + StubServer.newPhone();
        StubServer.logIn("Me", name);
        peer = StubServer.register(StubServer.newPhone(), "Peer", peerName);
        peerSocket = StubServer.client(peer);
        // Asking get info me about the peer's own login returns the peer's guid.
        peerGuid = StubServer.ask(peerSocket, "get info me", peer).getString("guid_id");
        meGuid = StubServer.ask(peerSocket, "find id", new JSONObject(peer.toString()).put("username", name)).getString("guid_id");
        // The listeners are attached before any message is sent, so no delivery is missed; each
        // lambda captures its own event name for tagging.
        for (String event : new String[]{"new message", "delete message"}) {
            peerSocket.on(event, a -> toPeer.add(new Object[]{event, a[0]}));
        }
        StubServer.joinApp();
        // The program starts at the launcher screen, which sets up the emoji keyboard the chat uses.
        Robolectric.buildActivity(SplashScreen.class).setup();
    }

    /** The next event of that name that reached the peer. */
    JSONObject peerGot(String event) throws Exception {
        // Each poll waits up to ten seconds; events with other names are dropped, so a later call
        // cannot see an event that was skipped here.
        for (Object[] e; (e = toPeer.poll(10, TimeUnit.SECONDS)) != null; ) {
            if (e[0].equals(event)) return (JSONObject) e[1];
        }
        // Reached when ten seconds pass with no event of that name arriving.
        throw new AssertionError("no " + event);
    }

    /** The peer sends text (a reply to the id, or "null") and gets the message's id back. */
    String send(String text, String reply) throws Exception {
        peerSocket.emit("send message", new JSONObject(peer.toString()).put("guid_id", meGuid).put("text", text).put("reply", reply));
        // The new message event the peer receives for its own send carries the id that the server
        // assigned.
        return peerGot("new message").getString("id");
    }

    ActivityController<MessageActivity> open() {
        Context app = RuntimeEnvironment.getApplication();
        // The guid_id extra selects the chat with the peer.
        ActivityController<MessageActivity> c = Robolectric.buildActivity(MessageActivity.class,
                new Intent(app, MessageActivity.class).putExtra("guid_id", peerGuid)).setup();
        MessageActivity a = c.get();
        // The adapter is created and the list shown only once loading finishes, so the helper
        // returns only when both are true.
        StubServer.waitFor(() -> a.messageAdapter != null && a.messageList.getVisibility() == View.VISIBLE);
        return c;
    }

    static MessageViewHolder row(MessageActivity a, int position) {
        a.messageList.scrollToPosition(position);
        // scrollToPosition only asks for a layout; idling the main looper runs it so that the
        // holder exists.
        shadowOf(Looper.getMainLooper()).idle();
        return (MessageViewHolder) a.messageList.findViewHolderForAdapterPosition(position);
    }

    static String id(MessageActivity a, int i) {
        // Reads the id of the adapter's i-th entry, which can be compared with the ids returned by
        // send.
        return ((MessageItem) a.messageAdapter.messages.get(i)).id;
    }

    /** A finger lifted at the start of the view's text. */
    static void tap(View view) {
        long now = SystemClock.uptimeMillis();
        // DOWN and then UP 50 ms later at (2, 2), well inside the view's top-left corner, so it
        // counts as a short tap, not a long press.
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 2, 2, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, 2, 2, 0));
    }

    @Test
    public void tapOnMessageOpensMenuThatCopiesAndReplies() throws Exception {
        send("hello", "null");
        try (ActivityController<MessageActivity> c = open()) {
            MessageActivity a = c.get();
            View text = row(a, 0).textMessage;
            assertTrue(text.isShown());
            tap(text);
            Dialog menu = ShadowDialog.getLatestDialog();
            assertTrue(menu.isShowing());
            // The options card wraps its rows, so it is placed on the screen beside the tap.
            shadowOf(Looper.getMainLooper()).idle();
            int[] at = new int[2];
            menu.findViewById(R.id.message_option_copy).getLocationOnScreen(at);
            // The copy row's top must fall within the display, between 0 and the screen height.
            assertTrue(at[1] >= 0 && at[1] < a.getResources().getDisplayMetrics().heightPixels);
            // The peer's message offers copy, not info.
            assertEquals(View.GONE, menu.findViewById(R.id.message_option_info).getVisibility());
            menu.findViewById(R.id.message_option_copy).performClick();
            // Choosing copy also closes the menu.
            assertFalse(menu.isShowing());
            ClipboardManager clipboard = (ClipboardManager) a.getSystemService(Context.CLIPBOARD_SERVICE);
            assertEquals("hello", clipboard.getPrimaryClip().getItemAt(0).getText().toString());

            // The same view is tapped again for a new menu, which is read as the latest dialog.
            tap(text);
            ShadowDialog.getLatestDialog().findViewById(R.id.message_option_reply).performClick();
            assertEquals(View.VISIBLE, a.replyLayout.getVisibility());
            assertEquals("hello", a.replyText.getText().toString());
            // Reply remembers the message's adapter id, not its text.
            assertEquals(id(a, 0), a.replyToId);
        }
    }

    @Test
    public void fileMessageMenuOpensTheDownloadedFileWithAnotherApp() throws Exception {
        MediaChat.forgetFileProviderRoots();
        String fileId = StubServer.upload(peer, "report.pdf", "report body".getBytes());
        peerSocket.emit("send message", new JSONObject(peer.toString()).put("guid_id", meGuid).put("text", "the report").put("reply", "null")
                .put("file_id", fileId).put("name", "report.pdf").put("model", "file").put("more", "{}"));
        peerGot("new message");
        try (ActivityController<MessageActivity> c = open()) {
            MessageActivity a = c.get();
            // A tap on the file downloads it and opens it once; the start's earlier screens are passed over.
            row(a, 0).buttonMore.performClick();
            // getNextStartedActivity takes each intent off the queue, so earlier intents are
            // consumed until the view intent appears, leaving the queue empty for the menu's own
            // intent.
            StubServer.waitFor(() -> {
                Intent started = shadowOf(a).getNextStartedActivity();
                return started != null && Intent.ACTION_VIEW.equals(started.getAction());
            });
            tap(row(a, 0).textMessage);
            Dialog menu = ShadowDialog.getLatestDialog();
            View other = menu.findViewById(R.id.message_option_other);
            assertTrue(other.isShown());
            ArrayList<View> found = new ArrayList<>();
            menu.getWindow().getDecorView().findViewsWithText(found, a.getString(R.string.label_open_with), View.FIND_VIEWS_WITH_TEXT);
            // The open with label sits directly inside the row found by message_option_other.
            assertEquals(other, found.get(0).getParent());
            found.clear();
            menu.getWindow().getDecorView().findViewsWithText(found, a.getString(R.string.label_delete), View.FIND_VIEWS_WITH_TEXT);
            // A delete label may exist in the layout, but none of those views may be shown for
            // this file row.
            assertTrue(found.stream().noneMatch(View::isShown));
            other.performClick();
            Intent view = shadowOf(a).getNextStartedActivity();
            assertEquals(Intent.ACTION_VIEW, view.getAction());
            // The intent's data is a content URI; reading it through the resolver must return the
            // uploaded bytes.
            assertEquals("report body", new String(a.getContentResolver().openInputStream(view.getData()).readAllBytes()));
        }
    }

    @Test
    public void afterOlderPageMenuActsOnTheTappedRow() throws Exception {
        // 35 messages, more than the 30 that the first page loads, so m0 to m4 stay on the server
        // at first.
        for (int i = 0; i < 35; i++) send("m" + i, "null");
        try (ActivityController<MessageActivity> c = open()) {
            MessageActivity a = c.get();
            // Scrolling up near the top prepends m0-m4; the row shown at the top before holds m5.
            row(a, 3);
            // Scrolling far upward from near the top triggers loading of the older page.
            a.messageList.scrollBy(0, -5000);
            // 35 = 30 loaded first + 5 older ones prepended.
            StubServer.waitFor(() -> a.messageAdapter.messages.size() == 35);
            // After the prepend, position 5 holds m5, so copy and reply must act on the row's
            // current message, not on what the position held before.
            View text = row(a, 5).textMessage;
            tap(text);
            ShadowDialog.getLatestDialog().findViewById(R.id.message_option_copy).performClick();
            ClipboardManager clipboard = (ClipboardManager) a.getSystemService(Context.CLIPBOARD_SERVICE);
            assertEquals("m5", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
            tap(text);
            ShadowDialog.getLatestDialog().findViewById(R.id.message_option_reply).performClick();
            assertEquals(id(a, 5), a.replyToId);
        }
    }

    @Test
    public void deleteForMeHidesItOnlyForMeDeleteForAllAlsoForPeer() throws Exception {
        send("one", "null");
        String two = send("two", "null");
        try (ActivityController<MessageActivity> c = open()) {
            MessageActivity a = c.get();
            // Called directly with adapter position 0, with no menu in between.
            a.showDeleteDialog(0);
            // With the check box left unticked, the message is deleted for the user only.
            ShadowDialog.getLatestDialog().findViewById(R.id.deleteAction).performClick();
            StubServer.waitFor(() -> a.messageAdapter.messages.size() == 1);
            assertEquals(two, id(a, 0));

            a.showDeleteDialog(0);
            Dialog dialog = ShadowDialog.getLatestDialog();
            ((CheckBox) dialog.findViewById(R.id.deleteCheck)).setChecked(true);
            dialog.findViewById(R.id.deleteAction).performClick();
            StubServer.waitFor(() -> a.messageAdapter.messages.isEmpty());
            // Only the deletion for all reached the peer, whose chat still holds "one".
            assertEquals(two, peerGot("delete message").getString("id"));
            // The peer's own list shows that "one" survived on the peer's side.
            JSONObject list = StubServer.ask(peerSocket, "get list message", new JSONObject(peer.toString()).put("guid_id", meGuid));
            assertEquals(1, list.getJSONArray("messages").length());
            assertEquals("one", list.getJSONArray("messages").getJSONObject(0).getString("text"));
        }
    }

    @Test
    public void tapOnQuoteOfEmojiReplyScrollsToTheQuotedMessage() throws Exception {
        String first = send("m0", "null");
        for (int i = 1; i < 20; i++) send("m" + i, "null");
        // An emoji-only reply to the first message, making 21 messages in all, so the quote sits
        // at position 20.
        send("\uD83D\uDE00\uD83D\uDE00", first);
        try (ActivityController<MessageActivity> c = open()) {
            MessageActivity a = c.get();
            MessageViewHolder emoji = row(a, 20);
            // With the list scrolled to the bottom, position 0 has no bound holder.
            assertEquals(null, a.messageList.findViewHolderForAdapterPosition(0));
            // The tap on the reply's cardVideo acts on its quote.
            emoji.cardVideo.performClick();
            shadowOf(Looper.getMainLooper()).idle();
            // After idling, the quoted message's row is bound and on screen.
            assertTrue(a.messageList.findViewHolderForAdapterPosition(0).itemView.isShown());
        }
    }

    @Test
    public void tapOnQuoteOfUnloadedMessageLoadsPageAroundIt() throws Exception {
        String first = send("m0", "null");
        // With the reply, that makes 36 messages, so m0 falls outside the first page of 30.
        for (int i = 1; i < 35; i++) send("m" + i, "null");
        send("about m0", first);
        try (ActivityController<MessageActivity> c = open()) {
            MessageActivity a = c.get();
            assertEquals(30, a.messageAdapter.messages.size());
            // Position 29 is the last loaded row, the reply that quotes m0.
            row(a, 29).cardVideo.performClick();
            // The list is replaced by a page around m0 that starts at m0; the check below shows it
            // holds 15.
            StubServer.waitFor(() -> id(a, 0).equals(first));
            assertEquals(15, a.messageAdapter.messages.size());
            assertTrue(row(a, 0).itemView.isShown());
            // Scrolling down pages in the newer messages under the bottom loader, not the top one.
            a.messageList.scrollBy(0, 5000);
            // The newer loader is shown while the next page is requested; the older loader stays
            // hidden because m0 is already at the top.
            assertEquals(View.VISIBLE, a.newerLoader.getVisibility());
            assertEquals(View.GONE, a.olderLoader.getVisibility());
            // 36 = every message, including the reply, once the newer pages are in.
            StubServer.waitFor(() -> a.messageAdapter.messages.size() == 36);
            assertEquals(View.GONE, a.newerLoader.getVisibility());
        }
    }
}
