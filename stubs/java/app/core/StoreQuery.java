// Stand-in for a datatransport SQLiteEventStore query (kind 6: the ids of a context's events).
package app.core;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.List;

import storage.EventStore;

import transport.NetworkRequest;

public final class StoreQuery {
    public final EventStore store;
    public final int kind;
    public final NetworkRequest request;

    public StoreQuery(EventStore store, int kind, NetworkRequest request) {
        this.store = store;
        this.kind = kind;
        this.request = request;
    }

    public Object apply(SQLiteDatabase db) {
        List<Long> ids = new ArrayList<>();
        Long contextId = EventStore.getContextId(db, request);
        if (contextId != null) {
            try (Cursor c = db.rawQuery("SELECT _id FROM events WHERE context_id = ?", new String[]{contextId.toString()})) {
                while (c.moveToNext()) {
                    ids.add(c.getLong(0));
                }
            }
        }
        return ids;
    }
}
