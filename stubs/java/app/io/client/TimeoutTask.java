// Stand-in for socket.io's connect-timeout timer task under the name the app's files use.
package app.io.client;

import io.socket.client.On;

public class TimeoutTask {
    public long timeout;
    public On.Handle subscription;
    public ConnectionEmitter emitter;
}
