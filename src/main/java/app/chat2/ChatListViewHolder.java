package app.chat2;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import com.aghajari.emojiview.view.AXEmojiTextView;

import androidx.recyclerview.widget.RecyclerView;

/** The views of one chat_list_item row: name, last message, date, unread count, avatar, online dot, verified badge, seen tick and media thumbnail. */
public final class ChatListViewHolder extends RecyclerView.ViewHolder {
    public TextView dateText, unreadCountText;
    public AXEmojiTextView nameText, lastMessageText, mediaTypeText;
    public ImageView avatarImage, imageAvatarLeft, verifiedBadge, seenTick, mediaThumbnail;
    public CardView onlineDot, unreadBadge, mediaCard;
    public RelativeLayout layoutContent;

    public ChatListViewHolder(View itemView) {
        super(itemView);
    }
}
