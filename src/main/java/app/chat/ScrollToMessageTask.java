package app.chat;

import android.view.View;

import ir.belnerex.resal.MessageActivity;

import app.chat2.MessageAdapter;


import androidx.recyclerview.widget.LinearLayoutManager;

import model.MessageItem;

import java.util.ArrayList;

/**
 * Jumps to one message: it highlights the row in the current list, then replaces the list with the
 * page around that message and centres it.
 */
public final class ScrollToMessageTask implements Runnable {
    public final MessageActivity activity;
    public final String messageId;
    public final ArrayList messages;
    public final boolean hasMoreOlder;
    public final boolean hasMoreNewer;
    public final String firstId;
    public final String lastId;

    public ScrollToMessageTask(MessageActivity messageActivity, String str, ArrayList arrayList, boolean z, boolean z2, String str2, String str3) {
        this.activity = messageActivity;
        this.messageId = str;
        this.messages = arrayList;
        this.hasMoreOlder = z;
        this.hasMoreNewer = z2;
        this.firstId = str2;
        this.lastId = str3;
    }

    @Override
    public final void run() {
        int i;
        MessageActivity messageActivity = this.activity;
        MessageAdapter messageAdapter = messageActivity.messageAdapter;
        androidx.recyclerview.widget.RecyclerView.LayoutManager layoutManager = messageActivity.messageList.getLayoutManager();
        MessageAdapter messageAdapter2 = messageActivity.messageAdapter;
        String str = this.messageId;
        // The index is looked up in the list before it is replaced, so the bounce applies to the
        // old rows.
        View targetView = layoutManager.findViewByPosition(messageAdapter2.indexOfMessage(str));
        messageAdapter.getClass();
        MessageAdapter.animateLift(targetView);
        ArrayList arrayList = this.messages;
        arrayList.size();
        // Paging state is replaced unconditionally here, including null cursors.
        messageActivity.canLoadOlder = this.hasMoreOlder;
        messageActivity.canLoadNewer = this.hasMoreNewer;
        messageActivity.firstId = this.firstId;
        messageActivity.lastId = this.lastId;
        MessageAdapter messageAdapter3 = messageActivity.messageAdapter;
        messageAdapter3.messages = arrayList;
        messageAdapter3.notifyDataSetChanged();
        // An empty result leaves the visibility of the list and the empty layout untouched.
        if (!arrayList.isEmpty()) {
            messageActivity.messageList.setVisibility(View.VISIBLE);
            messageActivity.emptyLayout.setVisibility(View.GONE);
            int i2 = 0;
            while (true) {
                if (i2 >= arrayList.size()) {
                    i = -1;
                    break;
                } else if (((MessageItem) arrayList.get(i2)).id.equals(str)) {
                    i = i2;
                    break;
                } else {
                    i2++;
                }
            }
            if (i >= 0) {
                LinearLayoutManager linearLayoutManager = (LinearLayoutManager) messageActivity.messageList.getLayoutManager();
                if (linearLayoutManager != null) {
                    // scroll the found message to the middle of the list
                    int height = messageActivity.messageList.getHeight() / 2;
                    // Offset is half the list height, so a 1200 px list places the item 600 px
                    // from the top.
                    linearLayoutManager.scrollToPositionWithOffset(i, height);
                }
            }
        }
    }
}
