// Stand-in for a task executor with enqueue(Runnable).
package executor;

public interface TaskExecutor {
    void enqueue(Runnable task);
}
