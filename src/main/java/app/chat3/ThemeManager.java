/*
 * Stores the night-mode choice in a private "theme" preferences file and pushes it to
 * AppCompatDelegate. One shared instance serves every caller.
 */
package app.chat3;

import android.content.Context;
import android.content.SharedPreferences;

import androidx.appcompat.app.AppCompatDelegate;

/** Keeps the chosen light/dark mode (theme_mode: 1 light, 2 dark, unset follows the system) and applies it. */
public final class ThemeManager {
    private static ThemeManager instance;
    public final SharedPreferences prefs;

    private ThemeManager(Context context) {
        // Only the application context is used, so the singleton does not hold the activity that
        // first asked for it.
        prefs = context.getApplicationContext().getSharedPreferences("theme", Context.MODE_PRIVATE);
    }

    public static synchronized ThemeManager getInstance(Context context) {
        if (instance == null) {
            instance = new ThemeManager(context);
        }
        return instance;
    }

    public static ThemeManager forContext(Context context) {
        return getInstance(context);
    }

    /** Called before setContentView. */
    public void apply() {
        setThemeMode(prefs.getInt("theme_mode", AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM));
    }

    public void applyTheme() {
        apply();
    }

    public static void setThemeMode(int mode) {
        // The mode is set only when it differs, because a change to AppCompatDelegate's default
        // night mode can recreate running activities.
        if (AppCompatDelegate.getDefaultNightMode() != mode) {
            AppCompatDelegate.setDefaultNightMode(mode);
        }
    }
}
