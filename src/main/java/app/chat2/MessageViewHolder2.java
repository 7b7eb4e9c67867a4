package app.chat2;

import android.view.View;

import androidx.cardview.widget.CardView;

import com.aghajari.emojiview.view.AXEmojiTextView;

import recycler.BaseViewHolder;

public final class MessageViewHolder2 extends BaseViewHolder {
    public AXEmojiTextView titleView;
    public AXEmojiTextView messageView;
    public AXEmojiTextView timeView;
    public AXEmojiTextView unreadView;
    public CardView card;
    public MessageViewHolder2(View v) {
        super(v);
    }

}
