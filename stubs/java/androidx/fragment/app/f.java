// Stand-in for the fragment transition internal that ends a view transition (b.endViewTransition(c), then d.e()) under the name the app's files use.
package androidx.fragment.app;

import android.view.View;
import android.view.ViewGroup;

public final class f {
    public final ViewGroup b;
    public final View c;
    public final Done d;

    public f(ViewGroup container, View view, Done done) {
        b = container;
        c = view;
        d = done;
    }

    /** What runs once the transition has ended. */
    public interface Done {
        void e();
    }
}
