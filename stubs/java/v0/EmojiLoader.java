// Stand-in for the emoji library's loader thread: a looper thread whose handler runs the emoji background tasks.
package v0;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.CountDownLatch;

public final class EmojiLoader extends Thread {

    public final CountDownLatch readyLatch = new CountDownLatch(1);
    public Handler handler;

    public EmojiLoader() {
        super("EmojiLoader");
        setDaemon(true);
    }

    @Override
    public void run() {
        Looper.prepare();
        handler = new Handler(Looper.myLooper());
        readyLatch.countDown();
        Looper.loop();
    }
}
