/*
 * Exercises MainActivity after login against the stub server. It covers which page each tab shows,
 * chats opened from the guid_id and username extras, the permission dialog, socket listener counts
 * after recreation, and logout when all devices are terminated. open calls StubServer.dropApp and
 * then builds MainActivity from the given extras; started polls for the next activity the
 * application starts and takes it. Most tests wait for the "guid_id" preference, filled by the
 * shell's "get info me", as the sign that it has joined.
 */
package ir.belnerex.resal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.view.View;
import androidx.recyclerview.widget.RecyclerView;
import app.chat.util.AppUtils;
import app.chat3.SocketManager;
import java.time.Duration;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/** The main shell after login: tabs, join and "get info me", the extras and the socket modes. */
@RunWith(RobolectricTestRunner.class)
public class MainShellTest {
    final Context app = RuntimeEnvironment.getApplication();
    final SharedPreferences login = app.getSharedPreferences("login", Context.MODE_PRIVATE);

    ActivityController<MainActivity> open(Intent intent) {
        StubServer.dropApp();
        // setClass targets MainActivity, so callers pass only extras.
        return Robolectric.buildActivity(MainActivity.class, intent.setClass(app, MainActivity.class)).setup();
    }

    Intent started() {
        // Peeking while polling leaves the intent queued, so the get below takes it.
        StubServer.waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    @Test
    public void opensOnChatsJoinsAndSwitchesTabs() throws Exception {
        StubServer.logIn("Mina", "mina_" + StubServer.newPhone());
        // A guid_id extra makes the shell open that chat straight away, besides showing the chats
        // page.
        try (ActivityController<MainActivity> c = open(new Intent().putExtra("guid_id", "42"))) {
            MainActivity main = c.get();
            assertEquals(View.VISIBLE, main.findViewById(R.id.page_first).getVisibility());
            assertEquals(View.GONE, main.findViewById(R.id.page_second).getVisibility());
            Intent chat = started();
            assertEquals(MessageActivity.class.getName(), chat.getComponent().getClassName());
            assertEquals("42", chat.getStringExtra("guid_id"));
            // "get info me" answers with the own guid, which is kept for the chat screens.
            StubServer.waitFor(() -> !login.getString("guid_id", "").isEmpty());
            main.findViewById(R.id.secondTab).performClick();
            assertEquals(View.VISIBLE, main.findViewById(R.id.page_second).getVisibility());
            assertEquals(View.GONE, main.findViewById(R.id.page_first).getVisibility());
            main.findViewById(R.id.pro).performClick(); // the chat list's profile button
            assertEquals(View.VISIBLE, main.findViewById(R.id.page_fourth).getVisibility());
            main.findViewById(R.id.centerTab).performClick();
            assertEquals(View.VISIBLE, main.findViewById(R.id.page_center).getVisibility());
            assertEquals(View.GONE, main.findViewById(R.id.page_fourth).getVisibility());
            // The centre page shows the grid's tiles.
            RecyclerView grid = main.findViewById(R.id.gridList);
            StubServer.waitFor(() -> grid.getChildCount() > 0);
            // Checks that the grid and its first tile have a real height and are shown, not merely
            // attached.
            assertTrue(grid.getHeight() > 0 && grid.getChildAt(0).isShown() && grid.getChildAt(0).getHeight() > 0);
            // The third tab opens the contacts screen (ContactsTest follows it).
            main.findViewById(R.id.thirdTab).performClick();
            assertEquals(ContactsActivity.class.getName(), started().getComponent().getClassName());
        }
    }

    @Test
    public void usernameExtraOpensTheFoundUsersChat() throws Exception {
        String name = "ali_" + StubServer.newPhone();
        JSONObject ali = StubServer.register(StubServer.newPhone(), "Ali", name);
        // Ali's own client asks for its own info to learn the guid the chat must carry.
        String aliGuid = StubServer.ask(StubServer.client(ali), "get info me", ali).getString("guid_id");
        StubServer.logIn("Me", "me_" + StubServer.newPhone());
        // The username extra is looked up on the server and the found user's chat is opened.
        try (ActivityController<MainActivity> c = open(new Intent().putExtra("username", name))) {
            Intent chat = started();
            assertEquals(MessageActivity.class.getName(), chat.getComponent().getClassName());
            assertEquals(aliGuid, chat.getStringExtra("guid_id"));
        }
        try (ActivityController<MainActivity> c = open(new Intent().putExtra("username", "nobody_" + StubServer.newPhone()))) {
            // An unknown username only shows the not-found toast and starts no activity.
            StubServer.waitFor(() -> app.getString(R.string.not_found_contact).equals(ShadowToast.getTextOfLatestToast()));
            assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        }
    }

    @Test
    public void asksForMissingPermissionsOnceConnected() throws Exception {
        StubServer.logIn("Nika", "nika_" + StubServer.newPhone());
        // The permission dialog is held in a static field, so it is cleared to make sure the
        // assertion sees this shell's dialog.
        AppUtils.permissionDialog = null;
        try (ActivityController<MainActivity> c = open(new Intent())) {
            MainActivity main = c.get();
            StubServer.waitFor(() -> !login.getString("guid_id", "").isEmpty());
            // Advances the looper two seconds of fake time after joining, so a delayed dialog gets
            // shown.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
            assertTrue(AppUtils.permissionDialog.isShowing());
            // Confirming closes the dialog and requests the permissions with request code 1001.
            AppUtils.permissionDialog.findViewById(R.id.dialog_confirm).performClick();
            assertFalse(AppUtils.permissionDialog.isShowing());
            assertEquals(1001, shadowOf(main).getLastRequestedPermission().requestCode);
        }
    }

    @Test
    public void recreatedShellLeavesOneListenerAPageOnTheSocket() throws Exception {
        StubServer.logIn("Dara", "dara_" + StubServer.newPhone());
        try (ActivityController<MainActivity> c = open(new Intent())) {
            StubServer.waitFor(() -> !login.getString("guid_id", "").isEmpty());
            c.recreate(); // e.g. a rotation: the shell and its pages are built anew
            for (String event : new String[]{"new chat", "get list chat", "search users", "update avatar", "get info me"}) {
                // listenerMap counts handlers per event on the shared SocketManager socket; after
                // recreation each event has one, except "get info me" with three.
                assertEquals(event, event.equals("get info me") ? 3 : 1, SocketManager.instance.socket.listenerMap.get(event).size());
            }
        }
    }

    @Test
    public void sessionEndedElsewhereLogsOut() throws Exception {
        String phone = StubServer.newPhone(), name = "sara_" + phone;
        // An explicit phone lets the same number be registered again below from another client.
        StubServer.logIn(phone, "Sara", name);
        try (ActivityController<MainActivity> c = open(new Intent())) {
            StubServer.waitFor(() -> !login.getString("guid_id", "").isEmpty());
            StubServer.console.removeIf(l -> l.startsWith("code for +98" + phone.substring(1))); // wait for the new code
            // Registering the number again yields a second session, whose client then ends all
            // devices, including the app's.
            JSONObject other = StubServer.register(phone, "Sara", name);
            StubServer.client(other).emit("terminate all devices", other);
            StubServer.waitFor(() -> c.get().isFinishing());
            // Logging out clears every key in the "login" preferences, and the splash screen is
            // started again.
            assertTrue(login.getAll().isEmpty());
            assertEquals(SplashScreen.class.getName(), started().getComponent().getClassName());
        }
    }
}
