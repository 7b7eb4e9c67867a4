package app.chat2;

import android.view.View;

import animation.AnimationTask;

/**
 * Sets startMode to 1 on the task's config, then starts the task; every mode behaves alike.
 */
public final class AnimatorStartClickListener implements View.OnClickListener {
    public final AnimationTask animator;

    public final int mode;

    public AnimatorStartClickListener(AnimationTask anim, int b) {
        this.mode = b;
        this.animator = anim;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
	    switch(this.mode) {
		    case 0:
		    	AnimationTask a = this.animator;
		        Integer f = 1;
			    // startMode is assigned before start() is called.
			    a.config.startMode = f;
		        a.start();
			    return;
		    default:
			    AnimationTask a2 = this.animator;
			    Integer f2 = 1;
			    a2.config.startMode = f2;
			    a2.start();
	    }

    }
}
