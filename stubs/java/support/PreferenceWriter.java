// Stand-in for Firebase's SharedPreferencesQueue: values are stored under key in preferences, each followed by separator.
package support;

import android.content.SharedPreferences;

import java.util.ArrayDeque;

public final class PreferenceWriter {
    public final ArrayDeque<String> values = new ArrayDeque<>();
    public final SharedPreferences preferences;
    public final String key;
    public final String separator;

    public PreferenceWriter(SharedPreferences preferences, String key, String separator) {
        this.preferences = preferences;
        this.key = key;
        this.separator = separator;
    }
}
