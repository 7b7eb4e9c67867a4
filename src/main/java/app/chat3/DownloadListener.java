package app.chat3;

import java.io.File;

/**
 * Download progress callback with a percentage. A cached file gets onProgress(100) and onDone at
 * once.
 */
public interface DownloadListener {
    void onProgress(int percent);

    /** Called on the main thread when the download fails: a non-200 reply or an error. */
    void onDownloadFailed();

    void onDone(File file);
}
