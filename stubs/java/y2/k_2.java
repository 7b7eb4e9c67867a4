// Stand-in for a SequentialExecutor's state under the name the app's files use: h = queue, i = state (1 idle .. 4 running), j = run counter, l = logger.
package y2;

import java.util.ArrayDeque;
import java.util.logging.Logger;

public final class k_2 {
    public static final Logger l = Logger.getLogger(k_2.class.getName());
    public final ArrayDeque<Runnable> h = new ArrayDeque<>();
    public int i = 1;
    public long j;
}
