package app.chat;

import app.chat.ui.PermissionCallback;
import app.scroll.ScrollCallback;

/**
 * Reloads and shuffles the contact names, then starts the name rotation only when more than
 * VALUES_COUNT (5) names were found.
 */
public final class ContactsListener implements ScrollCallback, PermissionCallback {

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
}
