// Stand-in for OkHttp's ConnectionPool state under the name the app's files use; OkHttp's own pool
// serves the live calls.
package app.net.pool;

import app.net.conn.PooledConnection;

import java.util.ArrayDeque;
import java.util.concurrent.TimeUnit;

public class ConnectionPool {
    public final ArrayDeque<PooledConnection> connections = new ArrayDeque<>();
    public long keepAliveDurationNs = TimeUnit.MINUTES.toNanos(5);
    public int maxIdleConnections = 5;
    public boolean cleanupRunning;

    public int pruneAndGetAllocationCount(PooledConnection connection, long now) {
        return connection.allocations;
    }
}
