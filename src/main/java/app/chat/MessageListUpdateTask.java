package app.chat;

import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;

import ir.belnerex.resal.MessageActivity;

import app.chat2.MessageAdapter;


import java.util.ArrayList;

/**
 * Applies one loaded page of messages on the UI thread. isInitialLoad wins over isOlderPage, which
 * wins over isNewerPage; with none set, only isLoading changes.
 */
public final class MessageListUpdateTask implements Runnable {
    public final MessageActivity activity;
    public final boolean isInitialLoad;
    public final boolean hasMoreOlder;
    public final boolean hasMoreNewer;
    public final String firstId;
    public final String lastId;
    public final ArrayList messages;
    public final boolean isOlderPage;
    public final boolean isNewerPage;

    public MessageListUpdateTask(MessageActivity messageActivity, boolean z, boolean z2, boolean z3, String str, String str2, ArrayList arrayList, boolean z4, boolean z5) {
        this.activity = messageActivity;
        this.isInitialLoad = z;
        this.hasMoreOlder = z2;
        this.hasMoreNewer = z3;
        this.firstId = str;
        this.lastId = str2;
        this.messages = arrayList;
        this.isOlderPage = z4;
        this.isNewerPage = z5;
    }

    @Override
    public final void run() {
        MessageActivity messageActivity = this.activity;
        // Cleared before any branch, so a result with no flags set still ends the loading state.
        messageActivity.isLoading = false;
        ArrayList arrayList = this.messages;
        boolean z = this.isInitialLoad;
        boolean z2 = this.hasMoreOlder;
        boolean z3 = this.hasMoreNewer;
        String str = this.firstId;
        String str2 = this.lastId;
        if (z) {
            messageActivity.isLoadingOlder = false;
            messageActivity.isRefreshing = false;
            messageActivity.canLoadOlder = z2;
            messageActivity.canLoadNewer = z3;
            // An initial load takes both cursors as given, even null. The paging branches below
            // keep the old cursor when the new one is null.
            messageActivity.firstId = str;
            messageActivity.lastId = str2;
            messageActivity.loadingShimmer.stopShimmer();
            messageActivity.loadingShimmer.setVisibility(View.GONE);
            MessageAdapter messageAdapter = messageActivity.messageAdapter;
            // The adapter now holds this same list object, so later prepends and appends change it
            // in place.
            messageAdapter.messages = arrayList;
            messageAdapter.notifyDataSetChanged();
            if (arrayList.isEmpty()) {
                messageActivity.emptyLayout.setVisibility(View.VISIBLE);
                messageActivity.messageList.setVisibility(View.GONE);
                return;
            } else {
                messageActivity.emptyLayout.setVisibility(View.GONE);
                messageActivity.messageList.setVisibility(View.VISIBLE);
                // Scrolls to the last index, which is valid because this branch has a non-empty
                // list.
                messageActivity.messageList.scrollToPosition(messageActivity.messageAdapter.messages.size() - 1);
                return;
            }
        }
        boolean z4 = this.isOlderPage;
        // Captures the first visible row and its top offset before the insert, so the same message
        // stays on screen.
        if (z4) {
            messageActivity.canLoadOlder = z2;
            if (str != null) {
                messageActivity.firstId = str;
            }
            if (!arrayList.isEmpty()) {
                LinearLayoutManager linearLayoutManager = (LinearLayoutManager) messageActivity.messageList.getLayoutManager();
                int firstVisible;
                int top;
                if (linearLayoutManager != null) {
                    firstVisible = linearLayoutManager.findFirstVisibleItemPosition();
                    View view = linearLayoutManager.findViewByPosition(firstVisible);
                    top = view != null ? view.getTop() : 0;
                } else {
                    firstVisible = 0;
                    top = 0;
                }
                MessageAdapter messageAdapter2 = messageActivity.messageAdapter;
                messageAdapter2.messages.addAll(0, arrayList);
                messageAdapter2.notifyItemRangeInserted(0, arrayList.size());
                // The shifted rows are bound again, so their listeners take their new positions.
                messageAdapter2.notifyItemRangeChanged(arrayList.size(), messageAdapter2.messages.size() - arrayList.size());
                if (linearLayoutManager != null) {
                    // keep the previously visible item in place after prepending
                    int size = arrayList.size() + firstVisible;
                    // The prepended count shifts the old first row: with row 3 on top and 10
                    // messages added, it becomes row 13 at the same top offset.
                    linearLayoutManager.scrollToPositionWithOffset(size, top);
                    return;
                }
                return;
            }
            return;
        }
        if (this.isNewerPage) {
            messageActivity.canLoadNewer = z3;
            if (str2 != null) {
                messageActivity.lastId = str2;
            }
            if (!arrayList.isEmpty()) {
                LinearLayoutManager linearLayoutManager2 = (LinearLayoutManager) messageActivity.messageList.getLayoutManager();
                if (linearLayoutManager2 != null) {
                    linearLayoutManager2.findLastVisibleItemPosition();
                }
                MessageAdapter messageAdapter3 = messageActivity.messageAdapter;
                messageAdapter3.getClass();
                if (!arrayList.isEmpty()) {
                    int size2 = messageAdapter3.messages.size();
                    // New messages are appended at the end, and the notified range starts at the
                    // old size.
                    messageAdapter3.messages.addAll(arrayList);
                    messageAdapter3.notifyItemRangeInserted(size2, arrayList.size());
                }
            }
        }
    }
}
