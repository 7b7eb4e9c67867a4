/*
 * Tells DiffUtil how an old and a new contact list differ: rows are matched by guidId, and a
 * matched pair counts as unchanged only when name, phone, avatar and status all match, so DiffUtil
 * calls areContentsTheSame only for pairs that areItemsTheSame has already matched.
 */
package androidx.fragment.app;

import androidx.recyclerview.widget.DiffUtil;

import app.model.Contact;

import java.util.List;
import java.util.Objects;

/**
 * Compares two lists for a diff; kind 10: contacts, the same user by guidId, unchanged when name,
 * phone, avatar and status are equal.
 */
public final class ItemDiffCallback extends DiffUtil.Callback {
    public final List oldList;
    public final int kind;
    public final List newList;

    public ItemDiffCallback(List oldList, int kind, List newList) {
        this.oldList = oldList;
        this.kind = kind;
        this.newList = newList;
    }

    @Override
    public final int getOldListSize() {
        return oldList.size();
    }

    @Override
    public final int getNewListSize() {
        return newList.size();
    }

    @Override
    public final boolean areItemsTheSame(int oldPosition, int newPosition) {
        // Objects.equals makes two null guidIds count as the same user; every element of both
        // lists must be a Contact, or the cast throws.
        return Objects.equals(((Contact) oldList.get(oldPosition)).guidId, ((Contact) newList.get(newPosition)).guidId);
    }

    @Override
    public final boolean areContentsTheSame(int oldPosition, int newPosition) {
        Contact a = (Contact) oldList.get(oldPosition);
        Contact b = (Contact) newList.get(newPosition);
        return Objects.equals(a.name, b.name) && Objects.equals(a.phone, b.phone)
                && Objects.equals(a.avatar, b.avatar) && Objects.equals(a.status, b.status);
    }
}
