// Stand-in for the emoji library's popup layout: shows the emoji keyboard panel in place of the soft keyboard.
package com.aghajari.emojiview.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import A0.AnimView;

import app.core.anim.DispatchRunnable;
import app.core.anim.EmojiPopupHolder;
import app.core.anim.EmojiPopupLayout;

import emojisearch.EmojiSearchView;

public class AXEmojiPopupLayout extends FrameLayout {

    public EmojiPopupLayout g;
    /** Spacer kept at the keyboard height while i is set. */
    public View h;
    public boolean i;
    public EmojiPopupHolder j;
    public EmojiSearchView searchView;
    public AnimView keyboard;

    public AXEmojiPopupLayout(Context context) {
        super(context);
    }

    public AXEmojiPopupLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Sets up the panel with the given keyboard; it stays hidden until e(). */
    public void d(AnimView keyboard) {
        this.keyboard = keyboard;
        g = new EmojiPopupLayout(this, keyboard);
        j = new EmojiPopupHolder(this);
        g.rootView = j.anchor;
        post(new DispatchRunnable(0, this));
    }

    public void setSearchView(EmojiSearchView searchView) {
        this.searchView = searchView;
    }

    /** Shows the panel; with the soft keyboard up, the height listener takes its height and hides it. */
    public void e() {
        // Brings the pages up to date with the recents, which another keyboard may have changed.
        keyboard.pager.getAdapter().notifyDataSetChanged();
        g.layoutParams.height = g.resolveHeight(g.lastKeyboardHeight);
        g.pendingShow = g.keyboardVisible;
        g.applyPendingShow();
    }

    /** Hides the panel. */
    public void c() {
        removeView(g);
        g.popupVisible = false;
        g.pendingShow = false;
    }
}
