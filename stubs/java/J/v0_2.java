// Stand-in for AndroidX core WindowInsetsCompat.Impl under the name the app's files use; f(type) = getInsets(type).
package J;

import androidx.core.graphics.Insets;
import androidx.core.view.WindowInsetsCompat;

public final class v0_2 {
    public final WindowInsetsCompat b;

    public v0_2(WindowInsetsCompat insets) {
        b = insets;
    }

    public final Sides f(int typeMask) {
        return new Sides(b.getInsets(typeMask));
    }

    /** Insets with fields a..d = left, top, right, bottom. */
    public static final class Sides {
        public final int a, b, c, d;

        Sides(Insets insets) {
            a = insets.left;
            b = insets.top;
            c = insets.right;
            d = insets.bottom;
        }
    }
}
