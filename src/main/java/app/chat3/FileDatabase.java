/*
 * Keeps an SQLite table that maps server file ids to files saved under the app's external files
 * directory, at messages/<type>/<randomName>. createRecord picks the random name and path before a
 * file is written, insertRecord stores the row once the file exists, and getFile rebuilds the path
 * from the stored type and random name. Rows whose file has vanished are removed when they are
 * looked up. A schema version change drops the table, so every stored mapping is lost on upgrade.
 */
package app.chat3;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import ir.belnerex.resal.MessageActivity;

import java.io.File;
import java.util.UUID;

import requests.FileRecord;

public final class FileDatabase extends SQLiteOpenHelper {
    public FileDatabase(Context applicationContext) {
        // Changing the version number triggers onUpgrade, which deletes all rows.
        super(applicationContext, "resal_files.db", null, 2);
    }

    public final void insertRecord(String fileId, String type, String randomName, String originalName, String mimeType, long size) {
        SQLiteDatabase db = getWritableDatabase();
        ContentValues v = new ContentValues();
        v.put("file_id", fileId);
        v.put("type", type);
        v.put("random_name", randomName);
        v.put("original_name", originalName);
        v.put("mime_type", mimeType);
        v.put("size", size);
        v.put("created_at", System.currentTimeMillis());
        // Inserting an existing file_id replaces the old row and refreshes created_at.
        db.insertWithOnConflict("files", null, v, SQLiteDatabase.CONFLICT_REPLACE);
    }

    /**
     * Returns null when no row matches. file_id is the primary key, so at most one row can match.
     * Only type, randomName, originalName and mimeType are copied into the record.
     */
    public final FileRecord findRecord(String fileId) {
        SQLiteDatabase db = getReadableDatabase();
        Cursor c = db.query("files", null, "file_id=?", new String[]{fileId}, null, null, null);
        FileRecord info = null;
        if (c.moveToFirst()) {
            info = new FileRecord(3);
            c.getString(c.getColumnIndexOrThrow("file_id"));
            info.type = c.getString(c.getColumnIndexOrThrow("type"));
            info.randomName = c.getString(c.getColumnIndexOrThrow("random_name"));
            info.originalName = c.getString(c.getColumnIndexOrThrow("original_name"));
            info.mimeType = c.getString(c.getColumnIndexOrThrow("mime_type"));
            c.getLong(c.getColumnIndexOrThrow("size"));
            c.getLong(c.getColumnIndexOrThrow("created_at"));
        }
        c.close();
        return info;
    }

    /**
     * Rebuilds the path with the same layout createRecord uses. For example, type "image" and
     * random name "ab12.jpg" give <external files dir>/messages/image/ab12.jpg.
     */
    public final File getFile(Context context, String fileId) {
        FileRecord info = findRecord(fileId);
        if (info == null) {
            return null;
        }
        File file = new File(context.getExternalFilesDir(null), "messages/" + info.type + "/" + info.randomName);
        if (!file.exists()) {
            // A row whose file no longer exists is deleted, so later lookups for that id return
            // null right away.
            getWritableDatabase().delete("files", "file_id=?", new String[]{fileId});
            return null;
        }
        return file;
    }

    @Override
    public final void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE files (file_id TEXT PRIMARY KEY,type TEXT,random_name TEXT,original_name TEXT,mime_type TEXT,size INTEGER,created_at INTEGER)");
    }

    @Override
    public final void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        db.execSQL("DROP TABLE IF EXISTS files");
        onCreate(db);
    }

    /**
     * Only builds the name and path and creates the folder; it stores nothing in the database.
     */
    public static FileRecord createRecord(MessageActivity context, String type, String originalName) {
        File root = new File(context.getExternalFilesDir(null), "messages/".concat(type));
        if (!root.exists()) {
            root.mkdirs();
        }
        // Keeps the text from the last dot onward. "photo.tar.gz" gives ".gz", while "README" and
        // null give "", so the name is the uuid alone.
        String ext = (originalName == null || !originalName.contains(".")) ? "" : originalName.substring(originalName.lastIndexOf("."));
        // A random UUID without its dashes is 32 hex characters, so names in the same folder are
        // unlikely to collide.
        String uuid = UUID.randomUUID().toString().replace("-", "");
        File file = new File(root, uuid + ext);
        FileRecord info = new FileRecord(3);
        info.randomName = uuid + ext;
        info.path = file.getAbsolutePath();
        return info;
    }
}
