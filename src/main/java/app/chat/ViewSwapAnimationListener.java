/*
 * Chains splash-screen layout swaps at the end of an animation. target is typed Object, and what
 * it holds depends on mode. In mode 0 it is a TaskRunnable whose target is a CodeCheckListener.
 * Otherwise it is the CodeCheckListener itself, as CodeCheckListener passes it with mode 1. Mode 0
 * hides layoutFourth and starts fade_out on layoutThird; other modes hide layoutSecond and fade in
 * layoutFifth. Start and repeat events do nothing.
 */
package app.chat;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import ir.belnerex.resal.R;

public final class ViewSwapAnimationListener implements Animation.AnimationListener {
    public final int mode;
    /**
     * A mode paired with the wrong target type fails with ClassCastException in onAnimationEnd.
     */
    public final Object target;

    public ViewSwapAnimationListener(int mode, Object target) {
        this.mode = mode;
        this.target = target;
    }

    private final void ignoreFirstRepeat(Animation animation) {
    }
    private final void ignoreSecondRepeat(Animation animation) {
    }
    private final void ignoreFirstStart(Animation animation) {
    }
    private final void ignoreSecondStart(Animation animation) {
    }

    public void onAnimationEnd(Animation animation) {
        switch (this.mode) {
            case 0: {
                TaskRunnable task = (TaskRunnable) this.target;
                ((CodeCheckListener) task.target).screen.layoutFourth.setVisibility(View.GONE);
                ((CodeCheckListener) task.target).screen.layoutThird.setVisibility(View.VISIBLE);
                Animation nextAnimation = AnimationUtils.loadAnimation(((CodeCheckListener) task.target).screen, R.anim.fade_out);
                ((CodeCheckListener) task.target).screen.layoutThird.startAnimation(nextAnimation);
                return;
            }
            default: {
                CodeCheckListener listener = (CodeCheckListener) this.target;
                // The outgoing layout is set GONE before the next one is made visible and
                // animated, so only one of the two is laid out.
                listener.screen.layoutSecond.setVisibility(View.GONE);
                listener.screen.layoutFifth.setVisibility(View.VISIBLE);
                Animation nextAnimation = AnimationUtils.loadAnimation(listener.screen, R.anim.fadein);
                listener.screen.layoutFifth.startAnimation(nextAnimation);
                return;
            }
        }
    }

    public void onAnimationRepeat(Animation animation) {
        switch (this.mode) {
            case 0:
                break;
            default:
        }

    }

    public void onAnimationStart(Animation animation) {
        switch (this.mode) {
            case 0:
                break;
            default:
        }

    }
}
