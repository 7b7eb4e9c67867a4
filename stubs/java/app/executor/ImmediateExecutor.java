// Stand-in for a direct Executor: runs the task on the calling thread.
package app.executor;

import java.util.concurrent.Executor;

public final class ImmediateExecutor implements Executor {
    @Override
    public void execute(Runnable r) {
        r.run();
    }
}
