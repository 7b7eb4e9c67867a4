/*
 * Robolectric tests on the chat list page of MainActivity, fed by StubServer. Before each test,
 * "me" logs in and a peer registers, and each gets its own socket and guid; the as helper sends
 * events for either user, and each test then opens the activity and waits for rows or views to
 * change. The checks cover the first page, the single request for the next page, the row updates
 * from live events, opening a chat from a row and the watchdog on the shared socket.
 */
package ir.belnerex.resal;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;
import app.chat.ChatListFragment;
import app.chat3.SocketManager;
import app.model.ChatItem;
import io.socket.client.Socket;
import java.time.Duration;
import java.util.concurrent.atomic.AtomicInteger;
import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** The chat list page of MainActivity: first page, the next page on scroll, live updates, row taps and the connection watchdog. */
@RunWith(RobolectricTestRunner.class)
public class ChatListTest {
    final Context app = RuntimeEnvironment.getApplication();
    JSONObject me, peer;
    Socket meSocket, peerSocket;
    String meGuid, peerGuid;

    @Before
    public void users() throws Exception {
        // Only "me" is logged into the app; the peer exists just on the server and talks through
        // its own socket.
        me = StubServer.logIn("Me", "me_" + StubServer.newPhone());
        meSocket = StubServer.client(me);
        meGuid = StubServer.ask(meSocket, "get info me", me).getString("guid_id");
        peer = StubServer.register(StubServer.newPhone(), "Peer", "peer_" + StubServer.newPhone());
        peerSocket = StubServer.client(peer);
        peerGuid = StubServer.ask(peerSocket, "get info me", peer).getString("guid_id");
        StubServer.dropApp();
    }

    /** Emits event as that user, then waits until its server has handled it. */
    void as(Socket socket, JSONObject login, String event, JSONObject data) throws Exception {
        // The user's login keys are copied into the payload and overwrite any key with the same
        // name.
        for (java.util.Iterator<String> k = login.keys(); k.hasNext(); ) {
            String key = k.next();
            data.put(key, login.get(key));
        }
        socket.emit(event, data);
        // This reply comes after the emitted event on the same socket, so by the time it arrives
        // the event has been handled.
        StubServer.ask(socket, "get info me", login);
    }

    ActivityController<MainActivity> open() {
        return Robolectric.buildActivity(MainActivity.class, new Intent(app, MainActivity.class)).setup();
    }

    static ChatListFragment page(ActivityController<MainActivity> c) {
        // The chat list fragment sits in the page_first container.
        return (ChatListFragment) c.get().getSupportFragmentManager().findFragmentById(R.id.page_first);
    }

    static String text(ChatListFragment f, int id) {
        // Both helpers read the first row only, so the tests that use them keep one chat at the
        // top.
        return ((TextView) f.chatList.getChildAt(0).findViewById(id)).getText().toString();
    }

    static int shown(ChatListFragment f, int id) {
        return f.chatList.getChildAt(0).findViewById(id).getVisibility();
    }

    @Test
    public void listsChatsAndRowOpensChat() throws Exception {
        as(peerSocket, peer, "send message", new JSONObject().put("guid_id", meGuid).put("text", "hello"));
        try (ActivityController<MainActivity> c = open()) {
            ChatListFragment old = page(c);
            StubServer.waitFor(() -> old.chatList.getChildCount() == 1);
            // Recreated (e.g. by the theme toggle), the shell leaves its old pages' listeners on the shared socket.
            c.recreate();
            // Recreating builds a new fragment, so it is looked up again instead of reusing old.
            ChatListFragment f = page(c);
            StubServer.waitFor(() -> f.chatList.getChildCount() == 1 && f.titleText.getText().toString().equals("Me"));
            assertEquals(View.VISIBLE, f.chatList.getVisibility());
            assertEquals("Peer", text(f, R.id.bubbleText));
            assertEquals("hello", text(f, R.id.bubbleReply));
            // One unread message from the peer shows as "1".
            assertEquals("1", text(f, R.id.tv_count));
            f.chatList.getChildAt(0).findViewById(R.id.bubbleContent).performClick();
            Intent chat = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            assertEquals(MessageActivity.class.getName(), chat.getComponent().getClassName());
            assertEquals(peerGuid, chat.getStringExtra("guid_id"));
            // Reading the chat and going back clears its unread count.
            Robolectric.buildActivity(SplashScreen.class).setup().close();
            try (ActivityController<MessageActivity> m = Robolectric.buildActivity(MessageActivity.class, chat).setup()) {
                StubServer.waitFor(() -> m.get().messageAdapter != null && m.get().messageAdapter.messages.size() == 1);
            }
            // Once the chat screen has loaded the message, the unread marker on the list row goes.
            StubServer.waitFor(() -> shown(f, R.id.ch) == View.GONE);
        }
    }

