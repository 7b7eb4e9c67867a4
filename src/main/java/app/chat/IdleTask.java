/*
 * Runnable that does nothing for modes 0 and 1. Any other mode only reads a static field of the
 * alarm-manager scheduler receiver.
 */
package app.chat;

import com.google.android.datatransport.runtime.scheduling.jobscheduling.AlarmManagerSchedulerBroadcastReceiver;

import app.chat2.EmojiViewUpdater;

public final class IdleTask implements Runnable {
    public final int mode;

    public IdleTask(int mode) {
        this.mode = mode;
    }

    private void doNothing() {}

    private void ignore() {}

    @Override
    public final void run() {
        switch (mode) {
            case 0:
            case 1:
                return;

            default:
                // Touches the receiver class; the value is not used
                int value = AlarmManagerSchedulerBroadcastReceiver.a;
        }
    }

    /**
     * Instances made here always run as mode 1, a no-op, and the arguments are not kept.
     */
    public IdleTask(EmojiViewUpdater updater, String text, int index) {
        this.mode = 1;
    }
}
