/*
 * Drives MessageActivity under Robolectric against StubServer. Each test logs in the app's user,
 * registers a peer on a second socket, and sends or emits events from either socket while the chat
 * screen is open. The @Before method records every event of five names that reaches the peer's
 * socket into toPeer, and peerGot drains that queue in arrival order, so tests can check what the
 * app told the server. open runs SplashScreen first, then starts the chat for a guid and waits for
 * the first page before any assertion. send waits up to ten seconds for the sender's own echo, so
 * in a loop each message has been echoed before the next is emitted.
 */
package ir.belnerex.resal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.view.View;
import app.chat2.MessageViewHolder;
import io.socket.client.Socket;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;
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

/** The chat screen opens, loads the last page, pages older messages and follows the peer's events. */
@RunWith(RobolectricTestRunner.class)
public class ChatScreenTest {
    /**
     * Login JSON of the two users; every payload the tests emit starts as a copy of one of these.
     */
    JSONObject me, peer;
    /**
     * Ids taken from the server's reply to get info me; chats are opened and messages addressed by
     * these.
     */
    String meGuid, peerGuid;
    /**
     * meSocket lets a test write as the app's user; peerSocket is closed in one test to take the
     * peer offline.
     */
    Socket meSocket, peerSocket;
    /**
     * Events that reached the peer, as {name, payload} pairs. Since new message is one of the
     * recorded names, the peer's own send echoes land here too, and peerGot skips them. Capacity
     * is 100, and add throws IllegalStateException once that is full.
     */
    final BlockingQueue<Object[]> toPeer = new ArrayBlockingQueue<>(100);

    /** The app's user (logged in), a peer on its own socket, and the app's socket joined as MainActivity does. */
    @Before
    public void users() throws Exception {
        me = StubServer.logIn("Me", "me_" + StubServer.newPhone());
        meSocket = StubServer.client(me);
        // The guid comes from the server's reply, not from the login object.
        meGuid = StubServer.ask(meSocket, "get info me", me).getString("guid_id");
        peer = StubServer.register(StubServer.newPhone(), "Peer", "peer_" + StubServer.newPhone());
        peerSocket = StubServer.client(peer);
        peerGuid = StubServer.ask(peerSocket, "get info me", peer).getString("guid_id");
        // The enhanced-for variable is a fresh variable on each pass, so each listener tags its
        // entries with its own event name.
        for (String event : new String[]{"new message", "set seen", "seen all", "typing", "update message text"}) {
            peerSocket.on(event, a -> toPeer.add(new Object[]{event, a[0]}));
        }
        StubServer.joinApp();
    }

    /** Sends text from one user's socket to the other user and returns the sender's echo. */
    JSONObject send(Socket from, JSONObject login, String to, String text) throws Exception {
        // Capacity 1 with offer: an extra echo is dropped instead of blocking the socket's thread.
        BlockingQueue<Object> echo = new ArrayBlockingQueue<>(1);
        // once is registered before the emit so that the echo cannot arrive unheard, and it
        // removes itself after the first call.
        from.once("new message", a -> echo.offer(a[0]));
        // Copying the login through toString keeps the shared login object free of the added
        // guid_id and text fields.
        from.emit("send message", new JSONObject(login.toString()).put("guid_id", to).put("text", text));
        // Gives null after ten seconds without an echo; callers that read the id then fail with
        // NullPointerException.
        return (JSONObject) echo.poll(10, TimeUnit.SECONDS);
    }

    /** The next event of that name (and message id, unless null) that reached the peer. */
    JSONObject peerGot(String event, String id) throws Exception {
        // Entries that do not match are taken off the queue and lost, so calls must ask for events
        // in the order they arrive; waiting for set seen, for example, discards the peer's earlier
        // echoes.
        for (Object[] e; (e = toPeer.poll(10, TimeUnit.SECONDS)) != null; ) {
            // A null id matches any payload of that event; otherwise the payload's id must be
            // equal.
            if (e[0].equals(event) && (id == null || id.equals(((JSONObject) e[1]).optString("id")))) return (JSONObject) e[1];
        }
        // Reached when a poll times out after ten seconds with no match.
        throw new AssertionError("no " + event);
    }

    ActivityController<MessageActivity> open() {
        return open(peerGuid);
    }

