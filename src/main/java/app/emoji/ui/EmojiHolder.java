/*
 * Wraps an emoji cell; EmojiGridAdapter binds emojis by checking for this type.
 */
package app.emoji.ui;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public final class EmojiHolder extends RecyclerView.ViewHolder {
    public EmojiHolder(View view) {
        super(view);
    }
}
