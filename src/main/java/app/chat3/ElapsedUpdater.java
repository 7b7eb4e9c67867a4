/*
 * Hands one elapsed recording time, in milliseconds, to the VoiceRecordPanel owning the held
 * MultiModeCallback, which shows it in its timer as minutes and seconds.
 */
package app.chat3;

import com.bumptech.glide.manager.MultiModeCallback;

public final class ElapsedUpdater implements Runnable {
    public final long elapsedMillis;
    public final MultiModeCallback holder;

    public ElapsedUpdater(MultiModeCallback holder, long elapsedMillis) {
        this.holder = holder;
        this.elapsedMillis = elapsedMillis;
    }

    @Override
    public final void run() {
        ((VoiceRecordPanel) this.holder.owner).setElapsedTime(this.elapsedMillis);
    }
}
