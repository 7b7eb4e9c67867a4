/*
 * Applies one loaded batch of chats to ChatListFragment. It first records the load state. If
 * listVisible is still set, it treats the batch as the first page: it hides the shimmer, picks the
 * empty or list view, and installs the adapter or replaces its items. Otherwise a non-empty batch
 * is appended to the existing adapter.
 */
package app.chat;

import android.view.View;

import java.util.ArrayList;

import org.json.JSONObject;

import app.chat2.ChatListAdapter;
import app.model.ChatItem;

public final class ListUpdateTask implements Runnable {
    public final ChatListFragment owner;
    public final boolean first;
    public final JSONObject raw;
    public final ArrayList<ChatItem> list;

    public ListUpdateTask(
                   ChatListFragment owner,
                   boolean first,
                   JSONObject raw,
                   ArrayList<ChatItem> list) {
        this.owner = owner;
        this.first = first;
        this.raw = raw;
        this.list = list;
    }

    @Override
    public final void run() {
        ChatListFragment chatListFragment = owner;
        // chatLoading is cleared, and first and raw are copied onto the fragment before any view
        // work.
        chatListFragment.chatLoading = false;
        chatListFragment.chatLoadFirstTime = first;
        chatListFragment.pendingChatPayload = raw;

        if (chatListFragment.listVisible) {
            // listVisible is reset so the next batch takes the append branch below.
            chatListFragment.listVisible = false;
            chatListFragment.shimmerLayout.stopShimmer();
            chatListFragment.shimmerLayout.setVisibility(View.GONE);

            if (list.isEmpty()) {
                chatListFragment.emptyLayout.setVisibility(View.VISIBLE);
                chatListFragment.chatList.setVisibility(View.GONE);
            } else {
                chatListFragment.emptyLayout.setVisibility(View.GONE);
                chatListFragment.chatList.setVisibility(View.VISIBLE);
            }

            // The adapter is built once, then reused by swapping its items and calling notifyDataSetChanged().
            if (chatListFragment.chatAdapter == null) {
                chatListFragment.chatAdapter = new ChatListAdapter(
                        list,
                        chatListFragment.getContext(),
                        chatListFragment.loginPrefs.getString("guid_id", ""));
                chatListFragment.chatList.setAdapter(chatListFragment.chatAdapter);
            } else {
                chatListFragment.chatAdapter.items = list;
                chatListFragment.chatAdapter.notifyDataSetChanged();
            }
        } else if (!list.isEmpty() && chatListFragment.chatAdapter != null) {
            // New rows go after the current ones. With 20 items shown and a batch of 10, start is
            // 20 and rows 20 to 29 are announced as inserted. An empty batch, or no adapter yet,
            // changes nothing.
            int start = chatListFragment.chatAdapter.items.size();
            chatListFragment.chatAdapter.items.addAll(list);
            chatListFragment.chatAdapter.notifyItemRangeInserted(start, list.size());
        }
    }
}
