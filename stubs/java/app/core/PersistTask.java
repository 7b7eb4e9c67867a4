// Stand-in for datatransport's critical section that stores an event for its transport context.
package app.core;

import app.events.Event;
import app.transport.TransportScheduler;

import sync.Task;

import transport.NetworkRequest;

public final class PersistTask implements Task {
    public final TransportScheduler scheduler;
    public final NetworkRequest context;
    public final Event event;
    public final int kind;

    public PersistTask(TransportScheduler scheduler, NetworkRequest context, Event event, int kind) {
        this.scheduler = scheduler;
        this.context = context;
        this.event = event;
        this.kind = kind;
    }

    @Override
    public Object call() {
        // Passes only the context, whereas datatransport also persists the event and then
        // schedules uploads.
        return scheduler.eventStore.persist(context);
    }
}
