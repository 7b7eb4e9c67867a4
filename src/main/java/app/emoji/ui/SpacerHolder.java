package app.emoji.ui;

import android.view.View;

import recycler.BaseViewHolder;

/**
 * Wraps the full-width blank row shown at grid position 0.
 */
public final class SpacerHolder extends BaseViewHolder {
    public SpacerHolder(View view) {
        super(view);
    }
}
