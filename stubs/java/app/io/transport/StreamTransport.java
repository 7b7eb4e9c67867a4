// Stand-in for engine.io's WebSocket transport state under the name the app's files use.
package app.io.transport;

import io.socket.emitter.Emitter;

public class StreamTransport extends Emitter {
    public boolean writable;
}
