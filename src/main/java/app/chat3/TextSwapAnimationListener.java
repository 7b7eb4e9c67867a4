/*
 * Once the animation it listens to ends, sets the new text and slides it up into place from below.
 */
package app.chat3;

import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;

import com.aghajari.emojiview.view.AXEmojiTextView;

public final class TextSwapAnimationListener implements Animation.AnimationListener {
    public final AXEmojiTextView textView;
    public final String newText;

    public TextSwapAnimationListener(
            AXEmojiTextView textView, String newText) {
        this.textView = textView;
        this.newText = newText;
    }

    @Override
    public final void onAnimationRepeat(Animation animation) {
    }

    @Override
    public final void onAnimationStart(Animation animation) {
    }

    @Override
    public final void onAnimationEnd(Animation animation) {
        this.textView.setText(this.newText);
        TranslateAnimation translateAnimation =
                new TranslateAnimation(0.0f, 0.0f, this.textView.getHeight(), 0.0f);
        translateAnimation.setDuration(100L);
        translateAnimation.setFillAfter(true);
        this.textView.startAnimation(translateAnimation);
    }
}
