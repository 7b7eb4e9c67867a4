// Stand-in for the library scrolling view whose smoothScrollTo(y) CallbackTask kind 4 runs.
package app.core.anim;

import android.content.Context;
import android.widget.ScrollView;

public class ScrollingList extends ScrollView {
    public ScrollingList(Context context) {
        super(context);
    }

    public final void smoothScrollTo(int y) {
        smoothScrollTo(0, y);
    }
}
