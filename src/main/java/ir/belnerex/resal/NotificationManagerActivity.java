/*
 * Notification settings screen with three checkboxes backed by the string keys "Notification",
 * "NotificationNewMessage" and "NotificationOnline" in the "login" preferences. Each box is
 * checked when its value is "ok" and cleared for any other value. Changes go to
 * NotificationSwitchListener with the preferences and kinds 0 to 2, and the back button uses
 * ClickListener kind 8.
 */
package ir.belnerex.resal;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.widget.CheckBox;

import app.chat.NotificationSwitchListener;

import app.chat.util.AppUtils;

import app.chat3.ThemeManager;

import app.common.ClickListener;

import androidx.appcompat.app.AppCompatActivity;

public class NotificationManagerActivity extends AppCompatActivity {

    // --- UI References ---
    public CheckBox notificationCheckBox, newMessageCheckBox, onlineCheckBox;

    @Override
    public final void attachBaseContext(Context newBase) {
        SharedPreferences prefs = newBase.getSharedPreferences("login", MODE_PRIVATE);
        String lang = prefs.getString("app_lang", "default");

        if (!lang.equals("default"))
            super.attachBaseContext(AppUtils.setAppLanguage(newBase, lang));
        else
            super.attachBaseContext(newBase);
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ThemeManager.getInstance(this).applyTheme();
        setContentView(R.layout.activity_notification);

        SharedPreferences prefs = getSharedPreferences("login", MODE_PRIVATE);

        notificationCheckBox = findViewById(R.id.checkBoxArba);
        newMessageCheckBox = findViewById(R.id.checkBoxchm);
        onlineCheckBox = findViewById(R.id.checkBoxsok);

        // A missing key reads as "ok", so every box starts checked until something else is stored.
        if (prefs.getString("Notification", "ok").equals("ok")) {
            notificationCheckBox.setChecked(true);
        } else {
            notificationCheckBox.setChecked(false);
        }

        if (prefs.getString("NotificationNewMessage", "ok").equals("ok")) {
            newMessageCheckBox.setChecked(true);
        } else {
            newMessageCheckBox.setChecked(false);
        }

        if (prefs.getString("NotificationOnline", "ok").equals("ok")) {
            onlineCheckBox.setChecked(true);
        } else {
            onlineCheckBox.setChecked(false);
        }

        // The listeners are attached after the initial setChecked calls, so restoring the stored
        // state does not fire them.
        notificationCheckBox.setOnCheckedChangeListener(new NotificationSwitchListener(prefs, 0));
        newMessageCheckBox.setOnCheckedChangeListener(new NotificationSwitchListener(prefs, 1));
        onlineCheckBox.setOnCheckedChangeListener(new NotificationSwitchListener(prefs, 2));

        findViewById(R.id.back).setOnClickListener(new ClickListener(8, this));
    }

}
