/*
 * Applies a page of messages to MessageActivity in one of three modes, checked in order. An
 * initial load replaces the adapter's list, an older page is prepended while the scroll position
 * is held, and a newer page is appended. Each mode also stores paging state: the canLoad flags and
 * the first and last ids. When no flag is set, only isLoading is cleared.
 */
package app.chat;

import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;

import ir.belnerex.resal.MessageActivity;

import app.chat2.MessageAdapter;


import java.util.ArrayList;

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

    public MessageListUpdateTask(MessageActivity activity, boolean isInitialLoad, boolean hasMoreOlder, boolean hasMoreNewer, String firstId, String lastId, ArrayList messages, boolean isOlderPage, boolean isNewerPage) {
        this.activity = activity;
        this.isInitialLoad = isInitialLoad;
        this.hasMoreOlder = hasMoreOlder;
        this.hasMoreNewer = hasMoreNewer;
        this.firstId = firstId;
        this.lastId = lastId;
        this.messages = messages;
        this.isOlderPage = isOlderPage;
        this.isNewerPage = isNewerPage;
    }

    @Override
    public final void run() {
        // isLoading is cleared before any branch, so it is reset even when the page is empty or no
        // mode flag is set.
        activity.isLoading = false;
        if (isInitialLoad) {
            activity.isLoadingOlder = false;
            activity.isRefreshing = false;
            activity.canLoadOlder = hasMoreOlder;
            activity.canLoadNewer = hasMoreNewer;
            activity.firstId = firstId;
            activity.lastId = lastId;
            activity.loadingShimmer.stopShimmer();
            activity.loadingShimmer.setVisibility(View.GONE);
            MessageAdapter messageAdapter = activity.messageAdapter;
            // The adapter takes this very ArrayList, so later prepends and appends on the adapter
            // change the same list this task holds.
            messageAdapter.messages = messages;
            messageAdapter.notifyDataSetChanged();
            if (messages.isEmpty()) {
                activity.emptyLayout.setVisibility(View.VISIBLE);
                activity.messageList.setVisibility(View.GONE);
                return;
            } else {
                activity.emptyLayout.setVisibility(View.GONE);
                activity.messageList.setVisibility(View.VISIBLE);
                activity.messageList.scrollToPosition(activity.messageAdapter.messages.size() - 1);
                return;
            }
        }
        if (this.isOlderPage) {
            activity.canLoadOlder = hasMoreOlder;
            // A null firstId keeps the old value, so a page without one does not erase where
            // paging stopped.
            if (firstId != null) {
                activity.firstId = firstId;
            }
            if (!messages.isEmpty()) {
                // The first visible position and its top pixel offset are read before the insert,
                // because inserting at index 0 shifts every position.
                LinearLayoutManager linearLayoutManager = (LinearLayoutManager) activity.messageList.getLayoutManager();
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
                MessageAdapter messageAdapter2 = activity.messageAdapter;
                // The page is inserted at index 0 in its own order, ahead of all current rows.
                messageAdapter2.messages.addAll(0, messages);
                messageAdapter2.notifyItemRangeInserted(0, messages.size());
                // The shifted rows are bound again, so their listeners take their new positions.
                messageAdapter2.notifyItemRangeChanged(messages.size(), messageAdapter2.messages.size() - messages.size());
                if (linearLayoutManager != null) {
                    // keep the previously visible item in place after prepending
                    int size = messages.size() + firstVisible;
                    linearLayoutManager.scrollToPositionWithOffset(size, top);
                    return;
                }
                return;
            }
            return;
        }
        if (this.isNewerPage) {
            // A newer page updates only canLoadNewer and a non-null lastId, and leaves the
            // older-side state alone.
            activity.canLoadNewer = hasMoreNewer;
            if (lastId != null) {
                activity.lastId = lastId;
            }
            if (!messages.isEmpty()) {
                LinearLayoutManager linearLayoutManager2 = (LinearLayoutManager) activity.messageList.getLayoutManager();
                if (linearLayoutManager2 != null) {
                    linearLayoutManager2.findLastVisibleItemPosition();
                }
                MessageAdapter messageAdapter3 = activity.messageAdapter;
                messageAdapter3.getClass();
                if (!messages.isEmpty()) {
                    // Rows are appended after the old last index: a list of 30 with 10 new rows
                    // inserts at positions 30 to 39. Existing positions do not change, so no
                    // scroll correction is made.
                    int size2 = messageAdapter3.messages.size();
                    messageAdapter3.messages.addAll(messages);
                    messageAdapter3.notifyItemRangeInserted(size2, messages.size());
                }
            }
        }
    }
}
