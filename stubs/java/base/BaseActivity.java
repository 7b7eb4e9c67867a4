// Stand-in for AppCompatActivity under the name the app's files use (also e.BaseActivity, e.h_2, compat/app.base.BaseActivity); hands the work on to androidx.appcompat.
package base;

import androidx.activity.OnBackPressedCallback;
import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.LifecycleOwner;

public class BaseActivity extends AppCompatActivity {

    public final BackDispatcher i() {
        return new BackDispatcher();
    }

    /** getOnBackPressedDispatcher() with addCallback as a(). */
    public final class BackDispatcher {
        public final void a(LifecycleOwner owner, OnBackPressedCallback callback) {
            getOnBackPressedDispatcher().addCallback(owner, callback);
        }
    }
}
