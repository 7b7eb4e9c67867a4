// Stand-in for socket.io's connection error under the name the app's files use.
package app.core;

import io.socket.client.SocketIOException;

public class ConnectionError extends SocketIOException {
    public ConnectionError(String message) {
        super(message);
    }
}
