package ir.belnerex.resal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.ContactsContract;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;
import io.socket.client.Socket;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** The contacts list from the main shell's third tab, its filter and online updates. */
@RunWith(RobolectricTestRunner.class)
public class ContactsTest {
    /** A user on its own socket who has written to guid (so each is the other's contact). */
    private static Socket writer(String name, String guid) throws Exception {
        // The username is the lowercased name plus a fresh phone.
        JSONObject login = StubServer.register(StubServer.newPhone(), name, name.toLowerCase() + "_" + StubServer.newPhone());
        Socket socket = StubServer.client(login);
        // Writing to guid is what makes the two users contacts.
        socket.emit("send message", new JSONObject(login.toString()).put("guid_id", guid).put("text", "hi"));
        // The reply is discarded; the call only waits for one round trip after the send before
        // returning.
        StubServer.ask(socket, "get info me", login);
        return socket;
    }

    /**
     * Rows are read by child index, which is their on-screen order among laid-out rows.
     */
    private static String text(RecyclerView list, int row, int id) {
        return ((TextView) list.getChildAt(row).findViewById(id)).getText().toString();
    }

    /** The device's address book: one phone row (display name, number) a contact. */
    public static class AddressBook extends ContentProvider {
        /**
         * Static, so the test can fill it before Robolectric creates the provider; the test clears
         * it first since it outlives each run.
         */
        static final List<String[]> rows = new ArrayList<>();

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            // Projection, selection and order are ignored: every query returns all rows with just
            // these two columns.
            MatrixCursor cursor = new MatrixCursor(new String[]{ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME, ContactsContract.CommonDataKinds.Phone.NUMBER});
            for (String[] row : rows) cursor.addRow(row);
            return cursor;
        }

        /**
         * Returning true marks the provider ready; the write methods below change nothing.
         */
        @Override public boolean onCreate() { return true; }
        @Override public String getType(Uri uri) { return null; }
        @Override public Uri insert(Uri uri, ContentValues values) { return null; }
        @Override public int delete(Uri uri, String selection, String[] args) { return 0; }
        @Override public int update(Uri uri, ContentValues values, String selection, String[] args) { return 0; }
    }

    @Test
    public void thirdTabListsChatPartnersAndAddressBookUsersThatFilterAndGoOffline() throws Exception {
        JSONObject me = StubServer.logIn("Me", "me_" + StubServer.newPhone());
        Socket mine = StubServer.client(me);
        String myGuid = StubServer.ask(mine, "get info me", me).getString("guid_id");
        mine.close();
        // Parisa's socket stays open so she shows online; Bahram's is closed at once so he shows
        // last seen.
        Socket parisa = writer("Parisa", myGuid);
        writer("Bahram", myGuid).close();
        // Dara has no chat with me, but is in my address book.
        String dara = StubServer.newPhone();
        StubServer.register(dara, "Dara", "dara_" + dara);
        AddressBook.rows.clear();
        // The number is split with spaces after its 4th and 7th characters, so the app must match
        // it to the unspaced registered phone.
        AddressBook.rows.add(new String[]{"Dara", dara.substring(0, 4) + " " + dara.substring(4, 7) + " " + dara.substring(7)});
        // A number with no account, which must not appear, leaving three rows.
        AddressBook.rows.add(new String[]{"Nobody", "0999 000 0000"});
        // Registered under the contacts authority so the app's address-book queries reach
        // AddressBook.
        Robolectric.setupContentProvider(AddressBook.class, ContactsContract.AUTHORITY);
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.READ_CONTACTS, Manifest.permission.POST_NOTIFICATIONS);
        StubServer.dropApp();
        try (ActivityController<MainActivity> m = Robolectric.buildActivity(MainActivity.class).setup()) {
            m.get().findViewById(R.id.thirdTab).performClick();
            // The third tab starts the contacts screen; its intent is replayed into a new
            // controller.
            Intent contacts = shadowOf(app).getNextStartedActivity();
            try (ActivityController<ContactsActivity> c = Robolectric.buildActivity(ContactsActivity.class, contacts).setup()) {
                ContactsActivity a = c.get();
                RecyclerView list = a.findViewById(R.id.contactsList);
                // Parisa, Bahram and Dara in no fixed order, hence containsAll and indexOf.
                StubServer.waitFor(() -> list.getChildCount() == 3);
                List<String> names = new ArrayList<>();
                for (int i = 0; i < 3; i++) names.add(text(list, i, R.id.bubbleText));
                assertTrue(names.containsAll(Arrays.asList("Parisa", "Bahram", "Dara")));
                int p = names.indexOf("Parisa");
                assertEquals("online", text(list, p, R.id.bubbleReply));
                assertTrue(text(list, names.indexOf("Bahram"), R.id.bubbleReply).startsWith(a.getString(R.string.last_seen)));
                // Taken before the close so the later sleep measures time since she left.
                long parisaLeft = System.currentTimeMillis();
                parisa.close();
                // Waits for Parisa's row to switch from online to last seen.
                StubServer.waitFor(() -> list.getChildCount() == 3 && text(list, p, R.id.bubbleReply).startsWith(a.getString(R.string.last_seen)));
                // The card on her row hides as she goes offline.
                assertEquals(View.GONE, list.getChildAt(p).findViewById(R.id.bubbleCard).getVisibility());
                // Gone some 16 seconds ago, Parisa was seen just now.
                Thread.sleep(Math.max(0, 16000 - (System.currentTimeMillis() - parisaLeft)));
                ((EditText) a.findViewById(R.id.contactsSearch)).setText("par");
                // Filtering by par leaves Parisa's row alone.
                StubServer.waitFor(() -> list.getChildCount() == 1);
                assertEquals(a.getString(R.string.last_seen) + " " + a.getString(R.string.just_now), text(list, 0, R.id.bubbleReply));
                ((EditText) a.findViewById(R.id.contactsSearch)).setText("bah");
                // Filtering by bah leaves only Bahram.
                StubServer.waitFor(() -> list.getChildCount() == 1 && text(list, 0, R.id.bubbleText).equals("Bahram"));
                list.getChildAt(0).findViewById(R.id.bubbleContent).performClick();
                Intent chat = shadowOf(a).getNextStartedActivity();
                assertEquals(MessageActivity.class.getName(), chat.getComponent().getClassName());
            }
        }
    }
}
