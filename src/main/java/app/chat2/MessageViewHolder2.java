package app.chat2;

import android.view.View;

import androidx.cardview.widget.CardView;

import com.aghajari.emojiview.view.AXEmojiTextView;

import h0.j0_2;

public final class MessageViewHolder2 extends j0_2 {
    public AXEmojiTextView titleView;
    public AXEmojiTextView messageView;
    public AXEmojiTextView timeView;
    public AXEmojiTextView unreadView;
    public CardView card;
    public MessageViewHolder2(View v) {
        super(v);
    }

}
