// Stand-in for a Google Play services continuation callback: onResult gets the value, errorSink the failure.
package app.tasks;

public abstract class Callback {
    public ErrorSink errorSink;

    public abstract void onResult(Object value);

    public interface ErrorSink {
        void handleError(Exception e);
    }
}
