/*
 * Runnable that carries one error code to an ErrorCallback, so the report runs on whichever thread
 * the runnable is posted to.
 */
package app.chat3;

public final class ErrorReporter implements Runnable {
    public final int code;
    public final ErrorCallback callback;
    public final int mode;

    public ErrorReporter(ErrorCallback callback, int code, int mode) {
        this.mode = mode;
        this.callback = callback;
        this.code = code;
    }

    @Override
    public final void run() {
        // Mode 0 reports the code as text, so 404 becomes "HTTP 404"; any other mode passes the
        // bare number to onErrorCode.
        switch (this.mode) {
            case 0:
                String message = "HTTP " + this.code;
                this.callback.onError(message);
                return;
            default:
                this.callback.onErrorCode(this.code);
                return;
        }
    }
}
