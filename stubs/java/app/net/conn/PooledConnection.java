// Stand-in for OkHttp's pooled connection under the name the app's files use.
package app.net.conn;

import java.net.Socket;

public class PooledConnection {
    public long idleAtNs;
    public Socket socket;
    public int allocations;
}