    @Test
    public void scrollingToTheBottomLoadsTheSecondPageOnce() throws Exception {
        as(peerSocket, peer, "send message", new JSONObject().put("guid_id", meGuid).put("text", "first"));
        // Together with the peer's chat this makes 15 chats; the first page shows 14.
        for (int i = 0; i < 14; i++) {
            JSONObject other = StubServer.register(StubServer.newPhone(), "P" + i, "p_" + StubServer.newPhone());
            Socket socket = StubServer.client(other);
            as(socket, other, "send message", new JSONObject().put("guid_id", meGuid).put("text", "m" + i));
            socket.close();
        }
        try (ActivityController<MainActivity> c = open()) {
            ChatListFragment f = page(c);
            StubServer.waitFor(() -> f.chatList.getChildCount() == 14);
            AtomicInteger pages = new AtomicInteger();
            Socket socket = SocketManager.getInstance(app).socket.socket;
            // Each "get list chat" reply reaching the app's socket is counted, so the total is the
            // number of pages asked for.
            socket.on("get list chat", a -> pages.incrementAndGet());
            // Scrolled twice before the answer and once after it: the second page is asked for once.
            f.scrollView.scrollTo(0, 100000);
            f.scrollView.scrollTo(0, 0);
            f.scrollView.scrollTo(0, 100000);
            StubServer.waitFor(() -> f.chatList.getChildCount() == 15);
            f.scrollView.scrollTo(0, 100000);
            // A round trip flushes any late request before the count is checked.
            StubServer.ask(socket, "get info me", me);
            assertEquals(1, pages.get());
        }
    }

    @Test
    public void liveEventsKeepTheRowCurrent() throws Exception {
        try (ActivityController<MainActivity> c = open()) {
            ChatListFragment f = page(c);
            // With no chats yet, the empty view is shown.
            StubServer.waitFor(() -> f.emptyLayout.getVisibility() == View.VISIBLE);
            // new chat
            as(meSocket, me, "send message", new JSONObject().put("guid_id", peerGuid).put("text", "yo"));
            StubServer.waitFor(() -> f.chatList.getChildCount() == 1);
            assertEquals(View.GONE, f.emptyLayout.getVisibility());
            assertEquals("yo", text(f, R.id.bubbleReply));
            assertEquals(View.VISIBLE, shown(f, R.id.bubbleCard));
            // end seen: the peer read my last message
            as(peerSocket, peer, "seen all", new JSONObject().put("guid_id", meGuid));
            // The peer's "seen all" marks my last message as seen, stored as "ok".
            StubServer.waitFor(() -> ((ChatItem) f.chatAdapter.items.get(0)).seen.equals("ok"));
            // update chat text
            as(peerSocket, peer, "send message", new JSONObject().put("guid_id", meGuid).put("text", "hi"));
            StubServer.waitFor(() -> text(f, R.id.bubbleReply).equals("hi"));
            assertEquals("1", text(f, R.id.tv_count));
            assertEquals(View.GONE, shown(f, R.id.typingImage)); // no tick on the peer's message
            // typing, cleared one second later
            as(peerSocket, peer, "typing", new JSONObject().put("guid_id", meGuid));
            StubServer.waitFor(() -> text(f, R.id.bubbleReply).equals(app.getString(R.string.typing)));
            // One second of looper time clears the typing text and brings back the last message.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            assertEquals("hi", text(f, R.id.bubbleReply));
            // update seen
            as(meSocket, me, "seen all", new JSONObject().put("guid_id", peerGuid));
            StubServer.waitFor(() -> shown(f, R.id.ch) == View.GONE);
            // update online
            peerSocket.close();
            // Closing the peer's socket makes it offline, so the row hides its online badge.
            StubServer.waitFor(() -> shown(f, R.id.bubbleCard) == View.GONE);
            // delete chat
            JSONArray list = StubServer.ask(meSocket, "get list message",
                    new JSONObject(me.toString()).put("guid_id", peerGuid)).getJSONArray("messages");
            // Deleting each message for me alone leaves the chat empty, and its row is removed.
            for (int i = 0; i < list.length(); i++) {
                as(meSocket, me, "delete message", new JSONObject().put("id", list.getJSONObject(i).getString("id")).put("delete", "me"));
            }
            StubServer.waitFor(() -> f.chatList.getChildCount() == 0);
        }
    }

    @Test
    public void watchdogResetsTheConnectionAfterTenFailedTries() throws Exception {
        try (ActivityController<MainActivity> c = open()) {
            ChatListFragment f = page(c);
            SocketManager m = SocketManager.getInstance(app);
            StubServer.waitFor(m::isConnected);
            for (int round = 0; round < 2; round++) { // the watchdog outlives a reconnect
                m.socket.socket.disconnect();
                // The disconnect counts as the first failed try.
                StubServer.waitFor(() -> f.tapCount == 1);
                // Setting ten tries by hand makes the watchdog act on its next five-second check,
                // resetting the count to 0 and closing the connection.
                f.tapCount = 10;
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
                assertEquals(0, f.tapCount);
                // The close runs on the socket's own thread; the app joins again one second later.
                Thread.sleep(1000);
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
                StubServer.waitFor(m::isConnected);
            }
            // After two rounds the loading view is showing.
            assertEquals(View.VISIBLE, f.loadingContainer.getVisibility());
        }
    }
}
