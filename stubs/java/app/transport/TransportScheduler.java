// Stand-in for datatransport's DefaultScheduler (Google's telemetry transport is not rebuilt): backends by name and the event store.
package app.transport;

import app.backend.TransportBackend;

import java.util.HashMap;
import java.util.Map;
import java.util.logging.Logger;

import storage.EventStore;

public final class TransportScheduler {
    public static final Logger LOGGER = Logger.getLogger(TransportScheduler.class.getName());
    public final Map<String, TransportBackend> backendRegistry = new HashMap<>();
    public final EventStore eventStore;

    public TransportScheduler(EventStore eventStore) {
        this.eventStore = eventStore;
    }
}
