// Stand-in for AndroidX ViewDragHelper under the name the app's files use (also app.drag.DragHelper, drag.DragHelper); hands the work on to androidx.customview.
package R;

import android.content.Context;
import android.view.MotionEvent;
import android.view.ViewGroup;

import androidx.customview.widget.ViewDragHelper;

public class e_2 {
    public final ViewDragHelper helper;
    /** touch slop */
    public int b;

    public e_2(Context context, ViewGroup parent, ViewDragHelper.Callback callback) {
        helper = ViewDragHelper.create(parent, callback);
        b = helper.getTouchSlop();
    }

    /** continueSettling(true) */
    public final boolean f() {
        return helper.continueSettling(true);
    }

    public final boolean continueSettling() {
        return f();
    }

    public final boolean p(MotionEvent event) {
        return helper.shouldInterceptTouchEvent(event);
    }

    public final void j(MotionEvent event) {
        helper.processTouchEvent(event);
    }

    public final void setDragState(int state) {
        if (state == ViewDragHelper.STATE_IDLE) {
            helper.abort();
        }
    }
}
