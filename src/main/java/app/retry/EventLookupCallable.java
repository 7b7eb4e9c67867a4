/*
 * Runs one of two store reads for a NetworkRequest, chosen by kind. Kind 0 answers, as a Boolean,
 * whether any events row exists for the request's context id. Every other kind returns the
 * Iterable produced by running a StoreQuery with code 6 on the owner's EventStore.
 */
package app.retry;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import app.core.StoreQuery;

import transport.NetworkRequest;

import storage.EventStore;

import sync.Task;

public final class EventLookupCallable implements Task {

    public final NetworkRequest request;
    public final IntentHandler owner;
    public final int kind;

    public EventLookupCallable(IntentHandler owner, NetworkRequest request, int kind) {
        this.kind = kind;
        this.owner = owner;
        this.request = request;
    }

    @Override
    public final Object call() {
        switch (kind) {
            case 0 -> {
                NetworkRequest request = this.request;
                EventStore eventStore = owner.store;
                SQLiteDatabase database = eventStore.getDatabase();
                // The context id lookup and the events query share one transaction.
                // setTransactionSuccessful marks it for commit, while a throw skips that call and
                // endTransaction then rolls back.
                database.beginTransaction();
                Boolean found;
                try {
                    Long contextId = EventStore.getContextId(database, request);
                    // A request with no context id has no events, so the query is skipped and the
                    // answer is false.
                    if (contextId == null) {
                        found = Boolean.FALSE;
                    } else {
                        String sql = "SELECT 1 FROM events WHERE context_id = ? LIMIT 1";
                        Cursor cursor = eventStore.getDatabase().rawQuery(sql, new String[]{contextId.toString()});
                        try {
                            // LIMIT 1 stops after the first match, so moveToNext is true exactly
                            // when at least one event exists.
                            found = cursor.moveToNext();
                        } finally {
                            cursor.close();
                        }
                    }
                    database.setTransactionSuccessful();
                } finally {
                    database.endTransaction();
                }
                return found;
            }
            default -> {
                EventStore eventStore = owner.store;
                // Dereferencing the store here throws NullPointerException at once if owner.store
                // is null.
                eventStore.getClass();
                return (Iterable) eventStore.runQuery(new StoreQuery(eventStore, 6, request));
            }
        }
    }
}
