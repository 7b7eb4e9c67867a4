/*
 * Holds the empty full-width row that EmojiGridAdapter places at position 0.
 */
package app.emoji.ui;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public final class SpacerHolder extends RecyclerView.ViewHolder {
    public SpacerHolder(View view) {
        super(view);
    }
}
