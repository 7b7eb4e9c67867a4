/*
 * Keeps one process-wide chat socket and the flags that describe it. The constructor sets up
 * endless reconnection and binds the connect, disconnect and connect_error listeners. Those
 * listeners update connected, reconnecting and joining and report states to the ChatListFragment
 * that owns stateListener. join stores the payload, then either connects or, if the client is
 * already connected, posts the follow-up at once; after a connect, the connect listener sends
 * "online" and "join". emit sends only while isConnected holds.
 */
package app.chat3;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import app.chat.ChatListFragment;
import app.chat.ChatStateRunnable;
import app.core.anim.DispatchRunnable;
import events.Emitter;
import io.socket.client.IO;
import socket.SocketClient;
import socket.SocketProvider;

import com.bumptech.glide.manager.MultiModeCallback;

import java.net.URISyntaxException;
import java.util.LinkedList;
import java.util.function.Predicate;

import org.json.JSONObject;

public final class SocketManager {
    public static SocketManager instance;
    /**
     * Set by join; while it is non-null, each connect event sends "online" and "join".
     */
    public JSONObject joinPayload;
    public boolean joining;
    /**
     * Its owner is cast to ChatListFragment wherever a state is reported.
     */
    public MultiModeCallback stateListener;
    public SocketClient socket;
    public final Handler mainHandler = new Handler(Looper.getMainLooper());
    public boolean connected = false;
    public boolean reconnecting = false;
    public final boolean reconnectEnabled = true;
    public final LinkedList pendingEvents = new LinkedList();

    public SocketManager(Context context) {
        this.joining = false;
        try {
            IO.Options options = new IO.Options();
            // Integer.MAX_VALUE attempts keeps the client retrying. Waits start at 1000 ms and are
            // capped at 5000 ms, and a connection attempt times out after 10000 ms.
            options.reconnectionAttempts = Integer.MAX_VALUE;
            options.reconnectionDelay = 1000L;
            options.reconnectionDelayMax = 5000L;
            options.timeout = 10000L;
            this.socket = SocketProvider.create(options);
            bindListeners(context.getApplicationContext());
        } catch (URISyntaxException e) {
            Log.e("SOCKET", "Socket URI error", e);
        }
    }

    /**
     * The first caller's context creates the instance; later contexts are ignored.
     */
    public static synchronized SocketManager getInstance(Context context) {
        SocketManager socketManager;
        synchronized (SocketManager.class) {
            try {
                if (instance == null) {
                    instance = new SocketManager(context.getApplicationContext());
                }
                socketManager = instance;
            } catch (Throwable th) {
                throw th;
            }
        }
        return socketManager;
    }

    public final void join(JSONObject payload) {
        this.joinPayload = payload;
        SocketClient client = this.socket;
        if (client == null) {
            return;
        }
        // An already connected client gets no connect call; the follow-up that the connect
        // listener would post runs now instead.
        if (client.connected) {
            this.connected = true;
            this.reconnecting = false;
            this.mainHandler.post(new DispatchRunnable(17, this));
            return;
        }
        this.reconnecting = false;
        MultiModeCallback listener = this.stateListener;
        if (listener != null) {
            ChatListFragment chatListFragment = (ChatListFragment) listener.owner;
            chatListFragment.getActivity().runOnUiThread(new ChatStateRunnable(listener, 1));
        }
        // Once the connection opens, SocketConnectListener emits the join events.
        this.socket.connect();
    }

    public final void emit(String event, JSONObject payload) {
        // A call made while disconnected returns without sending or keeping the event.
        if (!isConnected()) {
            return;
        }
        this.socket.emit(event, payload);
    }

    /** Takes off the shared socket each listener that owned picks, e.g. those holding a closed screen. */
    public final void removeListeners(Predicate<Object> owned) {
        socket.listenerMap.values().forEach(listeners -> listeners.removeIf(owned));
    }

    public final boolean isConnected() {
        SocketClient client;
        // The manager's flag and the client's own flag must both be true.
        return this.connected && (client = this.socket) != null && client.connected;
    }

    public final void bindListeners(Context context) {
        Emitter emitter = this.socket;
        if (emitter == null) {
            return;
        }
        emitter.on("connect", new SocketConnectListener(this, context));
        this.socket.on("disconnect", new SocketEventListener(this, 0));
        this.socket.on("connect_error", new SocketEventListener(this, 1));
    }
}
