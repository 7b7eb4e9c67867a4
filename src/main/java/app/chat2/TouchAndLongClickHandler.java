package app.chat2;

import android.view.MotionEvent;
import android.view.View;

import com.google.android.material.sidesheet.SideSheetBehavior;

import app.chat3.TextTouchCallback;

import ir.belnerex.resal.MessageActivity;

/**
 * target is a MessageAdapter for touch callbacks and a SideSheetBehavior for long clicks; the
 * other type throws ClassCastException.
 */
public final class TouchAndLongClickHandler implements TextTouchCallback, View.OnLongClickListener {
    public final Object target;
    public final int index;
    public final int mode;

    public TouchAndLongClickHandler(Object val, int i, int b) {
        this.mode = b;
        this.target = val;
        this.index = i;
    }

    @Override // app.chat3.TextTouchCallback
    public void onTextTouched(MotionEvent e) {
	    // Every mode opens the message menu at the touch's raw screen coordinates.
	    switch (this.mode) {
		    case 0: MessageAdapter adapter = (MessageAdapter) this.target;

		    float rawX = e.getRawX();
		    float rawY = e.getRawY();
		    MessageActivity activity = adapter.contextActivity;
		    adapter.showMessageMenu(this.index, activity, rawX, rawY);
		    return;
		    default:
			    MessageAdapter adapter2 = (MessageAdapter) this.target;
			    float rawX2 = e.getRawX();
			    float rawY2 = e.getRawY();
			    MessageActivity activity2 = adapter2.contextActivity;
			    adapter2.showMessageMenu(this.index, activity2, rawX2, rawY2);
	    }
    }

    @Override // View.OnLongClickListener
    public boolean onLongClick(View v) {
        SideSheetBehavior behavior = (SideSheetBehavior) this.target;
        int i = this.index;
        behavior.setState(i);
        // Returning true consumes the long click, so no regular click follows.
        return true;
    }
}
