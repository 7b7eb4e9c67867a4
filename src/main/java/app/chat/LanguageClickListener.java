/*
 * Handles taps on the language choices. Option 0 takes the device's system language, options 1 to
 * 3 pick "en", "ar" and "fa", and any other value picks "ckb". Each branch stores the code through
 * AppUtils.setAppLanguage and then starts SplashScreen as the root of a fresh task.
 */
package app.chat;

import android.content.Intent;
import android.content.res.Resources;
import android.view.View;

import app.chat.util.AppUtils;

import ir.belnerex.resal.LanguageActivity;
import ir.belnerex.resal.SplashScreen;

// Saves the chosen language and restarts the app from the splash screen.
public final class LanguageClickListener implements View.OnClickListener {
    public final LanguageActivity activity;
    /**
     * Fixed per button at construction; selects the language branch in onClick.
     */
    public final int option;

    public LanguageClickListener(LanguageActivity activity, int option) {
        this.option = option;
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        Intent intent;
        switch (this.option) {
            // Resources.getSystem() reads the system configuration, which ignores any locale
            // applied to the app's own resources, so this yields the device language.
            case 0: {
                // Option 0 stores the device's own language, a code such as "en", not a fixed
                // code; Locale.getDefault() holds the last choice (AppUtils.setAppLanguage sets it).
                String language = Resources.getSystem().getConfiguration().getLocales().get(0).getLanguage();
                AppUtils.setAppLanguage(activity.getApplicationContext(), language);
                intent = new Intent(activity, SplashScreen.class);
                // NEW_TASK together with CLEAR_TASK finishes every activity in the current task
                // before SplashScreen starts, so no screen inflated with the old language stays on
                // the back stack.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                activity.startActivity(intent);
                return;
            }
            case 1: {
                AppUtils.setAppLanguage(activity.getApplicationContext(), "en");
                intent = new Intent(activity, SplashScreen.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                activity.startActivity(intent);
                return;
            }
            case 2: {
                AppUtils.setAppLanguage(activity.getApplicationContext(), "ar");
                intent = new Intent(activity, SplashScreen.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                activity.startActivity(intent);
                return;
            }
            case 3: {
                AppUtils.setAppLanguage(activity.getApplicationContext(), "fa");
                intent = new Intent(activity, SplashScreen.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                activity.startActivity(intent);
                return;
            }
            // Reached for option 4 and for any other value, including negative ones.
            default: {
                AppUtils.setAppLanguage(activity.getApplicationContext(), "ckb");
                intent = new Intent(activity, SplashScreen.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                activity.startActivity(intent);
                return;
            }
        }
    }
}
