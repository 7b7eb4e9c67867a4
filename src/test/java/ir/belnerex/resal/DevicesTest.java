/*
 * Tests DevicesActivity's session list and remote logout against StubServer. Extra sessions are
 * made by registering the same phone again on new sockets, each with a flag that turns true when
 * that socket gets session terminated. The first test opens the screen from the fourth tab's phone
 * row, checks one row per session with only the current one marked, ends one other session by
 * tapping its row and then the rest with cardAction. The second ends every session but its own
 * from another socket and checks that the app drops token1, finishes and starts SplashScreen.
 */
package ir.belnerex.resal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;
import app.model.DeviceItem;
import io.socket.client.Socket;
import java.util.concurrent.atomic.AtomicBoolean;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** The account's sessions, listed and ended from DevicesActivity; an ended session logs its device out. */
@RunWith(RobolectricTestRunner.class)
public class DevicesTest {
    /** Another session of the same user, on its own socket; the flag turns true when the server ends it. */
    private static Socket otherSession(String phone, AtomicBoolean ended) throws Exception {
        // Registering the phone again gives the same account another session, as the three rows
        // below show.
        Socket socket = StubServer.client(StubServer.register(phone, "Dana", "unused"));
        socket.on("session terminated", a -> ended.set(true));
        return socket;
    }

    @Test
    public void listsSessionsEndsOneThenAllOthers() throws Exception {
        StubServer.dropApp();
        String phone = StubServer.newPhone();
        JSONObject me = StubServer.logIn(phone, "Dana", "dana_" + phone);
        // Two extra sessions plus the app's own make the three rows.
        AtomicBoolean firstEnded = new AtomicBoolean(), secondEnded = new AtomicBoolean();
        Socket first = otherSession(phone, firstEnded), second = otherSession(phone, secondEnded);
        try (ActivityController<MainActivity> m = Robolectric.buildActivity(MainActivity.class).setup()) {
            m.get().findViewById(R.id.fourthTab).performClick();
            m.get().findViewById(R.id.phone_row).performClick();
            Intent open = shadowOf(m.get()).getNextStartedActivity();
            try (ActivityController<DevicesActivity> c = Robolectric.buildActivity(DevicesActivity.class, open).setup()) {
                DevicesActivity devices = c.get();
                RecyclerView list = devices.findViewById(R.id.myRecycleViewDa);
                StubServer.waitFor(() -> list.getChildCount() == 3);
                // Each row shows its device's name; only this device's row is marked.
                int marked = 0;
                View other = null;
                for (int i = 0; i < 3; i++) {
                    View row = list.getChildAt(i);
                    // deviceList order matches the row order of the laid-out children.
                    DeviceItem item = (DeviceItem) devices.deviceList.get(i);
                    assertEquals(item.deviceName, ((TextView) row.findViewById(R.id.title)).getText().toString());
                    if (row.findViewById(R.id.unread).getVisibility() == View.VISIBLE) marked++;
                    // The first row whose token differs from the app's login token.
                    if (!item.sessionToken.equals(me.getString("session_token")) && other == null) other = row;
                }
                assertEquals(1, marked);
                other.findViewById(R.id.card).performClick();
                // One row fewer and at least one session terminated; the next line checks it was
                // not both.
                StubServer.waitFor(() -> list.getChildCount() == 2 && (firstEnded.get() || secondEnded.get()));
                assertFalse(firstEnded.get() && secondEnded.get());
                // cardAction ends every session but this device's own.
                devices.findViewById(R.id.cardAction).performClick();
                StubServer.waitFor(() -> list.getChildCount() == 1 && firstEnded.get() && secondEnded.get());
                // The one row left holds the app's own session token.
                assertEquals(me.getString("session_token"), ((DeviceItem) devices.deviceList.get(0)).sessionToken);
            }
        } finally {
            first.close();
            second.close();
        }
    }

    @Test
    public void endedSessionLogsThisDeviceOut() throws Exception {
        StubServer.dropApp();
        String phone = StubServer.newPhone();
        StubServer.logIn(phone, "Omid", "omid_" + phone);
        JSONObject otherLogin = StubServer.register(phone, "Omid", "unused");
        Socket other = StubServer.client(otherLogin);
        Context app = RuntimeEnvironment.getApplication();
        try (ActivityController<MainActivity> c = Robolectric.buildActivity(MainActivity.class).setup()) {
            MainActivity main = c.get();
            // Waits until MainActivity has stored the guid before the other session acts.
            StubServer.waitFor(() -> !app.getSharedPreferences("login", Context.MODE_PRIVATE).getString("guid_id", "").isEmpty());
            // Ending all devices from the other session ends this device's session too.
            other.emit("terminate all devices", otherLogin);
            StubServer.waitFor(main::isFinishing);
            // The stored token is removed on logout.
            assertFalse(app.getSharedPreferences("login", Context.MODE_PRIVATE).contains("token1"));
            assertEquals(SplashScreen.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        } finally {
            other.close();
        }
    }
}
