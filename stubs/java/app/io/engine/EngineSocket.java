// Stand-in for engine.io's Socket state under the name the app's files use; the live socket is
// io.socket.engineio.client.Socket.
package app.io.engine;

import io.socket.emitter.Emitter;

import java.util.logging.Logger;

public class EngineSocket extends Emitter {
    public static final Logger logger = Logger.getLogger(EngineSocket.class.getName());
    public int readyState;
    public boolean upgrading;
    public Object transport;

    public static void setTransport(EngineSocket socket, Object transport) {
        socket.transport = transport;
    }

    public void onClose(String reason, Exception error) {
        readyState = 4;
        emit("close", reason, error);
    }

    public void flush() {
        emit("flush");
    }
}
