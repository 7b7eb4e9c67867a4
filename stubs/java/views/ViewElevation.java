// Stand-in for ViewCompat getZ/setZ under the name the app's files use.
package views;

import android.view.View;

public final class ViewElevation {
    public static float getZ(View view) {
        return view.getZ();
    }

    public static void setZ(View view, float z) {
        view.setZ(z);
    }
}
