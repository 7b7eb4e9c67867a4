// Stand-in for the emoji library's dp helpers.
package y0;

import android.content.Context;

public final class DisplayUtils {

    public static int dp(Context context, float value) {
        return (int) (value * context.getResources().getDisplayMetrics().density);
    }

    public static int dpRounded(Context context, float value) {
        return Math.round(value * context.getResources().getDisplayMetrics().density);
    }
}
