// Stand-in for datatransport's SynchronizationException.
package sync;

public final class StoreException extends RuntimeException {
    public StoreException(String message, Throwable cause) {
        super(message, cause);
    }
}
