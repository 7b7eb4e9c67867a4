package app.emoji.ui;

import android.view.View;

import recycler.BaseViewHolder;

/**
 * Adds nothing to BaseViewHolder beyond wrapping the given view.
 */
public final class PlaceholderHolder extends BaseViewHolder {
    public PlaceholderHolder(View view) {

        super(view);
    }
}
