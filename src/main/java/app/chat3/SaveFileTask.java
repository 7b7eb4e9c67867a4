/*
 * Records a finished local file in FileDatabase and then notifies a listener. kind decides the
 * type folder label, the MIME type and which listener interface the listener is cast to. The
 * stored type has to be the folder the file was created in, because FileDatabase.getFile rebuilds
 * the path from it.
 */
package app.chat3;

import java.io.File;

import requests.FileRecord;

public final class SaveFileTask implements Runnable {
    public final int kind;
    public final FileDatabase database;
    public final String fileId;
    public final FileRecord record;
    public final String originalName;
    public final File localFile;
    /**
     * Its real type must match kind. A wrong type throws ClassCastException only after the row has
     * already been inserted.
     */
    public final Object listener;

    public SaveFileTask(FileDatabase recordsDb, String fileId, FileRecord fileInfo, String originalName, File localFile, Object listener, int kind) {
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
        // Kinds 0 to 3 map to file, image, music and video; any other value is stored as voice.
        switch (this.kind) {
            case 0:
                // The size is read from disk when run() executes, so the file should be complete
                // by then.
                this.database.insertRecord(this.fileId, "file", this.record.randomName, this.originalName, "*/*", this.localFile.length());
                ((TransferListener) this.listener).onComplete();
                break;
            case 1:
                this.database.insertRecord(this.fileId, "image", this.record.randomName, this.originalName, "image/jpeg", this.localFile.length());
                ((FileTransferListener) this.listener).onSaved(this.localFile);
                break;
            case 2:
                this.database.insertRecord(this.fileId, "music", this.record.randomName, this.originalName, "audio/mpeg", this.localFile.length());
                ((TransferListener) this.listener).onComplete();
                break;
            case 3:
                this.database.insertRecord(this.fileId, "video", this.record.randomName, this.originalName, "video/mp4", this.localFile.length());
                ((ErrorCallback) this.listener).onComplete();
                break;
            default:
                this.database.insertRecord(this.fileId, "voice", this.record.randomName, this.originalName, "audio/ogg", this.localFile.length());
                ((DownloadListener) this.listener).onDone(this.localFile);
                break;
        }
    }
}
