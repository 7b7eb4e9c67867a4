// Stand-in for ActivityCompat.shouldShowRequestPermissionRationale (API 32 path) under the name the app's files use.
package permissions;

import android.app.Activity;

public final class PermissionRationale32 {
    public static boolean shouldShowRationale(Activity activity, String permission) {
        return activity.shouldShowRequestPermissionRationale(permission);
    }
}
