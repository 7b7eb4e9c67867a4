/*
 * Callbacks for a transfer: completion, integer progress and failure.
 */
package app.chat3;

public interface TransferListener {

    void onComplete();

    void onProgress(int progress);

    void onFailure();
}
