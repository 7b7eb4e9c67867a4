// Stand-in for AndroidX core OnApplyWindowInsetsListener under the name the app's files use; registered through insets.InsetsHelper.
package J;

import android.view.View;

public interface q_2 {
    x0_2 t(View view, x0_2 insets);
}
