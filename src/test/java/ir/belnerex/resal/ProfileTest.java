/*
 * Robolectric tests for the profile page on MainActivity's fourth tab, run against the stub
 * server. The first test logs in a known user, checks the name, phone, username and bio views,
 * then clicks each settings row and matches the activity it starts. The second test uploads an
 * avatar twice through pick, once from the gallery and once from the camera, and reads the result
 * back from the server with avatar. Both tests call StubServer.dropApp before building
 * MainActivity, so the activity opens its own socket with the login just saved.
 */
package ir.belnerex.resal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;
import app.chat.ProfileFragment;
import app.chat.util.AppUtils;
import java.io.File;
import java.io.FileOutputStream;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

/** The own profile page and settings hub. */
@RunWith(RobolectricTestRunner.class)
public class ProfileTest {
    /**
     * The profile page lives in the container R.id.page_fourth of MainActivity's fragment manager;
     * the cast fails if another fragment sits there.
     */
    private static ProfileFragment profile(MainActivity main) {
        return (ProfileFragment) main.getSupportFragmentManager().findFragmentById(R.id.page_fourth);
    }

    @Test
    public void showsOwnInfoAndRowsOpenTheirScreens() throws Exception {
        // newPhone gives a new number on every call, so the username cannot clash with one
        // registered by an earlier test in the same JVM.
        String username = "sara_" + StubServer.newPhone();
        // The fixed phone 09121112233 is what the phone view must show in its international form:
        // the leading 0 becomes +98, and the rest is grouped as 912 111 2233.
        StubServer.logIn("09121112233", "Sara", username);
        StubServer.dropApp();
        Context app = RuntimeEnvironment.getApplication();
        try (ActivityController<MainActivity> c = Robolectric.buildActivity(MainActivity.class).setup()) {
            MainActivity main = c.get();
            main.findViewById(R.id.fourthTab).performClick();
            ProfileFragment f = profile(main);
            // The name comes from the server, so the looper is run until it arrives before the
            // other views are read.
            StubServer.waitFor(() -> f.nameView.getText().toString().equals("Sara"));
            assertEquals("+98 912 111 2233", f.phoneView.getText().toString());
            assertEquals(username, f.emailView.getText().toString());
            assertEquals("Unknown", f.bioView.getText().toString());
            // The saved-messages row passes guid_id from the login preferences, so the loop must
            // not start until the app has stored a non-empty one.
            StubServer.waitFor(() -> !app.getSharedPreferences("login", Context.MODE_PRIVATE).getString("guid_id", "").isEmpty());
            // Clears the starts made while opening the tab, so each getNextStartedActivity below
            // returns only what one row click started.
            shadowOf(main).clearNextStartedActivities();
            // rows and screens are read in pairs: the click on rows[i] must start screens[i], so
            // both arrays keep the same order and length of seven.
            int[] rows = {R.id.bio_row, R.id.user_name, R.id.name_row, R.id.date_of, R.id.phone_row, R.id.email_row, R.id.biogrp};
            Class<?>[] screens = {EditInfoActivity.class, EditUsernameActivity.class, LanguageActivity.class,
                    ChatSettingsActivity.class, DevicesActivity.class, NotificationManagerActivity.class, MessageActivity.class};
            for (int i = 0; i < rows.length; i++) {
                f.getView().findViewById(rows[i]).performClick();
                Intent next = shadowOf(main).getNextStartedActivity();
                assertEquals(screens[i].getName(), next.getComponent().getClassName());
                if (rows[i] == R.id.biogrp) {
                    // "Saved messages" is the chat with oneself.
                    assertEquals(app.getSharedPreferences("login", Context.MODE_PRIVATE).getString("guid_id", ""), next.getStringExtra("guid_id"));
                }
            }
        }
    }

    /**
     * Opens a fresh socket for the user, asks "get info me" and returns its avatar field, which
     * the server reports as the string "null" before any upload.
     */
    private static String avatar(JSONObject me) throws Exception {
        return StubServer.ask(StubServer.client(me), "get info me", me).getString("avatar");
    }

    /** Delivers an image to the request the avatar row's dialog button started, and waits for its upload. */
    private static void pick(MainActivity main, ProfileFragment f, int button, String action, File image) throws Exception {
        // The avatar row opens a dialog whose two buttons choose the gallery or the camera.
        f.getView().findViewById(R.id.id_usr).performClick();
        ShadowDialog.getLatestDialog().findViewById(button).performClick();
        if (image == null) {
            // The camera is not granted yet: its explanation's Allow asks Android, and the grant opens the camera at once.
            VoiceTest.allow(main);
        }
        // The chosen button must have started an activity for a result with the expected action,
        // or the assertion fails here.
        ShadowActivity.IntentForResult request = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(action, request.intent.getAction());
        Bitmap picture = Bitmap.createBitmap(64, 64, Bitmap.Config.ARGB_8888);
        // For the camera the PNG is written to the path the fragment prepared (mCurrentPhotoPath);
        // for the gallery it goes to the file whose Uri is returned.
        try (FileOutputStream out = new FileOutputStream(image == null ? new File(f.mCurrentPhotoPath) : image)) {
            picture.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // A camera result carries no data because the photo is already in the prepared file, while
        // a gallery result carries the picked file's Uri.
        shadowOf(main).receiveResult(request.intent, Activity.RESULT_OK, image == null ? null : new Intent().setData(Uri.fromFile(image)));
        // Returns only after the progress dialog has closed, which is how the test knows the
        // upload has ended.
        StubServer.waitFor(() -> !AppUtils.progressDialog.isShowing());
    }

    @Test
    public void galleryOrCameraImageIsUploadedAsAvatar() throws Exception {
        JSONObject me = StubServer.logIn("Avatar", "avatar_" + StubServer.newPhone());
        StubServer.dropApp();
        // Only the gallery permission is granted, so the gallery button opens the picker at once,
        // while the camera goes through the permission prompt handled in pick.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions("android.permission.READ_MEDIA_IMAGES");
        try (ActivityController<MainActivity> c = Robolectric.buildActivity(MainActivity.class).setup()) {
            MainActivity main = c.get();
            ProfileFragment f = profile(main);
            StubServer.waitFor(() -> f.nameView.getText().toString().equals("Avatar"));
            // R.id.saveBtn is the gallery button here and must start ACTION_PICK.
            pick(main, f, R.id.saveBtn, Intent.ACTION_PICK, new File(main.getCacheDir(), "picked.png"));
            String picked = avatar(me);
            assertNotEquals("null", picked);
            // The camera writes the photo into the file the fragment made for it.
            pick(main, f, R.id.cancelButton, MediaStore.ACTION_IMAGE_CAPTURE, null);
            // The camera upload must replace the avatar set by the gallery upload, so the server's
            // value differs from the one read before it.
            assertNotEquals(picked, avatar(me));
        }
    }
}
