package app.worker;

import app.chat3.DownloadListener;
import app.chat3.FileTransferListener;
import app.chat3.TransferListener;

/**
 * Hands a download's percent to its listener on the main thread; kind says the listener's type
 * (2 and 4 TransferListener, 3 FileTransferListener, 6 DownloadListener).
 */
public final class ActionCallback implements Runnable {
    public final Object listener;
    public final int percent;
    public final int kind;

    public ActionCallback(Object listener, int percent, int kind) {
        this.listener = listener;
        this.percent = percent;
        this.kind = kind;
    }

    @Override
    public final void run() {
        switch (kind) {
            case 3:
                ((FileTransferListener) listener).onProgress(percent);
                return;
            case 6:
                ((DownloadListener) listener).onProgress(percent);
                return;
            default:
                ((TransferListener) listener).onProgress(percent);
        }
    }
}
