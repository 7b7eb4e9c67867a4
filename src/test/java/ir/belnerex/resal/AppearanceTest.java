/*
 * Robolectric tests that change chat appearance in ChatSettingsActivity and
 * ChangeBackgroundActivity, then check the values stored in the "login" preferences and what the
 * settings and chat screens show when opened again. StubServer supplies the logged-in user and a
 * peer for the chat screen. The @After method clears the stored theme and the global night mode,
 * so a dark theme left by the toggle test does not carry over into later tests.
 */
package ir.belnerex.resal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Looper;
import android.util.Base64;
import android.view.View;
import androidx.appcompat.app.AppCompatDelegate;
import app.chat3.ThemeManager;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

/** Chat appearance choices are kept in the "login" preferences and read back where the chat screen uses them. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppearanceTest {
    /**
     * The same preferences file the screens write to, read directly so that each assertion checks
     * what was stored.
     */
    private static SharedPreferences login() {
        return RuntimeEnvironment.getApplication().getSharedPreferences("login", Context.MODE_PRIVATE);
    }

    @Test
    public void choicesPersistAndReachTheChatScreen() throws Exception {
        // Only the peer's guid_id is needed, so the chat screen can later be opened on that peer.
        StubServer.logIn("Sara", "sara_" + StubServer.newPhone());
        JSONObject peer = StubServer.register(StubServer.newPhone(), "Peer", "peer_" + StubServer.newPhone());
        String peerGuid = StubServer.ask(StubServer.client(peer), "get info me", peer).getString("guid_id");
        Robolectric.buildActivity(SplashScreen.class).setup().close();
        try (ActivityController<ChatSettingsActivity> c = Robolectric.buildActivity(ChatSettingsActivity.class).setup()) {
            ChatSettingsActivity s = c.get();
            // One pass sets every choice: card three as the chat colour, the edit-text option on,
            // emoji animation off and font size 20, which the label mirrors at once.
            s.cardThree.performClick();
            s.editTextCheckBox.performClick();
            s.emojiAnimCheckBox.performClick();
            s.fontSizeSeekBar.setProgress(20);
            assertEquals("20", s.fontSizeValue.getText().toString());
        }
        // The controller is closed by now, so these reads show what the screen stored: clicking
        // the two boxes gave "ok" for editText and "no" for emoji-anim.
        assertEquals(3, login().getInt("background_chat", 0));
        assertEquals("ok", login().getString("editText", ""));
        assertEquals("no", login().getString("emoji-anim", ""));
        try (ActivityController<ChatSettingsActivity> c = Robolectric.buildActivity(ChatSettingsActivity.class).setup()) {
            ChatSettingsActivity s = c.get();
            // A second settings screen must read the stored choices back into its controls and
            // mark card three with the primaryEdit colour as the selected one.
            assertTrue(s.editTextCheckBox.isChecked());
            assertFalse(s.emojiAnimCheckBox.isChecked());
            assertEquals(20, s.fontSizeSeekBar.getProgress());
            assertEquals(s.getColor(R.color.primaryEdit), s.cardThree.getCardBackgroundColor().getDefaultColor());
        }
        StubServer.joinApp();
        Intent chat = new Intent(RuntimeEnvironment.getApplication(), MessageActivity.class).putExtra("guid_id", peerGuid);
        try (ActivityController<MessageActivity> c = Robolectric.buildActivity(MessageActivity.class, chat).setup()) {
            MessageActivity m = c.get();
            // With editText set to "ok", the chat screen uses the messageInput2 field and hides
            // the plain messageInput.
            assertSame(m.findViewById(R.id.messageInput2), m.messageInput);
            assertEquals(View.GONE, m.findViewById(R.id.messageInput).getVisibility());
            // The adapter is not set yet when setup returns, so the test polls until it exists.
            StubServer.waitFor(() -> m.messageAdapter != null);
            assertEquals(20, m.messageAdapter.fontSize);
            // colorIndex 3 matches the stored background_chat, and layoutStyle holds the same "no"
            // stored under emoji-anim.
            assertEquals(3, m.messageAdapter.colorIndex);
            assertEquals("no", m.messageAdapter.layoutStyle);
        }
    }

    @Test
    public void themeToggleSwitchesBetweenLightAndDark() {
        ThemeManager theme = ThemeManager.getInstance(RuntimeEnvironment.getApplication());
        try (ActivityController<ChatSettingsActivity> c = Robolectric.buildActivity(ChatSettingsActivity.class).setup()) {
            // The screen starts in light mode; each tap on the preview flips the mode, and the
            // main looper is idled so the posted switch runs before the asserts.
            assertTrue(c.get().themeLabel.getText().toString().contains(c.get().getString(R.string.light_mode)));
            c.get().previewContainer.performClick();
            shadowOf(Looper.getMainLooper()).idle();
            // theme_mode 2 goes with the dark label and MODE_NIGHT_YES; the second tap stores 1
            // and the light label comes back.
            assertEquals(2, theme.prefs.getInt("theme_mode", 0));
            assertEquals(AppCompatDelegate.MODE_NIGHT_YES, AppCompatDelegate.getDefaultNightMode());
            assertTrue(c.get().themeLabel.getText().toString().contains(c.get().getString(R.string.dark_mode)));
            c.get().previewContainer.performClick();
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals(1, theme.prefs.getInt("theme_mode", 0));
            assertTrue(c.get().themeLabel.getText().toString().contains(c.get().getString(R.string.light_mode)));
        }
    }

    @After
    public void followSystemTheme() {
        // Removing theme_mode and resetting AppCompatDelegate, whose default night mode is
        // process-wide, puts the next test back on the system theme.
        ThemeManager.getInstance(RuntimeEnvironment.getApplication()).prefs.edit().remove("theme_mode").commit();
        AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM);
    }

    @Test
    public void pickedImageIsSavedShownAndReset() throws Exception {
        String permission = "android.permission.READ_MEDIA_IMAGES";
        try (ActivityController<ChangeBackgroundActivity> c = Robolectric.buildActivity(ChangeBackgroundActivity.class).setup()) {
            ChangeBackgroundActivity a = c.get();
            // Option one shows the app's permission dialog; after Allow the test grants
            // READ_MEDIA_IMAGES and delivers the result itself, because the shadow activity does
            // not answer permission requests.
            a.optionOne.performClick();
            ShadowDialog.getLatestDialog().findViewById(R.id.permissionAllow).performClick();
            int request = shadowOf(a).getLastRequestedPermission().requestCode;
            shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(permission);
            a.onRequestPermissionsResult(request, new String[]{permission}, new int[]{PackageManager.PERMISSION_GRANTED});
            // With the permission granted the activity must have started an ACTION_PICK, which
            // gets back a content URI as the chosen image.
            ShadowActivity.IntentForResult pick = shadowOf(a).getNextStartedActivityForResult();
            assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
            shadowOf(a).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://media/external/images/media/7")));
            // Option three ends the screen; the chosen image is then stored in "background" as
            // Base64.
            a.optionThree.performClick();
            assertTrue(a.isFinishing());
        }
        // Decoding the stored string gives the width against which both previews are compared.
        byte[] saved = Base64.decode(login().getString("background", "default"), Base64.DEFAULT);
        int width = BitmapFactory.decodeByteArray(saved, 0, saved.length).getWidth();
        try (ActivityController<ChatSettingsActivity> c = Robolectric.buildActivity(ChatSettingsActivity.class).setup()) {
            assertEquals(width, ((BitmapDrawable) c.get().bgPreviewOne.getDrawable()).getBitmap().getWidth());
        }
        try (ActivityController<ChangeBackgroundActivity> c = Robolectric.buildActivity(ChangeBackgroundActivity.class).setup()) {
            ChangeBackgroundActivity a = c.get();
            assertEquals(width, ((BitmapDrawable) a.backgroundPreview.getDrawable()).getBitmap().getWidth());
            // Option two resets: the preview loses its bitmap and "background" is set back to
            // "default".
            a.optionTwo.performClick();
            assertNull(((BitmapDrawable) a.backgroundPreview.getDrawable()).getBitmap());
            assertEquals("default", login().getString("background", ""));
        }
    }
}
