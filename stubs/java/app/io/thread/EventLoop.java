// Stand-in for socket.io's EventThread under the names the app's files use (exec, execute, run,
// nextTick); hands the work on to io.socket.thread.EventThread.
package app.io.thread;

import io.socket.thread.EventThread;

public final class EventLoop {
    public static void exec(Runnable task) {
        EventThread.exec(task);
    }

    public static void execute(Runnable task) {
        EventThread.exec(task);
    }

    public static void run(Runnable task) {
        EventThread.exec(task);
    }

    public static void nextTick(Runnable task) {
        EventThread.nextTick(task);
    }
}
