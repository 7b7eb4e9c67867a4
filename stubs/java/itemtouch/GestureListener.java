// Stand-in for ItemTouchHelper.ItemTouchHelperGestureListener under the name the app's files use; rows here are only swiped, so a long press selects nothing.
package itemtouch;

import android.view.GestureDetector;
import android.view.MotionEvent;

public final class GestureListener extends GestureDetector.SimpleOnGestureListener {
    public final ItemTouchHelper helper;
    public boolean shouldReactToLongPress = true;

    public GestureListener(ItemTouchHelper helper) {
        this.helper = helper;
    }

    @Override
    public boolean onDown(MotionEvent e) {
        return true;
    }
}
