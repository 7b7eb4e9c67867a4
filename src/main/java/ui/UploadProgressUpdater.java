/*
 * Moves an upload's percent onto one chat row: run() finds messageId's position in the activity's
 * adapter, asks the list for the holder bound there, and writes the value to each of that row's
 * progress circles that is visible.
 */
package ui;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import app.chat2.MessageViewHolder;

import ir.belnerex.resal.MessageActivity;
import ir.belnerex.resal.app.ProgressCircleView;

/**
 * Shows a file upload's percent on the pending row whose id is messageId, if that row is on screen.
 */
public final class UploadProgressUpdater implements Runnable {
    public final MessageActivity activity;
    public final String messageId;
    public final int progress;

    public UploadProgressUpdater(MessageActivity activity, String messageId, int progress) {
        this.activity = activity;
        this.messageId = messageId;
        this.progress = progress;
    }

    @Override
    public final void run() {
        int index = activity.messageAdapter.indexOfMessage(messageId);
        // An unknown id (index below 0) or a row that is not laid out gives null, and the
        // instanceof check below then returns early.
        RecyclerView.ViewHolder holder = index < 0 ? null : activity.messageList.findViewHolderForAdapterPosition(index);
        if (!(holder instanceof MessageViewHolder)) {
            return;
        }
        MessageViewHolder row = (MessageViewHolder) holder;
        for (ProgressCircleView view : new ProgressCircleView[]{row.progressExtra, row.progressLoading,
                row.progressPending, row.progressReceive, row.progressUpload}) {
            if (view != null && view.getVisibility() == View.VISIBLE) {
                // The circles take a fraction, so 45 percent becomes 0.45f.
                view.setProgress(progress / 100f);
            }
        }
    }
}
