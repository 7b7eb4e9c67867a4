/*
 * Forwards chat socket events to the UI thread. call runs outside the main thread, so it wraps the
 * event arguments in a SocketEventTask, with a code chosen by kind, and posts it with
 * runOnUiThread. An event for a page that is no longer added is dropped before getActivity is
 * used.
 */
package app.chat;

import io.socket.emitter.Emitter;

public final class SocketEventListener implements Emitter.Listener {

    /**
     * Page whose activity runs the tasks; TypingRunnable reads it back through
     * SocketEventTask.target.
     */
    public final ChatListFragment owner;
    /**
     * Kinds 0 to 6 map to task codes 8, 9, 10, 12, 13, 14 and 15; any other kind, such as the 7
     * registered for "typing", maps to 16.
     */
    public final int kind;

    public SocketEventListener(ChatListFragment owner, int kind) {
        this.kind = kind;
        this.owner = owner;
    }

    @Override
    public final void call(Object... args) {
        // An event already on its way when the page of a MainActivity that is gone (e.g.
        // recreated) dropped its listeners is ignored.
        if (!owner.isAdded()) return;
        // The isAdded check above ensures getActivity is not null for every branch below.
        switch (kind) {
            case 0:
                owner.getActivity().runOnUiThread(new SocketEventTask(this, 8, args));
                break;
            case 1:
                owner.getActivity().runOnUiThread(new SocketEventTask(this, 9, args));
                break;
            case 2:
                owner.getActivity().runOnUiThread(new SocketEventTask(this, 10, args));
                break;
            case 3:
                owner.getActivity().runOnUiThread(new SocketEventTask(this, 12, args));
                break;
            case 4:
                owner.getActivity().runOnUiThread(new SocketEventTask(this, 13, args));
                break;
            case 5:
                owner.getActivity().runOnUiThread(new SocketEventTask(this, 14, args));
                break;
            case 6:
                owner.getActivity().runOnUiThread(new SocketEventTask(this, 15, args));
                break;
            default:
                owner.getActivity().runOnUiThread(new SocketEventTask(this, 16, args));
                break;
        }
    }
}