    /**
     * Callers close the returned controller in try-with-resources, which takes the activity
     * through its teardown.
     */
    ActivityController<MessageActivity> open(String guid) {
        Context app = RuntimeEnvironment.getApplication();
        // The program starts at SplashScreen, which installs the emoji library that the chat screen uses.
        Robolectric.buildActivity(SplashScreen.class).setup().close();
        // The guid_id extra names the chat partner.
        ActivityController<MessageActivity> c = Robolectric.buildActivity(MessageActivity.class,
                new Intent(app, MessageActivity.class).putExtra("guid_id", guid)).setup();
        MessageActivity a = c.get();
        // The adapter existing and the shimmer hidden together mean the first page has been
        // applied.
        StubServer.waitFor(() -> a.messageAdapter != null && a.loadingShimmer.getVisibility() == View.GONE);
        return c;
    }

    /**
     * Index 0 is the oldest loaded message, as the paging test shows: m6 sits at 0 and m35 at 29.
     */
    static String text(MessageActivity a, int i) {
        return ((MessageItem) a.messageAdapter.messages.get(i)).text;
    }

    @Test
    public void opensLastPagePagesOlderAndReceivesFromPeer() throws Exception {
        // 35 messages so that a first page of 30 leaves five older ones, m1 to m5, for the paging
        // step.
        for (int i = 1; i <= 35; i++) send(peerSocket, peer, meGuid, "m" + i);
        SharedPreferences notes = RuntimeEnvironment.getApplication().getSharedPreferences("notifications", Context.MODE_PRIVATE);
        // An unread count that opening the chat must remove.
        notes.edit().putInt("unread_" + peerGuid, 35).commit();
        try (ActivityController<MessageActivity> c = open()) {
            MessageActivity a = c.get();
            assertEquals("Peer", a.titleText.getText().toString());
            assertFalse(notes.contains("unread_" + peerGuid));
            // A page of 30 holds m6 to m35 at positions 0 to 29.
            assertEquals(30, a.messageAdapter.messages.size());
            assertEquals("m6", text(a, 0));
            assertEquals("m35", text(a, 29));
            // Loading the page read the peer's messages.
            peerGot("seen all", null);
            // Scrolling up near the top asks for the page before the first one shown.
            a.messageList.scrollToPosition(3);
            // Idling lets the list lay out at position 3 before the upward scroll.
            shadowOf(Looper.getMainLooper()).idle();
            // A scroll far past the top brings the first rows into view, which asks for the older
            // page.
            a.messageList.scrollBy(0, -5000);
            // 35 = 30 shown plus the five older messages, which all arrive in one page.
            StubServer.waitFor(() -> a.messageAdapter.messages.size() == 35);
            assertEquals("m1", text(a, 0));
            // The older-page loader is hidden again once that page is shown.
            assertEquals(View.GONE, a.olderLoader.getVisibility());

            // A live message goes at the end, index 35, after all 35 loaded ones.
            JSONObject sent = send(peerSocket, peer, meGuid, "m36");
            StubServer.waitFor(() -> a.messageAdapter.messages.size() == 36);
            assertEquals("m36", text(a, 35));
            assertEquals("ho", a.messageAdapter.getSender(35));
            // The app tells the server that it has seen the peer's message.
            peerGot("set seen", sent.getString("id"));

            // Same payload shape as send: the peer's login plus the target guid.
            peerSocket.emit("typing", new JSONObject(peer.toString()).put("guid_id", meGuid));
            StubServer.waitFor(() -> a.subtitleText.getText().toString().equals(a.getString(R.string.typing)));
        }
    }

