// Stand-in for AndroidX ListViewAutoScrollHelper under the name the app's files use (DispatchTask kind 5 is its scroll runnable).
package app.scroll;

import android.widget.ListView;

public final class AutoScroller {
    public final ScrollState scroller = new ScrollState();
    public final ListView target;
    public final ListView listView;
    public boolean animating;
    public boolean needsReset;
    public boolean needsCancel;

    public AutoScroller(ListView target) {
        this.target = target;
        listView = target;
    }

    /** True while the list can still scroll in the ramp's direction. */
    public final boolean shouldAnimate() {
        int direction = (int) Math.signum(scroller.deltaY);
        return direction != 0 && listView.canScrollList(direction);
    }
}
