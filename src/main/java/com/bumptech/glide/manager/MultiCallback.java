/*
 * Passes list-diff updates to the RecyclerView adapter held in payload. Inserts, removes and moves
 * redraw the whole list, while changes redraw only the rows they cover.
 */
package com.bumptech.glide.manager;

import androidx.recyclerview.widget.ListUpdateCallback;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Hands list-diff updates to the adapter in payload (kind 16: ContactsAdapter).
 */
public final class MultiCallback implements ListUpdateCallback {
    public final int kind;
    public final Object payload;

    public MultiCallback(int kind, Object payload) {
        this.kind = kind;
        this.payload = payload;
    }

    /**
     * Refreshes everything, so position and count go unused and the adapter's data must already
     * hold the new list.
     */
    @Override
    public final void onInserted(int position, int count) {
        ((RecyclerView.Adapter<?>) payload).notifyDataSetChanged();
    }

    @Override
    public final void onRemoved(int position, int count) {
        ((RecyclerView.Adapter<?>) payload).notifyDataSetChanged();
    }

    @Override
    public final void onMoved(int fromPosition, int toPosition) {
        ((RecyclerView.Adapter<?>) payload).notifyDataSetChanged();
    }

    @Override
    public final void onChanged(int position, int count, Object changes) {
        // Covers position to position+count-1; position 3, count 2 redraws rows 3 and 4. The
        // changes payload is dropped.
        for (int i = position; i < position + count; i++) {
            ((RecyclerView.Adapter<?>) payload).notifyItemChanged(i);
        }
    }
}
