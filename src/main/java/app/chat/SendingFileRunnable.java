/*
 * Shows a typing label for one chat-list conversation and removes it later. The fragment's
 * pendingRunnables map, keyed by phone, holds at most one pending removal per conversation.
 */
package app.chat;

import ir.belnerex.resal.R;

/**
 * The chat list's answer to "sending file": mode 0 shows the typing label for the conversation
 * keyed by phone and schedules a mode 1 run one second later, which removes it again.
 */
public final class SendingFileRunnable implements Runnable {

    public final int mode;
    public final SocketEventTask owner;
    public final String phone;

    public SendingFileRunnable(SocketEventTask owner, String phone, int mode) {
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
                // The task's target must be a SocketEventListener, as it is for SocketEventTask
                // kind 8.
                SocketEventListener listener = (SocketEventListener) task.target;
                listener.owner.chatAdapter.setTyping(key, listener.owner.getString(R.string.typing));
                ChatListFragment chatListFragment = listener.owner;
                // The earlier pending removal is cancelled before a new one is posted, so repeated
                // events extend the label instead of stacking timers. For example, events at 0 ms
                // and 600 ms leave the label until 1600 ms.
                Runnable remove = chatListFragment.pendingRunnables.remove(key);
                if (remove != null) {
                    chatListFragment.uiHandler.removeCallbacks(remove);
                }
                SendingFileRunnable typingStopRunnable = new SendingFileRunnable(task, key, 1);
                chatListFragment.pendingRunnables.put(key, typingStopRunnable);
                chatListFragment.uiHandler.postDelayed(typingStopRunnable, 1000L);
                break;
            default:
                SocketEventTask task2 = this.owner;
                SocketEventListener listener2 = (SocketEventListener) task2.target;
                ChatListFragment chatListFragment2 = listener2.owner;
                chatListFragment2.chatAdapter.removeConversation(key);
                // The entry is dropped after the removal runs, so a later mode 0 run finds nothing
                // to cancel.
                chatListFragment2.pendingRunnables.remove(key);
                break;
        }
    }
}
