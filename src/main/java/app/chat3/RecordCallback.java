/*
 * Callback for recording level, progress as elapsed and total milliseconds, and completion.
 */
package app.chat3;

public interface RecordCallback {
    void onAmplitude(float amplitude);

    void onProgress(long elapsedMillis, long totalMillis);

    void onFinished();
}
