/*
 * Defers one of five callback actions until run(), chosen by a kind number set in the
 * constructors, with the target cast to the type that kind expects. Kind 2 notifies a copied list
 * of EmojiCompat init callbacks, either of success or of failure with the stored error. The other
 * kinds make a single call: a suspension notice, an optional int callback, or a smooth scroll.
 */
package app.tasks;

import app.core.anim.ScrollingList;

import app.worker.IntCallback;

import app.callback.CallbackRef;
import androidx.core.util.Preconditions;
import androidx.emoji2.text.EmojiCompat;

import java.util.ArrayList;
import java.util.List;

public final class CallbackTask implements Runnable {

    /**
     * Selects the branch in run(). Any value other than 0 to 3, including the 4 set by the
     * ScrollingList constructor, takes the default branch.
     */
    public final int kind;
    public final int arg;
    public final Object target;
    /**
     * Only the list constructor sets this, and only the failure branch of kind 2 reads it.
     */
    public Throwable error;

    public CallbackTask(Object target, int arg, int kind) {
        this.kind = kind;
        this.target = target;
        this.arg = arg;
    }

    public CallbackTask(int arg, ScrollingList target) {
        this.kind = 4;
        this.arg = arg;
        this.target = target;
    }

    public CallbackTask(List list, int arg, Throwable error) {
        this.kind = 2;
        Preconditions.checkNotNull(list, "initCallbacks cannot be null");
        // Copying means that later changes to the caller's list do not change which callbacks are
        // notified.
        this.target = new ArrayList<>(list);
        this.arg = arg;
        this.error = error;
    }

    @Override
    public final void run() {
        switch (kind) {
            case 0:
                ((ClientConnection) this.target).onSuspended(arg);
                break;
            case 1:
                CallbackRef callbackRef = (CallbackRef) this.target;
                IntCallback callback = callbackRef.callback;
                // A CallbackRef whose callback is null is skipped without error.
                if (callback != null) {
                    callback.accept(arg);
                }
                break;
            case 2:
                ArrayList callbacks = (ArrayList) target;
                int size = callbacks.size();
                int state = arg;
                // The success state notifies the callbacks of initialisation, any other state of
                // its failure with the stored error.
                if (state == 1) {
                    for (int index = 0; index < size; index++) {
                        ((EmojiCompat.InitCallback) callbacks.get(index)).onInitialized();
                    }
                } else {
                    for (int index = 0; index < size; index++) {
                        ((EmojiCompat.InitCallback) callbacks.get(index)).onFailed(error);
                    }
                }
                break;

            case 3:
                ((com.google.android.material.datepicker.CalendarMonths) this.target).recyclerView.smoothScrollToPosition(arg);
                break;
            default:
                ((ScrollingList) this.target).smoothScrollTo(arg);
                break;
        }
    }
}
