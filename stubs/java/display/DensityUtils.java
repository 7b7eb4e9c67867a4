// Stand-in for the emoji library's dp helper used by the keyboard-height listener.
package display;

import android.content.Context;
import android.os.Build;

public final class DensityUtils {

    public static final int VERSION_FLAG = Build.VERSION.SDK_INT;

    public static int toPixels(Context context, float value) {
        return (int) (value * context.getResources().getDisplayMetrics().density);
    }
}
