/*
 * Robolectric tests for ResalFirebaseMessagingService, the service that turns a pushed message
 * into notifications. The first test sets up two real users on the stub server, and Bob's raw
 * socket records every "new message" and "seen all" event in got. The test then feeds the service
 * a push for Bob's message and fires the notification's content intent and both of its actions.
 * Each action must reach Bob as a socket event. The second test calls handleIntent directly to
 * check when nothing is shown and how the text and the content intent depend on the settings, the
 * chat in front, MainActivity.isActive and the message model.
 */
package ir.belnerex.resal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import androidx.core.app.NotificationCompat;
import androidx.core.app.RemoteInput;
import io.socket.client.Socket;
import ir.belnerex.resal.app.ResalFirebaseMessagingService;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** A pushed message shows a notification whose tap, reply and mark-read actions reach the chat. */
@RunWith(RobolectricTestRunner.class)
public class PushTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private final NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);

    /**
     * Builds the extras of one push; both tests change only the sender guid, message id, model and
     * text, and the other values are fixed.
     */
    private static Intent push(String guid, String messageId, String model, String text) {
        return new Intent().putExtra("guid_id", guid).putExtra("message_id", messageId).putExtra("name", "Bob")
                .putExtra("avatar", "null").putExtra("verify", "no").putExtra("text", text).putExtra("model", model)
                .putExtra("reply", "null").putExtra("from", "sender").putExtra("google.sent_time", "1");
    }

    /**
     * A notification's id is the absolute hash of its key: a message id for one message, or a
     * sender guid for that sender's group summary.
     */
    private Notification shown(String key) {
        return shadowOf(manager).getNotification(Math.abs(key.hashCode()));
    }

    @Test
    public void pushedMessageIsShownAndItsActionsReachTheSender() throws Exception {
        // With MainActivity not active, a tapped notification opens SplashScreen; the second test
        // shows that an active MainActivity makes it open MessageActivity.
        MainActivity.isActive = false;
        StubServer.logIn("Ali", "push_ali");
        JSONObject bob = StubServer.register(StubServer.newPhone(), "Bob", "push_bob");
        Socket b = StubServer.client(bob);
        List<String> got = new CopyOnWriteArrayList<>();
        // Each event is stored with a "new " or "seen " prefix, so its kind and order can be
        // checked later, and the prefix is cut off (substring(4)) before parsing.
        b.on("new message", a -> got.add("new " + a[0])).on("seen all", a -> got.add("seen " + a[0]));
        String bobId = StubServer.ask(b, "get info me", bob).getString("guid_id");
        // The login reply is copied before adding username, so bob itself keeps only its tokens
        // for later use.
        String aliId = StubServer.ask(b, "find id", new JSONObject(bob.toString()).put("username", "push_ali")).getString("guid_id");
        b.emit("send message", new JSONObject(bob.toString()).put("guid_id", aliId).put("text", "hi Ali"));
        StubServer.waitFor(() -> got.size() == 1);
        String messageId = new JSONObject(got.get(0).substring(4)).getString("id");

        Robolectric.buildService(ResalFirebaseMessagingService.class, push(bobId, messageId, "text", "hi Ali")).create().startCommand(0, 1);
        // The summary keyed by Bob's guid appears together with the message notification, so
        // waiting for it is enough before both are read.
        StubServer.waitFor(() -> shown(bobId) != null);
        Notification n = shown(messageId);
        assertEquals("Bob", n.extras.getCharSequence(Notification.EXTRA_CONVERSATION_TITLE).toString());
        assertEquals("hi Ali", n.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        // Messages are grouped per sender as "resal_" plus the sender's guid, and the summary
        // counts them: one message gives "1 New message" and one unread entry.
        assertEquals("resal_" + bobId, n.getGroup());
        assertEquals("1 New message", shown(bobId).extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        assertEquals(1, app.getSharedPreferences("notifications", 0).getInt("unread_" + bobId, 0));

        n.contentIntent.send();
        Intent opened = shadowOf(app).getNextStartedActivity();
        assertEquals(SplashScreen.class.getName(), opened.getComponent().getClassName());
        assertEquals(bobId, opened.getStringExtra("guid_id"));

        // Action 1 is the reply and action 0 marks the chat as read.
        NotificationCompat.Action reply = NotificationCompat.getAction(n, 1);
        Intent typed = new Intent();
        Bundle text = new Bundle();
        // The reply is typed with surrounding spaces, and the assertion below expects them trimmed
        // and the text sent as a reply to the notified message.
        text.putCharSequence(reply.getRemoteInputs()[0].getResultKey(), " thanks ");
        RemoteInput.addResultsToIntent(reply.getRemoteInputs(), typed, text);
        reply.actionIntent.send(app, 0, typed);
        StubServer.waitFor(() -> got.size() == 2);
        JSONObject sent = new JSONObject(got.get(1).substring(4));
        assertEquals("thanks", sent.getString("text"));
        assertEquals(messageId, sent.getString("reply"));

        // Marking as read must send Bob "seen all" with Ali's guid and remove the sender's summary
        // notification.
        NotificationCompat.getAction(n, 0).actionIntent.send();
        StubServer.waitFor(() -> got.size() == 3);
        assertEquals("seen " + new JSONObject().put("guid_id", aliId), got.get(2));
        assertEquals(null, shown(bobId));
        b.close();
    }

    @Test
    public void settingsChatInFrontAndModelDecideWhatIsShown() {
        ResalFirebaseMessagingService service = Robolectric.setupService(ResalFirebaseMessagingService.class);
        // Notifications switched off in the login preferences, and later the chat with sender 7
        // open in front, must each drop a push, so the count stays zero.
        app.getSharedPreferences("login", 0).edit().putString("Notification", "no").commit();
        service.handleIntent(push("7", "70", "text", "hi"));
        app.getSharedPreferences("login", 0).edit().putString("Notification", "ok").commit();
        MessageActivity.currentGuid = "7";
        service.handleIntent(push("7", "71", "text", "hi"));
        MessageActivity.currentGuid = null;
        assertEquals(0, shadowOf(manager).size());

        // These two pushes come while MainActivity is active, so their content intents open
        // MessageActivity directly.
        MainActivity.isActive = true;
        service.handleIntent(push("7", "72", "voice", "hi"));
        // A 300-word text is cut to 250 words ending in "w...", and the summary for sender 7
        // counts the two shown messages.
        service.handleIntent(push("7", "73", "text", String.join(" ", java.util.Collections.nCopies(300, "w"))));
        MainActivity.isActive = false;
        Notification voice = shown("72");
        assertEquals("Voice message", voice.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        assertEquals(MessageActivity.class.getName(), shadowOf(voice.contentIntent).getSavedIntent().getComponent().getClassName());
        String capped = shown("73").extras.getCharSequence(Notification.EXTRA_TEXT).toString();
        assertTrue(capped.endsWith("w..."));
        assertEquals(250, capped.split(" ").length);
        assertEquals("2 New message", shown("7").extras.getCharSequence(Notification.EXTRA_TEXT).toString());

        // A push without model or avatar is a text message from someone with no picture.
        Intent bare = push("8", "80", "text", "plain");
        // Without model or avatar extras the push is still shown as a plain text message.
        bare.removeExtra("model");
        bare.removeExtra("avatar");
        service.handleIntent(bare);
        assertEquals("plain", shown("80").extras.getCharSequence(Notification.EXTRA_TEXT).toString());
    }
}
