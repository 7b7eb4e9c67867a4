/*
 * Plays a short press effect on a view or shows the soft keyboard, chosen by mode. Mode 0 moves
 * the view down 3 px and shrinks it to 98.5 percent over 90 ms. Its end action then runs a mode 1
 * instance that restores the view over 130 ms. Any other mode asks InputMethodManager to show the
 * keyboard for the view.
 */
package app.chat2;

import android.view.View;
import android.view.inputmethod.InputMethodManager;

import androidx.core.content.ContextCompat;

public final class PressAnimationRunnable implements Runnable {

    public final int mode;
    public final View view;

    public PressAnimationRunnable(View view, int mode) {
        this.mode = mode;
        this.view = view;
    }

    @Override
    public final void run() {
	    switch(this.mode) {
	    	case 0:
	    		View v = this.view;
			    v.animate()
			    .translationY(3.0F)
			    .scaleX(0.985F)
			    .scaleY(0.985F)
			    .setDuration(90L)
			    .withEndAction(new PressAnimationRunnable(v, 1))
			    .start();
			    return;
		    case 1:
		    	this.view.animate()
			    .translationY(0.0F)
			    .scaleX(1.0F)
			    .scaleY(1.0F)
			    .setDuration(130L)
			    .start();
			    return;
		    default:
			    View target = this.view;
			    InputMethodManager imm =
					    ContextCompat.getSystemService(target.getContext(), InputMethodManager.class);
			    imm.showSoftInput(target, InputMethodManager.SHOW_IMPLICIT);
	    }
    }
}
