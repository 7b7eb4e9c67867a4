/*
 * Receives an outcome: an error message, a numeric error code, or completion.
 */
package app.chat3;

public interface ErrorCallback {
    void onError(String message);

    void onErrorCode(int code);

    void onComplete();
}
