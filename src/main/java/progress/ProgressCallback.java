package progress;

import app.chat3.ResultListener;

/**
 * Upload progress of a file request body (kind 9): the percent goes to the upload's listener,
 * which takes it through onProgress(int).
 */
public final class ProgressCallback {
    public final int kind;
    public final ResultListener listener;

    public ProgressCallback(int kind, ResultListener listener) {
        this.kind = kind;
        this.listener = listener;
    }

    public final void onProgress(int percent) {
        listener.onProgress(percent);
    }
}
