// Stand-in for Google Play services' PlatformVersion check (Android O or later).
package app.platform;

import android.os.Build;

public final class SdkLevel {
    public static boolean isSupported() {
        return Build.VERSION.SDK_INT >= 26;
    }
}
