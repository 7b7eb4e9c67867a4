// Stand-in for Google Play services' WakeLock: a PARTIAL_WAKE_LOCK released when its count of holds drops to zero.
package app.power;

import android.content.Context;
import android.os.PowerManager;

public final class WakeLockWrapper {
    public final Object lock = new Object();
    public final String tag;
    public int heldCount;
    private final PowerManager.WakeLock wakeLock;

    public WakeLockWrapper(Context context, String tag) {
        this.tag = tag;
        wakeLock = ((PowerManager) context.getSystemService(Context.POWER_SERVICE)).newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, tag);
        wakeLock.setReferenceCounted(false);
    }

    public boolean isHeld() {
        return wakeLock.isHeld();
    }

    /** Forgets the holds still counted. */
    public void clearPending() {
        synchronized (lock) {
            heldCount = 0;
        }
    }

    public void release() {
        synchronized (lock) {
            if (heldCount > 0 && --heldCount == 0) {
                wakeLock.release();
            }
        }
    }
}
