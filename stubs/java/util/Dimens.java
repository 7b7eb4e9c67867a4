// Stand-in for the emoji library's dp helper used by the emoji grid.
package util;

import android.content.Context;
import android.content.res.Resources;

public final class Dimens {

    public static int density = Resources.getSystem().getDisplayMetrics().densityDpi;

    public static int dpToPx(Context context, float value) {
        return (int) (value * context.getResources().getDisplayMetrics().density);
    }
}
