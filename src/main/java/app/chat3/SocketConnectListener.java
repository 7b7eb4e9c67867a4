/*
 * Handles the socket's connect event, which SocketManager.bindListeners binds. It marks the
 * manager connected and no longer reconnecting, then reports the new state. Once join has stored a
 * payload, it announces the user again with "online" and "join". Last, it posts the same
 * DispatchRunnable that join posts when the client is already connected.
 */
package app.chat3;

import android.content.Context;
import android.util.Log;

import app.chat.ChatListFragment;
import app.chat.ChatStateRunnable;
import app.chat.util.AppUtils;
import app.core.anim.DispatchRunnable;

import com.bumptech.glide.manager.MultiModeCallback;

import org.json.JSONObject;

import io.socket.emitter.Emitter;

public final class SocketConnectListener implements Emitter.Listener {
    public final SocketManager manager;
    public final Context context;

    public SocketConnectListener(SocketManager manager, Context context) {
        this.manager = manager;
        this.context = context;
    }

    @Override
    public final void call(Object[] args) {
        Context context = this.context;
        SocketManager socketManager = this.manager;
        Log.e("SOCKET", "CONNECTED");
        socketManager.connected = true;
        socketManager.reconnecting = false;
        MultiModeCallback listener = socketManager.stateListener;
        if (listener != null) {
            // The listener's owner is cast to ChatListFragment, and the state update with code 3
            // runs on that fragment's activity UI thread.
            ChatListFragment chatListFragment = (ChatListFragment) listener.owner;
            chatListFragment.getActivity().runOnUiThread(new ChatStateRunnable(listener, 3));
        }
        // joinPayload only decides whether the events are sent; the object actually sent is a
        // fresh one filled with the login tokens.
        if (socketManager.joinPayload != null) {
            JSONObject payload = new JSONObject();
            try {
                AppUtils.putLoginTokens(context, payload);
            } catch (Exception e) {
                Log.e("SOCKET", "Token error", e);
            }
            socketManager.socket.emit("online", payload);
            socketManager.socket.emit("join", payload);
        }
        socketManager.mainHandler.post(new DispatchRunnable(17, socketManager));
    }
}
