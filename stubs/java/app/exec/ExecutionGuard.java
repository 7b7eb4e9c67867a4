// Stand-in for a concurrency guard released after its task ran.
package app.exec;

public interface ExecutionGuard {
    void release();
}
