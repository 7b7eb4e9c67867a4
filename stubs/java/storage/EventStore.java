// Stand-in for datatransport's SQLiteEventStore (Google's telemetry transport is not rebuilt): events by transport context, with critical sections run in a transaction.
package storage;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import app.core.StoreQuery;

import sync.StoreException;
import sync.Task;

import transport.NetworkRequest;

public final class EventStore extends SQLiteOpenHelper {
    public EventStore(Context context) {
        super(context, "transport_events.db", null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE transport_contexts (_id INTEGER PRIMARY KEY, backend_name TEXT NOT NULL UNIQUE)");
        db.execSQL("CREATE TABLE events (_id INTEGER PRIMARY KEY, context_id INTEGER NOT NULL, timestamp_ms INTEGER NOT NULL)");
    }

    /**
     * This does nothing on a version change, unlike datatransport's store, which migrates its
     * schema.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    public SQLiteDatabase getDatabase() {
        return getWritableDatabase();
    }

    public static Long getContextId(SQLiteDatabase db, NetworkRequest request) {
        try (Cursor c = db.rawQuery("SELECT _id FROM transport_contexts WHERE backend_name = ?", new String[]{request.backendName})) {
            return c.moveToNext() ? c.getLong(0) : null;
        }
    }

    public Object runQuery(StoreQuery query) {
        return query.apply(getDatabase());
    }

    /**
     * The transaction begins once, with no retry on a locked database, and an SQLException from
     * the task is wrapped too; datatransport retries the lock until a timeout first.
     */
    public Object execute(Task task) {
        try {
            SQLiteDatabase db = getDatabase();
            db.beginTransaction();
            try {
                Object result = task.call();
                db.setTransactionSuccessful();
                return result;
            } finally {
                db.endTransaction();
            }
        } catch (SQLException e) {
            throw new StoreException("Error in critical section", e);
        }
    }

    public long persist(NetworkRequest request) {
        SQLiteDatabase db = getDatabase();
        Long id = getContextId(db, request);
        if (id == null) {
            ContentValues ctx = new ContentValues();
            ctx.put("backend_name", request.backendName);
            id = db.insert("transport_contexts", null, ctx);
        }
        ContentValues event = new ContentValues();
        event.put("context_id", id);
        event.put("timestamp_ms", System.currentTimeMillis());
        return db.insert("events", null, event);
    }

    /** Drops events older than a week. */
    public int cleanUp() {
        long cutoff = System.currentTimeMillis() - 7L * 24 * 60 * 60 * 1000;
        return getDatabase().delete("events", "timestamp_ms < ?", new String[]{String.valueOf(cutoff)});
    }
}
