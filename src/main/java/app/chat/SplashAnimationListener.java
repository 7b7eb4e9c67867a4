/*
 * Ends the splash screen's fade-out animations by swapping layouts, and reaches the screen through
 * the owning SplashClickListener's owner field. Mode 0 hides layoutFirst, fades in layoutSecond
 * and fills termsText with the terms sentence, whose rules and privacy words become links handled
 * by UrlClickSpan 0 and 1. Any other mode hides layoutThird and fades in layoutFourth. Start and
 * repeat events do nothing.
 */
package app.chat;

import android.graphics.Color;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.TextView;
import ir.belnerex.resal.R;

public final class SplashAnimationListener implements Animation.AnimationListener {
    public final SplashClickListener owner;
    /**
     * Fixed at construction; selects which layout swap onAnimationEnd performs.
     */
    public final int mode;

    public SplashAnimationListener(SplashClickListener owner, int mode) {
        this.mode = mode;
        this.owner = owner;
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
                SplashClickListener listener = this.owner;
                listener.owner.layoutFirst.setVisibility(View.GONE);
                listener.owner.layoutSecond.setVisibility(View.VISIBLE);
                Animation fadeIn = AnimationUtils.loadAnimation(listener.owner, R.anim.fadein);
                listener.owner.layoutSecond.startAnimation(fadeIn);
                TextView termsView = listener.owner.findViewById(R.id.termsText);
                String rules = listener.owner.getString(R.string.rules);
                String privacy = listener.owner.getString(R.string.privacy_policy);
                String text = listener.owner.getString(R.string.terms_agreement, rules, privacy);
                SpannableString spannable = new SpannableString(text);
                int rulesStart = text.indexOf(rules);
                int rulesEnd = rules.length() + rulesStart;
                int privacyStart = text.indexOf(privacy);
                int privacyEnd = privacy.length() + privacyStart;
                UrlClickSpan rulesSpan = new UrlClickSpan(0);
                UrlClickSpan privacySpan = new UrlClickSpan(1);
                // Make the rules and privacy parts of the text clickable links
                spannable.setSpan(rulesSpan, rulesStart, rulesEnd, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                spannable.setSpan(privacySpan, privacyStart, privacyEnd, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                termsView.setText(spannable);
                // ClickableSpan taps reach onClick only through LinkMovementMethod; the
                // transparent highlight set next hides the tap background on the link.
                termsView.setMovementMethod(LinkMovementMethod.getInstance());
                termsView.setHighlightColor(Color.TRANSPARENT);
                return;
            }
            // Reached for mode 1 and for any other value.
            default: {
                SplashClickListener listener = this.owner;
                listener.owner.layoutThird.setVisibility(View.GONE);
                listener.owner.layoutFourth.setVisibility(View.VISIBLE);
                Animation fadeIn = AnimationUtils.loadAnimation(listener.owner, R.anim.fadein);
                listener.owner.layoutFourth.startAnimation(fadeIn);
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
