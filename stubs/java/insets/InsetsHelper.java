// Stand-in for ViewCompat.setOnApplyWindowInsetsListener under the name the app's files use (also compat.ViewCompatHelper); hands the work on to androidx.core.
package insets;

import android.view.View;

import androidx.core.view.ViewCompat;

import J.q_2;
import J.x0_2;

public final class InsetsHelper {

    public static void setOnApplyWindowInsetsListener(View view, q_2 listener) {
        ViewCompat.setOnApplyWindowInsetsListener(view, listener == null ? null
                : (v, insets) -> listener.t(v, new x0_2(insets)).a.b);
    }
}
