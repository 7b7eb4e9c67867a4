/*
 * Replaces the activity's message list with a given page and scrolls one message, found by id, to
 * the middle of the view. It first lifts the view shown at that message's position in the old
 * list. It then stores the new paging state and list on the activity, and finally searches the new
 * list for the id.
 */
package app.chat;

import android.view.View;

import ir.belnerex.resal.MessageActivity;

import app.chat2.MessageAdapter;


import androidx.recyclerview.widget.LinearLayoutManager;

import model.MessageItem;

import java.util.ArrayList;

public final class ScrollToMessageTask implements Runnable {
    public final MessageActivity activity;
    public final String messageId;
    public final ArrayList messages;
    public final boolean hasMoreOlder;
    public final boolean hasMoreNewer;
    public final String firstId;
    public final String lastId;

    public ScrollToMessageTask(MessageActivity activity, String messageId, ArrayList messages, boolean hasMoreOlder, boolean hasMoreNewer, String firstId, String lastId) {
        this.activity = activity;
        this.messageId = messageId;
        this.messages = messages;
        this.hasMoreOlder = hasMoreOlder;
        this.hasMoreNewer = hasMoreNewer;
        this.firstId = firstId;
        this.lastId = lastId;
    }

    @Override
    public final void run() {
        int i;
        MessageAdapter messageAdapter = activity.messageAdapter;
        androidx.recyclerview.widget.RecyclerView.LayoutManager layoutManager = activity.messageList.getLayoutManager();
        MessageAdapter messageAdapter2 = activity.messageAdapter;
        // The position is looked up in the list the adapter still holds, because the replacement
        // happens only further down.
        View targetView = layoutManager.findViewByPosition(messageAdapter2.indexOfMessage(messageId));
        messageAdapter.getClass();
        MessageAdapter.animateLift(targetView);
        messages.size();
        activity.canLoadOlder = this.hasMoreOlder;
        activity.canLoadNewer = this.hasMoreNewer;
        activity.firstId = this.firstId;
        activity.lastId = this.lastId;
        MessageAdapter messageAdapter3 = activity.messageAdapter;
        // The adapter takes this ArrayList itself, and the paging ids above are overwritten even
        // when they are null.
        messageAdapter3.messages = messages;
        messageAdapter3.notifyDataSetChanged();
        // With an empty page, the visibility of the list and of the empty layout is left
        // unchanged.
        if (!messages.isEmpty()) {
            activity.messageList.setVisibility(View.VISIBLE);
            activity.emptyLayout.setVisibility(View.GONE);
            // A linear search by id: if the message is absent, i stays -1 and no scroll happens.
            int i2 = 0;
            while (true) {
                if (i2 >= messages.size()) {
                    i = -1;
                    break;
                } else if (((MessageItem) messages.get(i2)).id.equals(messageId)) {
                    i = i2;
                    break;
                } else {
                    i2++;
                }
            }
            if (i >= 0) {
                LinearLayoutManager linearLayoutManager = (LinearLayoutManager) activity.messageList.getLayoutManager();
                if (linearLayoutManager != null) {
                    // scroll the found message to the middle of the list
                    int height = activity.messageList.getHeight() / 2;
                    linearLayoutManager.scrollToPositionWithOffset(i, height);
                }
            }
        }
    }
}
