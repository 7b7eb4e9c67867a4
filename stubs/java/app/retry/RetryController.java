// Stand-in for a controller whose work is enqueued on its TaskExecutor.
package app.retry;

import executor.TaskExecutor;

public final class RetryController {
    public final TaskExecutor executor;

    public RetryController(TaskExecutor executor) {
        this.executor = executor;
    }
}
