/*
 * Fetches voice files for a chat screen through FileDatabase. downloadVoice returns a cached file
 * straight away, or creates a "voice" record and downloads into its path on a new thread.
 * getVoicePath only looks in the cache.
 */
package app.chat3;

import ir.belnerex.resal.MessageActivity;

import requests.FileRecord;

import java.io.File;
import java.util.concurrent.Executors;

public abstract class VoiceFiles {
    public static final int VOICE_TYPE = 0;

    static {
        Executors.newSingleThreadExecutor();
    }

    public static void downloadVoice(MessageActivity messageActivity, String fileKey, String fileName, DownloadListener downloadListener) {
        FileDatabase fileDatabase = new FileDatabase(messageActivity);
        File file = fileDatabase.getFile(messageActivity, fileKey);
        // A cached file reports 100 and onDone on the caller's thread before the method returns.
        if (file != null) {
            downloadListener.onProgress(100);
            downloadListener.onDone(file);
            return;
        }
        FileRecord record = FileDatabase.createRecord(messageActivity, "voice", fileName);
        File file2 = new File(record.path);
        // Each uncached request starts its own thread.
        new Thread(new FileDownloadTask(fileKey, messageActivity, downloadListener, file2, fileDatabase, record, fileName, 5)).start();
    }

    public static String getVoicePath(MessageActivity messageActivity, String fileKey) {
        File file = new FileDatabase(messageActivity).getFile(messageActivity, fileKey);
        if (file == null) {
            // null means no cached copy exists for this key.
            return null;
        }
        return file.getAbsolutePath();
    }
}
