package app.chat2;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.cardview.widget.CardView;

import com.aghajari.emojiview.view.AXEmojiTextView;

import recycler.BaseViewHolder;

public final class ContactViewHolder extends BaseViewHolder {
    public ImageView avatarView;
    public AXEmojiTextView nameView;
    public AXEmojiTextView statusView;

    public CardView onlineBadge;
    public RelativeLayout container;



    public ContactViewHolder(View v) {
        super(v);
    }
}
