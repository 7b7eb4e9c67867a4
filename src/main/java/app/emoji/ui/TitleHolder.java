package app.emoji.ui;

import android.view.View;

import recycler.BaseViewHolder;

/**
 * Wraps a FrameLayout whose first child is the category-title TextView.
 */
public final class TitleHolder extends BaseViewHolder {
    public TitleHolder(View view) {
        super(view);
    }
}
