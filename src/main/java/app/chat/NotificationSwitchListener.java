/*
 * Persists the state of one notification switch as the string "ok" when checked or "no" when
 * unchecked, written on every change.
 */
package app.chat;

import android.content.SharedPreferences;
import android.widget.CompoundButton;

public final class NotificationSwitchListener implements CompoundButton.OnCheckedChangeListener {
  public final SharedPreferences preferences;
  // Selects which notification preference this switch writes.
  public final int option;

  @Override
  public final void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
    // Option 0 writes "Notification" and 1 writes "NotificationNewMessage"; any other value,
    // including negatives, writes "NotificationOnline".
    switch (this.option) {
      case 0:
        if (isChecked) {
          // Each write opens a fresh editor, and apply returns without waiting for the disk write.
          preferences.edit().putString("Notification", "ok").apply();
          return;
        }
        preferences.edit().putString("Notification", "no").apply();
        return;
      case 1:
        if (isChecked) {
          preferences.edit().putString("NotificationNewMessage", "ok").apply();
          return;
        }
        preferences.edit().putString("NotificationNewMessage", "no").apply();
        return;
      default:
        if (isChecked) {
          preferences.edit().putString("NotificationOnline", "ok").apply();
          return;
        }
        preferences.edit().putString("NotificationOnline", "no").apply();
        return;
    }
  }

  public NotificationSwitchListener(SharedPreferences preferences, int option) {
    this.option = option;
    this.preferences = preferences;
  }
}
