/*
 * Holds the views of one contact row. The constructor only passes the view up, and
 * ContactsAdapter.onCreateViewHolder fills these fields after inflating.
 */
package app.chat2;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.cardview.widget.CardView;

import com.aghajari.emojiview.view.AXEmojiTextView;

import androidx.recyclerview.widget.RecyclerView;

public final class ContactViewHolder extends RecyclerView.ViewHolder {
    public ImageView avatarView;
    public AXEmojiTextView nameView;
    public AXEmojiTextView statusView;

    public CardView onlineBadge;
    public RelativeLayout container;



    public ContactViewHolder(View v) {
        super(v);
    }
}
