package app.chat;

import ir.belnerex.resal.R;

public final class TypingStopRunnable implements Runnable {

    public final int mode;
    public final SocketEventTask owner;
    public final String phone;

    public TypingStopRunnable(SocketEventTask owner, String phone, int mode) {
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
                listener.owner.chatRepository.setTyping(key, listener.owner.getString(R.string.typing));
                ChatListFragment chatListFragment = listener.owner;
                Runnable remove = chatListFragment.pendingRunnables.remove(key);
                if (remove != null) {
                    chatListFragment.uiHandler.removeCallbacks(remove);
                }
                TypingStopRunnable typingStopRunnable = new TypingStopRunnable(task, key, 1);
                chatListFragment.pendingRunnables.put(key, typingStopRunnable);
                chatListFragment.uiHandler.postDelayed(typingStopRunnable, 1000L);
                break;
            default:
                SocketEventTask task2 = this.owner;
                SocketEventListener listener2 = (SocketEventListener) task2.target;
                ChatListFragment chatListFragment2 = listener2.owner;
                chatListFragment2.chatRepository.removeConversation(key);
                chatListFragment2.pendingRunnables.remove(key);
                break;
        }
    }
}
