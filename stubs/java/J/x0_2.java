// Stand-in for AndroidX core WindowInsetsCompat under the name the app's files use; field a is its impl.
package J;

import androidx.core.view.WindowInsetsCompat;

public final class x0_2 {
    public final v0_2 a;

    public x0_2(WindowInsetsCompat insets) {
        a = new v0_2(insets);
    }
}
