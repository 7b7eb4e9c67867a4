package com.bumptech.glide.manager;

import androidx.recyclerview.widget.ListUpdateCallback;

import recycler.BaseRecyclerAdapter;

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

    @Override
    public final void onInserted(int position, int count) {
        ((BaseRecyclerAdapter) payload).d();
    }

    @Override
    public final void onRemoved(int position, int count) {
        ((BaseRecyclerAdapter) payload).d();
    }

    @Override
    public final void onMoved(int fromPosition, int toPosition) {
        ((BaseRecyclerAdapter) payload).d();
    }

    @Override
    public final void onChanged(int position, int count, Object changes) {
        for (int i = position; i < position + count; i++) {
            ((BaseRecyclerAdapter) payload).e(i);
        }
    }
}
