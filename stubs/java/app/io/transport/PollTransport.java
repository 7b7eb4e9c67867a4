// Stand-in for engine.io's polling transport state under the name the app's files use.
package app.io.transport;

import io.socket.emitter.Emitter;

import java.util.logging.Logger;

public class PollTransport extends Emitter {
    public static final Logger logger = Logger.getLogger(PollTransport.class.getName());
    public int readyState;
    public boolean writable;
}
