// Stand-in for the emoji library's keyboard cell: shows one emoji drawn by EmojiCache and hands taps to its EmojiHost.
package com.aghajari.emojiview.view;

import android.content.Context;
import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;

import emojimodel.EmojiItem;
import host.EmojiHost;
import v0.EmojiCache;

public class AXEmojiImageView extends AppCompatImageView implements View.OnClickListener, View.OnLongClickListener {

    /** Receives clicks and long clicks. */
    public EmojiHost s;
    /** True on the recents page. */
    public boolean t;
    public EmojiItem emoji;
    public boolean showVariants = true;

    public AXEmojiImageView(Context context) {
        super(context);
        setOnClickListener(this);
        setOnLongClickListener(this);
    }

    public void setEmoji(EmojiItem emoji) {
        this.emoji = emoji;
        setContentDescription(emoji.key);
        setImageBitmap(EmojiCache.get(emoji.key));
    }

    public void setShowVariants(boolean showVariants) {
        this.showVariants = showVariants;
    }

    @Override
    public void onClick(View view) {
        if (s != null && emoji != null) {
            s.onEmojiClick(this, emoji, t);
        }
    }

    @Override
    public boolean onLongClick(View view) {
        return s != null && emoji != null && showVariants && s.onEmojiLongClick(this, emoji);
    }
}
