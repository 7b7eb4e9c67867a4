package app.chat2;

import android.view.View;

import model.MessageItem;

/**
 * Target of a message's big animated emoji; actionType 0 is the emoji-only bubble's views
 * (imageRead, textEmojiA), anything else the text bubble's (imageEdited, textMessage).
 * BackgroundTask 3 shows the downloaded emoji; updateEmojiView is the failure path.
 */
public final class EmojiViewUpdater {
    public final MessageAdapter adapter;
    public final MessageViewHolder holder;
    public final MessageItem message;
    public final int actionType;

    public EmojiViewUpdater(MessageAdapter adapter, MessageViewHolder holder, MessageItem message, int actionType) {
        this.adapter = adapter;
        this.holder = holder;
        this.message = message;
        this.actionType = actionType;
    }

    /**
     * The emoji could not be had: the placeholder goes and the emoji shows as text.
     */
    public final void updateEmojiView(String name, String reason) {
        if (actionType == 0) {
            holder.imageRead.setVisibility(View.GONE);
            holder.shimmerText.setVisibility(View.GONE);
            holder.textEmojiLarge.setVisibility(View.GONE);
            holder.textEmojiA.setVisibility(View.VISIBLE);
        } else {
            holder.imageEdited.setVisibility(View.GONE);
            holder.shimmerBody.setVisibility(View.GONE);
            holder.textEmojiSmall.setVisibility(View.GONE);
            holder.textMessage.setVisibility(View.VISIBLE);
        }
    }
}
