/*
 * Shows and times out the typing label of a chat row, keyed by phone. Mode 0 sets the typing text
 * in the adapter, cancels any timeout pending for that key and posts a mode 1 runnable one second
 * later. Any other mode calls removeConversation for the key and drops its map entry. The owner's
 * target must be a SocketEventListener, which leads back to the ChatListFragment.
 */
package app.chat;

import ir.belnerex.resal.R;

public final class TypingRunnable implements Runnable {

    public final int mode;
    public final SocketEventTask owner;
    public final String phone;

    public TypingRunnable(SocketEventTask owner, String phone, int mode) {
        this.mode = mode;
        this.owner = owner;
        this.phone = phone;
    }

    @Override
    public final void run() {
        int currentMode = this.mode;
        String key = this.phone;
        switch (currentMode) {
            case 0:
                SocketEventTask task = this.owner;
                SocketEventListener listener = (SocketEventListener) task.target;
                listener.owner.chatAdapter.setTyping(key, listener.owner.getString(R.string.typing));
                ChatListFragment chatListFragment = listener.owner;
                // Each typing event pushes the timeout back; for example, events at 0 s and 0.6 s
                // cancel the first timeout, and mode 1 runs at 1.6 s.
                Runnable remove = chatListFragment.pendingRunnables.remove(key);
                if (remove != null) {
                    chatListFragment.uiHandler.removeCallbacks(remove);
                }
                // The new runnable keeps the same task and key, so mode 1 reaches the same page
                // and row.
                TypingRunnable typingStartRunnable = new TypingRunnable(task, key, 1);
                chatListFragment.pendingRunnables.put(key, typingStartRunnable);
                chatListFragment.uiHandler.postDelayed(typingStartRunnable, 1000L);
                break;
            default:
                SocketEventTask task2 = this.owner;
                SocketEventListener listener2 = (SocketEventListener) task2.target;
                ChatListFragment chatListFragment2 = listener2.owner;
                chatListFragment2.chatAdapter.removeConversation(key);
                // Removing the entry means a later typing event for this key finds no runnable to
                // cancel.
                chatListFragment2.pendingRunnables.remove(key);
                break;
        }
    }
}
