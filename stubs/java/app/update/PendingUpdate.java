// Stand-in for the pending-update object whose apply() DispatchTask kind 25 runs.
package app.update;

public interface PendingUpdate {
    void apply();
}
