// Stand-in for the emoji library's dp helper under its obfuscated name.
package y0;

import android.content.Context;

public final class d_2 {

    public static int b(Context context, float value) {
        return DisplayUtils.dp(context, value);
    }
}
