// Stand-in for the fragment transition internal that ends a view transition (container.endViewTransition(view), then
// done.complete()); DispatchTask kind 19 runs it.
package androidx.fragment.app;

import android.view.View;
import android.view.ViewGroup;

public final class ViewTransitionEnd {
    public final ViewGroup container;
    public final View view;
    public final Done done;

    public ViewTransitionEnd(ViewGroup container, View view, Done done) {
        this.container = container;
        this.view = view;
        this.done = done;
    }

    /** What runs once the transition has ended. */
    public interface Done {
        void complete();
    }
}
