package app.chat3;

import java.io.File;

/**
 * Download progress callback with a percentage. A cached file gets onProgress(100) and onDone
 * without onStart.
 */
public interface DownloadListener {
    void onProgress(int percent);

    void onStart();

    void onDone(File file);
}