    @Test
    public void dayHeaderOfAMessageOverAWeekOldShowsTheFullDate() throws Exception {
        // One message so that the list has a row at position 0 to change.
        send(peerSocket, peer, meGuid, "old");
        try (ActivityController<MessageActivity> c = open()) {
            MessageActivity a = c.get();
            Calendar day = Calendar.getInstance();
            // Eight days back is more than a week, so the day header must switch to the full
            // yyyy/MM/dd form.
            day.add(Calendar.DAY_OF_YEAR, -8);
            ((MessageItem) a.messageAdapter.messages.get(0)).date = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault()).format(day.getTime());
            // The item's date is rewritten in the yyyy-MM-dd HH:mm:ss layout, then the row is
            // rebound.
            a.messageAdapter.notifyItemChanged(0);
            // Runs the pending rebind before the view holder is read.
            shadowOf(Looper.getMainLooper()).idle();
            MessageViewHolder row = (MessageViewHolder) a.messageList.findViewHolderForAdapterPosition(0);
            assertEquals(new SimpleDateFormat("yyyy/MM/dd", Locale.getDefault()).format(day.getTime()), row.textSubtitle.getText().toString());
        }
    }

    @Test
    public void closedChatDoesNotMarkTheNextMessageSeen() throws Exception {
        // Opens and closes the peer's chat; after closing, a new message from the peer must not be
        // read by the app.
        open().close();
        // A third user whose chat stays open while the peer writes.
        JSONObject other = StubServer.register(StubServer.newPhone(), "Other", "other_" + StubServer.newPhone());
        Socket otherSocket = StubServer.client(other);
        String otherGuid = StubServer.ask(otherSocket, "get info me", other).getString("guid_id");
        BlockingQueue<Object> otherSeen = new ArrayBlockingQueue<>(1);
        // Turns non-empty when the app reads the open chat's message.
        otherSocket.on("set seen", a -> otherSeen.offer(a[0]));
        try (ActivityController<MessageActivity> c = open(otherGuid)) {
            // x goes to the closed chat first, then y to the open one.
            send(peerSocket, peer, meGuid, "x");
            send(otherSocket, other, meGuid, "y");
            // The open chat shows and reads y after the app got x, so the server has had any read of x.
            StubServer.waitFor(() -> c.get().messageAdapter.messages.size() == 1);
            assertNotNull(otherSeen.poll(10, TimeUnit.SECONDS));
            // The peer has written only to me here, so its first chat row is that chat; end_seen
            // no means x stayed unread.
            JSONObject row = StubServer.ask(peerSocket, "get list chat", peer).getJSONArray("chats").getJSONObject(0);
            assertEquals("no", row.getString("end_seen"));
        }
    }

    static String status(MessageActivity a, int i) {
        return ((MessageItem) a.messageAdapter.messages.get(i)).status;
    }

    @Test
    public void peerReadingAndGoingOfflineShowInRowsAndHeader() throws Exception {
        // Two messages from me, both unread (no) until the peer reads them.
        String first = send(meSocket, me, peerGuid, "a").getString("id");
        send(meSocket, me, peerGuid, "b");
        try (ActivityController<MessageActivity> c = open()) {
            MessageActivity a = c.get();
            // The peer's socket is connected, so the header shows online.
            StubServer.waitFor(() -> a.subtitleText.getText().toString().equals(a.getString(R.string.label_online)));
            assertEquals("no", status(a, 1));
            // "set seen" marks only the message read; "seen all" the rest.
            peerSocket.emit("set seen", new JSONObject(peer.toString()).put("guid_id", meGuid).put("id", first));
            // Row 0 is a, the message whose id is first.
            StubServer.waitFor(() -> status(a, 0).equals("ok"));
            assertEquals("no", status(a, 1));
            peerSocket.emit("seen all", new JSONObject(peer.toString()).put("guid_id", meGuid));
            StubServer.waitFor(() -> status(a, 1).equals("ok"));
            // Closing the peer's socket takes it offline.
            peerSocket.close();
            // startsWith, since the last-seen label can be followed by a time.
            StubServer.waitFor(() -> a.subtitleText.getText().toString().startsWith(a.getString(R.string.last_seen_recently)));
        }
    }

    @Test
    public void ownGuidOpensSavedMessagesAtOnce() throws Exception {
        // The stored login guid equals the guid opened below, so the chat is with the user
        // themselves.
        RuntimeEnvironment.getApplication().getSharedPreferences("login", Context.MODE_PRIVATE).edit().putString("guid_id", meGuid).commit();
        try (ActivityController<MessageActivity> c = open(meGuid)) {
            MessageActivity a = c.get();
            assertEquals(a.getString(R.string.saved_messages), a.titleText.getText().toString());
            // No messages yet, so the empty layout shows.
            assertEquals(View.VISIBLE, a.emptyLayout.getVisibility());
            a.messageInput.setText("note");
            // Clicking attachCard with text in the input sends it.
            a.attachCard.performClick();
            // Waits for one item whose status has left sending, that is, the server has answered.
            StubServer.waitFor(() -> a.messageAdapter.messages.size() == 1 && !status(a, 0).equals("sending"));
            // The list shows once it holds a message.
            assertEquals(View.VISIBLE, a.messageList.getVisibility());
        }
    }
}
