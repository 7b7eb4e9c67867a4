/*
 * Serves two unrelated callbacks with one object whose target is cast at each use. A text touch
 * opens the adapter's message menu for item index at the touch's raw screen position. A long click
 * sets a SideSheetBehavior to the state held in index. So the target must match the callback the
 * object is registered for.
 */
package app.chat2;

import android.view.MotionEvent;
import android.view.View;

import com.google.android.material.sidesheet.SideSheetBehavior;

import app.chat3.TextTouchCallback;

public final class TouchAndLongClickHandler implements TextTouchCallback, View.OnLongClickListener {
    public final Object target;
    public final int index;
    public final int mode;

    public TouchAndLongClickHandler(Object target, int index, int mode) {
        this.mode = mode;
        this.target = target;
        this.index = index;
    }

    @Override // app.chat3.TextTouchCallback
    public void onTextTouched(MotionEvent e) {
	    switch (this.mode) {
		    case 0:
			    MessageAdapter adapter0 = (MessageAdapter) this.target;
			    // Raw coordinates are relative to the screen, not to the touched view.
			    adapter0.showMessageMenu(this.index, adapter0.contextActivity, e.getRawX(), e.getRawY());
			    return;
		    default:
			    MessageAdapter adapterDefault = (MessageAdapter) this.target;
			    adapterDefault.showMessageMenu(this.index, adapterDefault.contextActivity, e.getRawX(), e.getRawY());
	    }
    }

    @Override // View.OnLongClickListener
    public boolean onLongClick(View v) {
        SideSheetBehavior behavior = (SideSheetBehavior) this.target;
        behavior.setState(this.index);
        // Returning true consumes the long click, so no ordinary click follows it.
        return true;
    }
}
