/*
 * When run as a Task, reschedules a request for its next attempt: it passes attempt + 1 and false
 * to the owner's scheduler and returns null.
 */
package app.retry;

import transport.NetworkRequest;

import sync.Task;

public final class RetryCallable implements Task {

    public final IntentHandler owner;
    public final NetworkRequest request;
    public final int attempt;

    public RetryCallable(IntentHandler owner, NetworkRequest request, int attempt) {
        this.owner = owner;
        this.request = request;
        this.attempt = attempt;
    }
    @Override
    public final Object call() {
        owner.scheduler.schedule(request, attempt + 1, false);
        return null;
    }
}
