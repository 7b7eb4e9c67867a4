// Stand-in for the view whose invalidate() core DispatchRunnable's default kind runs.
package views;

public interface ViewInvalidator {
    void invalidate();
}
