/*
 * Handles the socket's disconnect event (kind 0) and connect_error event (any other kind), as
 * bound in SocketManager.bindListeners. Both clear the manager's connected and joining flags.
 * Because reconnectEnabled is a final true, both also mark the manager reconnecting and post state
 * 0 to the ChatListFragment that owns the state listener. A disconnect then also posts state 2.
 */
package app.chat3;

import android.util.Log;

import app.chat.ChatListFragment;
import app.chat.ChatStateRunnable;

import com.bumptech.glide.manager.MultiModeCallback;

import io.socket.emitter.Emitter;

public final class SocketEventListener implements Emitter.Listener {
    public final int kind;
    public final SocketManager owner;

    public SocketEventListener(SocketManager owner, int kind) {
        this.kind = kind;
        this.owner = owner;
    }

    @Override
    public final void call(Object[] args) {
        // Arrow cases do not fall through, so each event runs only its own block.
        switch (kind) {
            case 0 -> {
                SocketManager socketManager = this.owner;
                Log.e("SOCKET", "DISCONNECTED");
                socketManager.connected = false;
                socketManager.joining = false;
                if (socketManager.reconnectEnabled) {
                    socketManager.reconnecting = true;
                    MultiModeCallback listener = socketManager.stateListener;
                    if (listener != null) {
                        ChatListFragment chatListFragment = (ChatListFragment) listener.owner;
                        chatListFragment.getActivity().runOnUiThread(new ChatStateRunnable(listener, 0));
                    }
                }
                // On a disconnect the fragment gets state 0 and then state 2, in that order, each
                // only when a state listener is set.
                MultiModeCallback listener2 = socketManager.stateListener;
                if (listener2 != null) {
                    ChatListFragment chatListFragment2 = (ChatListFragment) listener2.owner;
                    chatListFragment2.getActivity().runOnUiThread(new ChatStateRunnable(listener2, 2));
                }
            }
            default -> {
                SocketManager socketManager2 = this.owner;
                // With no arguments an empty string is logged after the colon; otherwise the first
                // argument's text is logged.
                Log.e("SOCKET", "CONNECT ERROR: " + (args.length > 0 ? args[0] : ""));
                socketManager2.connected = false;
                socketManager2.joining = false;
                if (socketManager2.reconnectEnabled) {
                    socketManager2.reconnecting = true;
                    MultiModeCallback listener3 = socketManager2.stateListener;
                    if (listener3 != null) {
                        ChatListFragment chatListFragment3 = (ChatListFragment) listener3.owner;
                        chatListFragment3.getActivity().runOnUiThread(new ChatStateRunnable(listener3, 0));
                    }
                }
            }
        }
    }
}
