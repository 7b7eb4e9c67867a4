// Stand-in for socket.io's IO.Options under the names the app's files use; SocketProvider hands
// them on to io.socket.client.IO.Options.
package socket;

public class SocketOptions {
    public int maxAttempts = Integer.MAX_VALUE;
    public long retryDelay = 1000L;
    public long maxRetryDelay = 5000L;
    public long timeout = 20000L;
}
