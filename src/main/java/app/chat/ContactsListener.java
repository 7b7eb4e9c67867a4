package app.chat;

import android.view.View;

import androidx.core.widget.NestedScrollView;

import app.chat.ui.PermissionCallback;
import app.chat.util.AppUtils;
import app.chat3.SocketManager;

import org.json.JSONObject;

/**
 * Reloads and shuffles the contact names, then starts the name rotation only when more than
 * VALUES_COUNT (5) names were found. On the chat list's scroll view it asks for the next page of
 * chats near the bottom.
 */
public final class ContactsListener implements NestedScrollView.OnScrollChangeListener, PermissionCallback {

    public final ChatListFragment fragment;

    public ContactsListener(ChatListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onGranted() {
        ChatListFragment chatListFragment = this.fragment;
        chatListFragment.contactNames = chatListFragment.loadContactNames();
        chatListFragment.shuffleContacts();
        if (chatListFragment.contactNames.length > ChatListFragment.VALUES_COUNT) {
            chatListFragment.showNextContact();
        }
    }

    /**
     * Less than one screen above the bottom, emits "get list chat" for the page after the kept
     * cursor, when the last page said has_more (chatLoadFirstTime) and no request is out.
     */
    @Override
    public void onScrollChange(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
        ChatListFragment chatListFragment = this.fragment;
        View content = v.getChildAt(0);
        if (content == null || content.getHeight() - scrollY - v.getHeight() >= v.getHeight()) return;
        if (!chatListFragment.chatLoadFirstTime || chatListFragment.chatLoading) return;
        JSONObject payload = new JSONObject();
        try {
            AppUtils.putLoginTokens(chatListFragment.getContext(), payload);
            payload.put("limit", 14);
            payload.put("cursor", chatListFragment.pendingChatPayload);
        } catch (Exception e) {
            e.printStackTrace();
            return;
        }
        chatListFragment.chatLoading = true;
        SocketManager.getInstance(chatListFragment.getContext()).socket.emit("get list chat", new Object[]{payload});
    }
}
