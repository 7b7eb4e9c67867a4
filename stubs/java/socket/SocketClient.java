// Stand-in for socket.io's client Socket under the names the app's files use (emit/h, on/m,
// connect/q); hands the work on to io.socket.client.Socket.
package socket;

import events.Emitter;
import io.socket.client.Socket;
import io.socket.emitter.Emitter.Listener;

public class SocketClient extends Emitter {
    public volatile boolean connected;
    public final Socket socket;

    public SocketClient(Socket socket) {
        this.socket = socket;
        socket.on(Socket.EVENT_CONNECT, args -> {
            connected = true;
            fire(Socket.EVENT_CONNECT, args);
        });
        socket.on(Socket.EVENT_DISCONNECT, args -> {
            connected = false;
            fire(Socket.EVENT_DISCONNECT, args);
        });
    }

    @Override
    public synchronized void on(String event, Listener listener) {
        if (!socket.hasListeners(event)) {
            socket.on(event, args -> fire(event, args));
        }
        super.on(event, listener);
    }

    public void m(String event, Listener listener) {
        on(event, listener);
    }

    public void emit(String event, Object... args) {
        socket.emit(event, args);
    }

    public void h(String event, Object... args) {
        emit(event, args);
    }

    public void connect() {
        socket.connect();
    }

    public void q() {
        connect();
    }
}
