/*
 * Handles one delivery attempt for a request. It first runs a Wrapper task for the handler's store
 * through the executor, then checks connectivity. With no connected network it queues a
 * RetryCallable, which reschedules the next attempt; otherwise it hands the request to
 * handler.process. A StoreException from these steps also schedules attempt + 1, and onDone runs
 * after every outcome.
 */
package app.retry;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import transport.NetworkRequest;

import storage.EventStore;

import sync.StoreException;

import tasks.Wrapper;

import java.util.Objects;

public final class NetworkTaskRunnable implements Runnable {
    public final IntentHandler store;
    public final NetworkRequest request;
    public final int attempt;
    public final Runnable onDone;

    public NetworkTaskRunnable(IntentHandler store, NetworkRequest request, int attempt, Runnable onDone) {
        this.store = store;
        this.request = request;
        this.attempt = attempt;
        this.onDone = onDone;
    }

    @Override
    public final void run() {
        NetworkRequest request = this.request;
        int attempt = this.attempt;
        Runnable onDone = this.onDone;
        IntentHandler handler = this.store;
        EventStore executor = handler.executor;
        try {
            EventStore session = handler.store;
            // A null store fails here with NullPointerException. That exception is not caught
            // below, but the finally block still runs onDone.
            Objects.requireNonNull(session);
            Wrapper wrapper = new Wrapper(13, session);
            executor.execute(wrapper);
            // getActiveNetworkInfo returns null when no network is active, which counts the same
            // as disconnected.
            NetworkInfo activeNetworkInfo = ((ConnectivityManager) handler.context.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
            if (activeNetworkInfo == null || !activeNetworkInfo.isConnected()) {
                RetryCallable retryCallable = new RetryCallable(handler, request, attempt);
                executor.execute(retryCallable);
            } else {
                handler.process(request, attempt);
            }
        } catch (StoreException e) {
            RetryScheduler scheduler = handler.scheduler;
            // The failed attempt is counted, so attempt 2 schedules attempt 3, with false passed
            // as the scheduler's third argument.
            scheduler.schedule(request, attempt + 1, false);
        } finally {
            // Runs on success, on a StoreException and on any other exception, so the caller
            // always learns that this attempt finished.
            onDone.run();
        }
    }
}
