// Stand-in for socket.io's Manager state under the name the app's files use; the live manager is
// io.socket.client.Manager.
package app.io.client;

import io.socket.emitter.Emitter;

import java.util.logging.Logger;

public class IoManager extends Emitter {
    public static final Logger logger = Logger.getLogger(IoManager.class.getName());
    public boolean skipReconnect;
    public final Backoff backoff = new Backoff();

    public static class Backoff {
        public int attempts;
    }
}
