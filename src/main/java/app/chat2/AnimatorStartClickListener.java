/*
 * Starts an AnimationTask on click after setting its config.startMode to 1; the case 0 and default
 * branches do the same thing, so mode does not change the outcome.
 */
package app.chat2;

import android.view.View;

import animation.AnimationTask;

public final class AnimatorStartClickListener implements View.OnClickListener {
    public final AnimationTask animator;

    public final int mode;

    public AnimatorStartClickListener(AnimationTask animator, int mode) {
        this.mode = mode;
        this.animator = animator;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
	    switch(this.mode) {
		    case 0:
		    	AnimationTask task = this.animator;
			    // startMode is written on every click before start(), so any value left in the
			    // shared config by an earlier run is replaced.
			    task.config.startMode = 1;
		        task.start();
			    return;
		    default:
			    AnimationTask taskDefault = this.animator;
			    taskDefault.config.startMode = 1;
			    taskDefault.start();
	    }

    }
}
