// Stand-in for socket.io's Manager reconnect timer task under the name the app's files use.
package app.io.client;

public class ReconnectTimer {
    public IoManager manager;
}
