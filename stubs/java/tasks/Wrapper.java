// Stand-in for datatransport's critical-section lambda (kind 13: clean up the event store).
package tasks;

import storage.EventStore;

import sync.Task;

public final class Wrapper implements Task {
    public final int kind;
    public final EventStore store;

    public Wrapper(int kind, EventStore store) {
        this.kind = kind;
        this.store = store;
    }

    @Override
    public Object call() {
        return store.cleanUp();
    }
}
