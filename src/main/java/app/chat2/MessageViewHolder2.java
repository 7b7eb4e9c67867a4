package app.chat2;

import android.view.View;

import androidx.cardview.widget.CardView;

import com.aghajari.emojiview.view.AXEmojiTextView;

import androidx.recyclerview.widget.RecyclerView;

public final class MessageViewHolder2 extends RecyclerView.ViewHolder {
    public AXEmojiTextView titleView;
    public AXEmojiTextView messageView;
    public AXEmojiTextView timeView;
    public AXEmojiTextView unreadView;
    public CardView card;
    public MessageViewHolder2(View v) {
        super(v);
    }

}
