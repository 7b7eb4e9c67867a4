// Stand-in for datatransport's Uploader (Google's telemetry backend is not rebuilt): there is no backend to send events to, so processing leaves them in the store.
package app.retry;

import android.content.Context;

import storage.EventStore;

import transport.NetworkRequest;

public final class IntentHandler {
    public final Context context;
    public final EventStore store;
    public final EventStore executor;
    public final RetryScheduler scheduler;

    public IntentHandler(Context context, EventStore store, RetryScheduler scheduler) {
        this.context = context;
        this.store = store;
        this.executor = store;
        this.scheduler = scheduler;
    }

    public void process(NetworkRequest request, int attempt) {
    }
}
