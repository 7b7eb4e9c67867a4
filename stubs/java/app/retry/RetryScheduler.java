// Stand-in for datatransport's WorkScheduler.
package app.retry;

import transport.NetworkRequest;

public interface RetryScheduler {
    void schedule(NetworkRequest request, int attempt, boolean force);
}
