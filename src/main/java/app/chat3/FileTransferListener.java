package app.chat3;

import java.io.File;

/**
 * Listener of an image download (FileDownloadTask type 2): progress, the saved file, or an error
 * text.
 */
public interface FileTransferListener {
    void onProgress(int percent);
    void onSaved(File file);
    void onError(String message);
}
