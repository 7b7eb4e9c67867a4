/*
 * Tests EditInfoActivity: saving name and bio and seeing the profile update, and the rows that
 * open the username and email screens and the logout button. The first test starts from
 * MainActivity's fourth tab so that the ProfileFragment stays open while the editor saves; the
 * second starts the editor directly after joinApp.
 */
package ir.belnerex.resal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import app.chat.ProfileFragment;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/** Editing name and bio, the username/email rows, logout. */
@RunWith(RobolectricTestRunner.class)
public class EditInfoTest {
    @Test
    public void savesNameAndBioButRefusesBlankNameAndTheProfileShowsThem() throws Exception {
        StubServer.logIn("Old", "old_" + StubServer.newPhone());
        StubServer.dropApp();
        try (ActivityController<MainActivity> m = Robolectric.buildActivity(MainActivity.class).setup()) {
            MainActivity main = m.get();
            main.findViewById(R.id.fourthTab).performClick();
            // After the fourth tab is clicked, page_fourth holds the profile fragment.
            ProfileFragment profile = (ProfileFragment) main.getSupportFragmentManager().findFragmentById(R.id.page_fourth);
            // Waits for the server's profile before opening the editor.
            StubServer.waitFor(() -> profile.nameView.getText().toString().equals("Old"));
            profile.getView().findViewById(R.id.bio_row).performClick();
            Intent edit = shadowOf(main).getNextStartedActivity();
            try (ActivityController<EditInfoActivity> c = Robolectric.buildActivity(EditInfoActivity.class, edit).setup()) {
                EditInfoActivity a = c.get();
                // The editor fills its fields from the server, so typing waits for the name to
                // arrive.
                StubServer.waitFor(() -> a.nameInput.getText().toString().equals("Old"));
                assertEquals("", a.bioInput.getText().toString()); // no bio yet: an empty field
                // A name of only spaces counts as blank.
                a.nameInput.setText("  ");
                a.findViewById(R.id.saveButton).performClick();
                // The refusal shows a toast while the screen stays open.
                StubServer.waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
                assertEquals(a.getString(R.string.error), ShadowToast.getTextOfLatestToast());
                assertFalse(a.isFinishing());
                a.nameInput.setText("New Name");
                a.bioInput.setText("hello there");
                a.findViewById(R.id.saveButton).performClick();
                // A valid save finishes the screen.
                StubServer.waitFor(a::isFinishing);
            }
            // The open profile page shows what was just saved.
            StubServer.waitFor(() -> profile.nameView.getText().toString().equals("New Name"));
            assertEquals("hello there", profile.bioView.getText().toString());
        }
    }

    @Test
    public void rowsOpenTheirScreensAndLogoutClearsLogin() throws Exception {
        StubServer.logIn("Leaving", "leaving_" + StubServer.newPhone());
        StubServer.joinApp();
        Context app = RuntimeEnvironment.getApplication();
        // Started with no intent extras.
        try (ActivityController<EditInfoActivity> c = Robolectric.buildActivity(EditInfoActivity.class).setup()) {
            EditInfoActivity a = c.get();
            a.findViewById(R.id.usernameRow).performClick();
            assertEquals(EditUsernameActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
            a.findViewById(R.id.emailRow).performClick();
            Intent email = shadowOf(a).getNextStartedActivity();
            assertEquals(AddEmailActivity.class.getName(), email.getComponent().getClassName());
            // The email screen only shows its page.
            try (ActivityController<AddEmailActivity> e = Robolectric.buildActivity(AddEmailActivity.class, email).setup()) {
                assertTrue(e.get().findViewById(android.R.id.content).isShown());
            }
            a.findViewById(R.id.logoutButton).performClick();
            Intent splash = shadowOf(a).getNextStartedActivity();
            assertEquals(SplashScreen.class.getName(), splash.getComponent().getClassName());
            // Exactly these two flags, so the splash screen replaces the whole task.
            assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK, splash.getFlags());
            assertTrue(a.isFinishing());
            // Logout empties the login preferences entirely, not only the token.
            assertTrue(app.getSharedPreferences("login", Context.MODE_PRIVATE).getAll().isEmpty());
        }
    }
}
