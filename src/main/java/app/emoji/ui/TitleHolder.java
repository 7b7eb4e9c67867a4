/*
 * Holds a category title row; EmojiGridAdapter binds titles by checking for this type.
 */
package app.emoji.ui;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public final class TitleHolder extends RecyclerView.ViewHolder {
    public TitleHolder(View view) {
        super(view);
    }
}
