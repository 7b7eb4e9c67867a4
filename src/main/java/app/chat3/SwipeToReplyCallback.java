/*
 * Swipe-to-reply for message rows. onChildDraw moves the row with the drag and clamps leftward
 * travel to a fifth of the list width. It vibrates once when the drag passes 80% of that limit and
 * raises the row above its neighbours. When the row is released, it records whether that threshold
 * was reached. clearView then opens the reply preview for the row's position if it was, and
 * restores the row's Z, translation and all swipe flags for the next gesture.
 */
package app.chat3;

import android.os.Build;
import android.os.Vibrator;
import android.view.View;

import androidx.core.view.ViewCompat;
import androidx.recyclerview.widget.RecyclerView;

import callbacks.ReplyHandler;
import app.core.DeviceCompat;

import recycler.SwipeCallback;

import ir.belnerex.resal.MessageActivity;
import ir.belnerex.resal.R;

public final class SwipeToReplyCallback extends SwipeCallback {
    public final MessageActivity activity;
    public boolean actionTriggered;
    public final ReplyHandler replyListener;
    public float swipeOffset;
    public boolean swiped;
    public boolean vibrated;

    public SwipeToReplyCallback(MessageActivity messageActivity, ReplyHandler replyHandler) {
        cachedMaxScrollSpeed = -1;
        this.vibrated = false;
        this.actionTriggered = false;
        this.swipeOffset = 0.0f;
        this.swiped = false;
        this.activity = messageActivity;
        this.replyListener = replyHandler;
    }

    @Override
    public final void clearView(RecyclerView.ViewHolder baseViewHolder) {
        // swiped is only set while the row settles after release, and actionTriggered stops a
        // second preview from opening for the same swipe.
        if (this.swiped && !this.actionTriggered) {
            int position = baseViewHolder.getPosition();
            // A row without a position is skipped, so no preview opens for it.
            if (position != RecyclerView.NO_POSITION) {
                this.actionTriggered = true;
                ((MessageActivity) this.replyListener.owner).setReplyPreview(position);
            }
        }
        View view = baseViewHolder.itemView;
        // Restore the Z value saved when the swipe started
        Object tag = view.getTag(R.id.swipe_original_elevation);
        if (tag instanceof Float) {
            float floatValue = ((Float) tag).floatValue();
            ViewCompat.setZ(view, floatValue);
        }
        // Clearing the tag lets the next swipe save a fresh original Z.
        view.setTag(R.id.swipe_original_elevation, null);
        view.setTranslationX(0.0f);
        view.setTranslationY(0.0f);
        this.vibrated = false;
        this.actionTriggered = false;
        this.swipeOffset = 0.0f;
        this.swiped = false;
    }

    @Override
    public final void onChildDraw(RecyclerView recyclerView, RecyclerView.ViewHolder baseViewHolder, float dX, float dY, boolean isActive) {
        // Example: a list 1000 px wide gives a limit of 200 px and a threshold of 160 px. A dX of
        // -250 is clamped to -200, while a positive dX passes unchanged.
        float width = recyclerView.getWidth() * 0.2f;
        float max = Math.max(-width, dX);
        if (isActive) {
            this.swipeOffset = max;
            if (Math.abs(max) >= width * 0.8f) {
                // vibrated limits the buzz to once per crossing; falling back below the threshold
                // clears it, so the next crossing buzzes again.
                if (!this.vibrated) {
                    Vibrator vibrator = (Vibrator) this.activity.getSystemService("vibrator");
                    if (vibrator != null && vibrator.hasVibrator()) {
                        // Android 8.0 and later use the vibration effect from DeviceCompat; older
                        // versions get a plain 50 ms buzz.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                            vibrator.vibrate(DeviceCompat.createShortVibration());
                        } else {
                            vibrator.vibrate(50L);
                        }
                    }
                    this.vibrated = true;
                }
            } else {
                this.vibrated = false;
            }
        } else {
            // On the non-active draws after release, swiped records whether the last dragged
            // offset reached the threshold.
            this.swiped = Math.abs(this.swipeOffset) >= width * 0.8f;
        }
        View view = baseViewHolder.itemView;
        // Lift the swiped row above its siblings and remember its original Z
        if (isActive && view.getTag(R.id.swipe_original_elevation) == null) {
            float originalZ = ViewCompat.getZ(view);
            int childCount = recyclerView.getChildCount();
            float maxZ = 0.0f;
            for (int index = 0; index < childCount; index++) {
                View childAt = recyclerView.getChildAt(index);
                if (childAt != view) {
                    float childZ = ViewCompat.getZ(childAt);
                    if (childZ > maxZ) {
                        maxZ = childZ;
                    }
                }
            }
            // The row goes one above the highest sibling, so siblings at Z 0 and 4 put the row at
            // 5.
            ViewCompat.setZ(view, 1.0f + maxZ);
            view.setTag(R.id.swipe_original_elevation, Float.valueOf(originalZ));
        }
        view.setTranslationX(max);
        view.setTranslationY(dY);
    }
}
