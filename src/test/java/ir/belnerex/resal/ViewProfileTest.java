/*
 * Robolectric tests that drive the profile screen of another user through StubServer helpers and
 * real activities. The first test opens the chat with a peer's guid. It clicks the header view and
 * captures the intent it starts. It then replays that intent into ViewProfileActivity and checks
 * the filled fields and that the avatar card closes the screen. The second test first has the peer
 * send a message so that a chat exists. It then stubs the device contacts provider and checks that
 * the contact card shows the number and opens contact 7.
 */
package ir.belnerex.resal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.ContactsContract;
import android.view.View;
import io.socket.client.Socket;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowContentResolver;

/** Another user's profile, opened from the chat header. */
@RunWith(RobolectricTestRunner.class)
public class ViewProfileTest {
    @Test
    public void chatHeaderOpensThePeersProfile() throws Exception {
        StubServer.logIn("Me", "me_" + StubServer.newPhone());
        String username = "peer_" + StubServer.newPhone();
        JSONObject peer = StubServer.register(StubServer.newPhone(), "Peer", username);
        Socket peerSocket = StubServer.client(peer);
        // The peer's guid comes from its own "get info me" reply, so it can be compared with the
        // extra that the chat header passes on.
        String peerGuid = StubServer.ask(peerSocket, "get info me", peer).getString("guid_id");
        StubServer.joinApp();
        Context app = RuntimeEnvironment.getApplication();
        // The program starts at SplashScreen, which installs the emoji library that the chat screen uses.
        Robolectric.buildActivity(SplashScreen.class).setup().close();
        Intent profile;
        try (ActivityController<MessageActivity> c = Robolectric.buildActivity(MessageActivity.class,
                new Intent(app, MessageActivity.class).putExtra("guid_id", peerGuid)).setup()) {
            // Robolectric records started activities instead of launching them, so the profile
            // intent is taken from the shadow while the chat is still open.
            c.get().findViewById(R.id.attachAction).performClick();
            profile = shadowOf(c.get()).getNextStartedActivity();
        }
        assertEquals(peerGuid, profile.getStringExtra("guid_id"));
        // The captured intent is used unchanged, so the profile sees exactly what the chat sent.
        try (ActivityController<ViewProfileActivity> c = Robolectric.buildActivity(ViewProfileActivity.class, profile).setup()) {
            ViewProfileActivity a = c.get();
            // The profile fields are filled after setup returns, so the other fields are read only
            // once the name shows Peer.
            StubServer.waitFor(() -> a.nameText.getText().toString().equals("Peer"));
            // For this screen, phoneText is expected to hold the username, not the phone number.
            assertEquals(username, a.phoneText.getText().toString());
            // The peer's socket stays open until the test ends, and the title is expected to read
            // online.
            assertEquals("online", a.titleText.getText().toString());
            assertEquals("Unknown", a.bioText.getText().toString());
            // No chat between them yet, so no contact card.
            assertEquals(View.GONE, a.actionCard.getVisibility());
            a.avatarcardView.performClick();
            assertTrue(a.isFinishing());
        }
        peerSocket.close();
    }

    @Test
    public void contactCardOpensTheDeviceContact() throws Exception {
        JSONObject me = StubServer.logIn("Me", "me_" + StubServer.newPhone());
        Socket mine = StubServer.client(me);
        String myGuid = StubServer.ask(mine, "get info me", me).getString("guid_id");
        mine.close();
        String phone = StubServer.newPhone();
        JSONObject peer = StubServer.register(phone, "Peer", "peer_" + StubServer.newPhone());
        Socket peerSocket = StubServer.client(peer);
        // The payload is built from a parsed copy of the peer JSON, so the later "get info me"
        // request still gets the unchanged credentials; this message creates the chat that the
        // contact card needs.
        peerSocket.emit("send message", new JSONObject(peer.toString()).put("guid_id", myGuid).put("text", "hi"));
        String peerGuid = StubServer.ask(peerSocket, "get info me", peer).getString("guid_id");
        // The peer is offline when the profile opens, so the title is expected to start with the
        // last-seen text rather than online.
        peerSocket.close();
        // The leading digit is swapped for the +98 prefix; for example, 09120000000 becomes
        // +989120000000.
        String intl = "+98" + phone.substring(1);
        // The device's address book knows the peer's number as contact 7.
        ShadowContentResolver.registerProviderInternal(ContactsContract.AUTHORITY, new ContentProvider() {
            public boolean onCreate() { return true; }
            public Cursor query(Uri uri, String[] columns, String where, String[] args, String order) {
                MatrixCursor cursor = new MatrixCursor(new String[]{ContactsContract.PhoneLookup.CONTACT_ID});
                if (uri.getLastPathSegment().equals(intl)) cursor.addRow(new Object[]{7L});
                return cursor;
            }
            // The remaining operations do nothing; the test only supplies lookups.
            public String getType(Uri uri) { return null; }
            public Uri insert(Uri uri, ContentValues values) { return null; }
            public int delete(Uri uri, String where, String[] args) { return 0; }
            public int update(Uri uri, ContentValues values, String where, String[] args) { return 0; }
        });
        StubServer.joinApp();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ViewProfileActivity.class).putExtra("guid_id", peerGuid);
        try (ActivityController<ViewProfileActivity> c = Robolectric.buildActivity(ViewProfileActivity.class, intent).setup()) {
            ViewProfileActivity a = c.get();
            StubServer.waitFor(() -> a.actionCard.getVisibility() == View.VISIBLE);
            assertEquals("Peer", a.statustext.getText().toString());
            // The expected address is built with the same formatting helper applied to the
            // international number.
            assertEquals(app.chat.util.AppUtils.formatPhoneNumber(intl), a.addressText.getText().toString());
            assertTrue(a.titleText.getText().toString().startsWith(a.getString(R.string.last_seen_recently)));
            a.actionCard.performClick();
            Intent open = shadowOf(a).getNextStartedActivity();
            assertEquals(Intent.ACTION_VIEW, open.getAction());
            assertEquals(Uri.withAppendedPath(ContactsContract.Contacts.CONTENT_URI, "7"), open.getData());
        }
    }
}
