// Stand-in for ActivityCompat.shouldShowRequestPermissionRationale (API <31 path) under the name the app's files use.
package permissions;

import android.app.Activity;

public final class PermissionRationaleBase {
    public static boolean shouldShowRationale(Activity activity, String permission) {
        return activity.shouldShowRequestPermissionRationale(permission);
    }
}
