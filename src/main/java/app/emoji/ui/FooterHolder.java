package app.emoji.ui;

import android.view.View;

import recycler.BaseViewHolder;

/**
 * Adds nothing to BaseViewHolder beyond wrapping the given view.
 */
public final class FooterHolder extends BaseViewHolder {
    public FooterHolder(View view) {
        super(view);
    }
}
