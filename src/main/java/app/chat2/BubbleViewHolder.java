package app.chat2;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import com.aghajari.emojiview.view.AXEmojiTextView;

import androidx.recyclerview.widget.RecyclerView;

/** The views of one chat_list_item row. */
public final class BubbleViewHolder extends RecyclerView.ViewHolder {
    public TextView labelName, labelTime;
    public AXEmojiTextView textMessageBody, textReply, textHeader;
    public ImageView imageStatusIcon, imageAvatarLeft, imageAvatarRight, imageMedia, imageOverlay;
    public CardView cardBubble, cardActions, cardMedia;
    public RelativeLayout layoutContent;

    public BubbleViewHolder(View itemView) {
        super(itemView);
    }
}
