package app.emoji.ui;

import android.view.View;

import recycler.BaseViewHolder;

/**
 * Wraps a FrameLayout whose first child is an AXEmojiImageView.
 */
public final class EmojiHolder extends BaseViewHolder {
    public EmojiHolder(View view) {
        super(view);
    }
}
