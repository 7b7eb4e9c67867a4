package app.chat3;

import java.io.File;

import requests.RequestBuilder;

/**
 * Stores a file record, then notifies the listener. The type string must match the folder under
 * messages/ that getFile reads.
 */
public final class SaveFileTask implements Runnable {
    public final int kind;
    public final FileDatabase database;
    public final String fileId;
    public final RequestBuilder record;
    public final String originalName;
    public final File localFile;
    public final Object listener;

    public SaveFileTask(FileDatabase recordsDb, String fileId, RequestBuilder fileInfo, String originalName, File localFile, Object listener, int kind) {
        this.kind = kind;
        this.database = recordsDb;
        this.fileId = fileId;
        this.record = fileInfo;
        this.originalName = originalName;
        this.localFile = localFile;
        this.listener = listener;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            case 0:
                FileDatabase db = this.database;
                // The record is written before the cast. A listener of the wrong type throws only
                // after the row is stored.
                db.insertRecord(this.fileId, "file", (String) this.record.randomName, this.originalName, "*/*", this.localFile.length());
                ((TransferListener) this.listener).onComplete();
                break;
            case 1:
                FileDatabase db2 = this.database;
                db2.insertRecord(this.fileId, "image", (String) this.record.randomName, this.originalName, "image/jpeg", this.localFile.length());
                ((FileTransferListener) this.listener).onSaved(this.localFile);
                break;
            case 2:
                FileDatabase db3 = this.database;
                db3.insertRecord(this.fileId, "music", (String) this.record.randomName, this.originalName, "audio/mpeg", this.localFile.length());
                ((TransferListener) this.listener).onComplete();
                break;
            case 3:
                FileDatabase db4 = this.database;
                db4.insertRecord(this.fileId, "video", (String) this.record.randomName, this.originalName, "video/mp4", this.localFile.length());
                ((ErrorCallback) this.listener).onComplete();
                break;
            default:
                FileDatabase db5 = this.database;
                db5.insertRecord(this.fileId, "voice", (String) this.record.randomName, this.originalName, "audio/ogg", this.localFile.length());
                ((DownloadListener) this.listener).onDone(this.localFile);
                break;
        }
    }
}
