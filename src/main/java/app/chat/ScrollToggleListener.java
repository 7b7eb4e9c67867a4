/*
 * Keeps the last scroll position in lastScroll[0], a one-element array the caller supplies so the
 * value survives between callbacks.
 */
package app.chat;

import android.view.ViewTreeObserver;

import ir.belnerex.resal.MainActivity;

/**
 * Slides MainActivity.bottomBar off-screen on scroll down and back on scroll up.
 */
public final class ScrollToggleListener implements ViewTreeObserver.OnScrollChangedListener {

    public final int[] lastScroll;
    public final SearchFragment owner;

    public ScrollToggleListener(SearchFragment owner, int[] lastScroll) {
        this.owner = owner;
        this.lastScroll = lastScroll;
    }

    @Override
    public final void onScrollChanged() {
        int currentY = this.owner.scrollView.getScrollY();
        int[] lastScroll = this.lastScroll;

        // Moves of one pixel or less are ignored. Scrolling from 100 to 150 hides the bar only
        // when it sits at 0, and scrolling from 150 to 120 shows it only when it is shifted down.
        if (Math.abs(currentY - lastScroll[0]) > 1) {
            if (currentY > lastScroll[0] && MainActivity.bottomBar.getTranslationY() == 0f)
                MainActivity.bottomBar.animate().translationY(MainActivity.bottomBar.getHeight()).setDuration(300).start();
            else if (currentY < lastScroll[0] && MainActivity.bottomBar.getTranslationY() > 0f)
                MainActivity.bottomBar.animate().translationY(0f).setDuration(300).start();
        }

        // Updated on every callback, including the ignored small moves.
        lastScroll[0] = currentY;

    }
}
