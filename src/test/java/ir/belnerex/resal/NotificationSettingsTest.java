/*
 * Toggles the three check boxes in NotificationManagerActivity, checks the values saved in the
 * login preferences, and sends one push through ResalFirebaseMessagingService.handleIntent with
 * notifications off and again with them on. The service is set up once and reused, so each
 * handleIntent call reads the preferences as they stand at that point.
 */
package ir.belnerex.resal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import ir.belnerex.resal.app.ResalFirebaseMessagingService;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** The three notification switches are kept as "ok"/"no", and the push service stays silent while notifications are off. */
@RunWith(RobolectricTestRunner.class)
public class NotificationSettingsTest {
    @Test
    public void switchesPersistAndPushHonoursThem() {
        Context app = RuntimeEnvironment.getApplication();
        SharedPreferences login = app.getSharedPreferences("login", Context.MODE_PRIVATE);
        NotificationManager shown = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        ResalFirebaseMessagingService push = Robolectric.setupService(ResalFirebaseMessagingService.class);
        // A push for a plain text message from guid 9; the same intent is delivered both times.
        Intent message = new Intent().putExtra("guid_id", "9").putExtra("message_id", "90").putExtra("name", "Bob")
                .putExtra("avatar", "null").putExtra("verify", "no").putExtra("text", "hi").putExtra("model", "text").putExtra("reply", "null");
        try (ActivityController<NotificationManagerActivity> c = Robolectric.buildActivity(NotificationManagerActivity.class).setup()) {
            NotificationManagerActivity a = c.get();
            // All three boxes start ticked when nothing has been saved yet.
            assertTrue(a.notificationCheckBox.isChecked() && a.newMessageCheckBox.isChecked() && a.onlineCheckBox.isChecked());
            a.notificationCheckBox.performClick();
            a.newMessageCheckBox.performClick();
            a.onlineCheckBox.performClick();
            // The back button finishes the activity, and the values are checked only after it has
            // closed.
            a.findViewById(R.id.back).performClick();
            assertTrue(a.isFinishing());
        }
        assertEquals("no", login.getString("Notification", ""));
        assertEquals("no", login.getString("NotificationNewMessage", ""));
        assertEquals("no", login.getString("NotificationOnline", ""));
        push.handleIntent(message);
        // Nothing is posted while Notification is "no".
        assertEquals(0, shadowOf(shown).size());
        try (ActivityController<NotificationManagerActivity> c = Robolectric.buildActivity(NotificationManagerActivity.class).setup()) {
            NotificationManagerActivity a = c.get();
            assertFalse(a.notificationCheckBox.isChecked() || a.newMessageCheckBox.isChecked() || a.onlineCheckBox.isChecked());
            // Only the main switch is turned back on; new message and online stay "no".
            a.notificationCheckBox.performClick();
        }
        assertEquals("ok", login.getString("Notification", ""));
        push.handleIntent(message);
        // With the main switch back on, the same push now posts a notification.
        assertTrue(shadowOf(shown).size() > 0);
    }
}
