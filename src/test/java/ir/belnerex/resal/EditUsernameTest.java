/*
 * Tests EditUsernameActivity against StubServer: a live availability check while typing, saving on
 * back, and refusal of a name another user holds. Each test makes three usernames: the user's own,
 * one registered by another user, and one nobody has. The first test opens the screen from the
 * profile tab so the profile can show the saved name and the screen's socket listeners can be
 * checked after it closes; the second starts the screen directly after joinApp.
 */
package ir.belnerex.resal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import app.chat.ProfileFragment;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/** Username availability while typing, and saving it. */
@RunWith(RobolectricTestRunner.class)
public class EditUsernameTest {
    /**
     * The status line the availability check writes to.
     */
    private static String status(EditUsernameActivity a) {
        return a.usernameStatus.getText().toString();
    }

    @Test
    public void checksWhileTypingAndSavesAFreeNameThatTheProfileShows() throws Exception {
        String mine = "mine_" + StubServer.newPhone();
        StubServer.logIn("Me", mine);
        String taken = "taken_" + StubServer.newPhone();
        StubServer.register(StubServer.newPhone(), "Other", taken);
        // Never registered, so it must come back available.
        String free = "free_" + StubServer.newPhone();
        StubServer.dropApp();
        try (ActivityController<MainActivity> m = Robolectric.buildActivity(MainActivity.class).setup()) {
            MainActivity main = m.get();
            main.findViewById(R.id.fourthTab).performClick();
            ProfileFragment profile = (ProfileFragment) main.getSupportFragmentManager().findFragmentById(R.id.page_fourth);
            // The profile shows the username in emailView, so the test waits for the own name
            // there.
            StubServer.waitFor(() -> profile.emailView.getText().toString().equals(mine));
            profile.getView().findViewById(R.id.user_name).performClick();
            Intent edit = shadowOf(main).getNextStartedActivity();
            try (ActivityController<EditUsernameActivity> c = Robolectric.buildActivity(EditUsernameActivity.class, edit).setup()) {
                EditUsernameActivity a = c.get();
                StubServer.waitFor(() -> a.usernameField.getText().toString().equals(mine));
                // Each change of the field triggers a server check.
                a.usernameField.setText(taken);
                StubServer.waitFor(() -> status(a).equals(a.getString(R.string.error_username_exists)));
                a.usernameField.setText(free);
                StubServer.waitFor(() -> status(a).equals(a.getString(R.string.username_status_available)));
                // Back saves the typed name and closes the screen.
                a.findViewById(R.id.back).performClick();
                StubServer.waitFor(a::isFinishing);
            }
            // The closed screen's listeners are off the shared socket.
            assertFalse(app.chat3.SocketManager.instance.socket.listenerMap.values().stream()
                    .anyMatch(q -> q.stream().anyMatch(l -> l instanceof app.chat.UsernameCallback)));
            // The open profile page shows the saved name.
            StubServer.waitFor(() -> profile.emailView.getText().toString().equals(free));
        }
    }

    @Test
    public void malformedNameIsNotCheckedAndTakenNameIsNotSaved() throws Exception {
        String mine = "me_" + StubServer.newPhone();
        StubServer.logIn("Me", mine);
        String taken = "taken_" + StubServer.newPhone();
        StubServer.register(StubServer.newPhone(), "Other", taken);
        StubServer.joinApp();
        try (ActivityController<EditUsernameActivity> c = Robolectric.buildActivity(EditUsernameActivity.class).setup()) {
            EditUsernameActivity a = c.get();
            // The own name arrives first and would overwrite what is typed before it.
            StubServer.waitFor(() -> a.usernameField.getText().toString().equals(mine));
            // A malformed name gets its status at once, with no wait and no server check.
            a.usernameField.setText("ab_");
            assertEquals(a.getString(R.string.username_status_empty), status(a));
            a.usernameField.setText(taken);
            // Puts a link that ends with the typed name on the clipboard.
            a.findViewById(R.id.buttonSendUsername).performClick();
            ClipboardManager clip = (ClipboardManager) a.getSystemService(Context.CLIPBOARD_SERVICE);
            assertEquals("https://chat.example/" + taken, clip.getPrimaryClip().getItemAt(0).getText().toString());
            // The back press saves; the server refuses a name someone else has.
            a.getOnBackPressedDispatcher().onBackPressed();
            // The progress dialog is static; its hiding marks the server's answer to the save.
            StubServer.waitFor(() -> !app.chat.util.AppUtils.progressDialog.isShowing());
            assertEquals(a.getString(R.string.error_username_exists), status(a));
            // After a refusal the screen stays open.
            assertFalse(a.isFinishing());
        }
    }
}
