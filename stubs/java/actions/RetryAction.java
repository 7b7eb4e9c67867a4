// Stand-in for the action (kind 15) that DispatchRunnable enqueues on a RetryController's executor; the library behind it is unknown and nothing here defines further work.
package actions;

import app.retry.RetryController;

public final class RetryAction implements Runnable {
    public final int kind;
    public final RetryController controller;

    public RetryAction(int kind, RetryController controller) {
        this.kind = kind;
        this.controller = controller;
    }

    @Override
    public void run() {
    }
}
