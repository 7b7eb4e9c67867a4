/*
 * Shows contacts in a RecyclerView with search support. contacts is the list currently displayed,
 * and allContacts is the full set that ContactFilter searches before putting its matches into
 * contacts. Each bound row shows the name, an online badge or a relative last-seen text, and an
 * avatar, and a click on it goes to ActionClickListener. The fields must be set before the
 * RecyclerView asks for a count, since getItemCount reads contacts directly.
 */
package app.chat2;

import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;

import app.chat.ActionClickListener;
import app.chat.util.AppUtils;
import app.model.Contact;

import androidx.recyclerview.widget.RecyclerView;

import ir.belnerex.resal.ContactsActivity;
import ir.belnerex.resal.R;

import java.util.ArrayList;
import java.util.List;

public final class ContactsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements Filterable {

    /**
     * Replaced as a whole by ContactFilter.publishResults; positions given to onBindViewHolder
     * refer to this list.
     */
    public List contacts;
    public ArrayList allContacts;
    /**
     * Supplies the strings and the context used for avatar loading.
     */
    public ContactsActivity activity;

    @Override
    public final int getItemCount() {
        return contacts.size();
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ContactViewHolder viewHolder = (ContactViewHolder) holder;
        final Contact contact = (Contact) contacts.get(position);
        // The views are cleared first because rows are recycled.
        viewHolder.statusView.setText("");
        viewHolder.onlineBadge.setVisibility(View.GONE);
        viewHolder.nameView.setText("");
        viewHolder.avatarView.setImageBitmap(null);

        viewHolder.nameView.setText(contact.name);

        // A status of "online" is shown as is, with the badge. Any other value, including null, is
        // treated as a last-seen time, passed to AppUtils.getRelativeTime and prefixed with the
        // last-seen label.
        if(contact.status != null && contact.status.equals("online")){
            viewHolder.onlineBadge.setVisibility(View.VISIBLE);
            viewHolder.statusView.setText(contact.status);
        }
        else {
            viewHolder.onlineBadge.setVisibility(View.GONE);
            viewHolder.statusView.setText(activity.getString(R.string.last_seen)+" "+AppUtils.getRelativeTime(activity, contact.status));
        }

        // Null, the string "null" and a load that returns no bitmap all fall back to the default
        // avatar.
        if (contact.avatar != null && !contact.avatar.equals("null")) {
            Bitmap bitmap = com.bumptech.glide.VideoFiles.loadAvatar(this.activity, contact.avatar, viewHolder.avatarView);
            if (bitmap != null) {
                viewHolder.avatarView.setImageBitmap(bitmap);
            }
            else {
                viewHolder.avatarView.setImageResource(R.drawable.ic_avatar_1);
            }
        } else {
            viewHolder.avatarView.setImageResource(R.drawable.ic_avatar_1);
        }


        // Set on each bind so the listener receives the contact this row currently shows, with
        // action code 6.
        viewHolder.container.setOnClickListener(new ActionClickListener(this, 6, contact));
    }


    @Override
    public final Filter getFilter() {
        // Each call returns a new ContactFilter bound to this adapter.
        return new ContactFilter(this);
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        LayoutInflater layoutInflater = LayoutInflater.from(parent.getContext());
        View view = layoutInflater.inflate(R.layout.item_contact, parent, false);
        ContactViewHolder holder = new ContactViewHolder(view);

        holder.nameView =  view.findViewById(R.id.bubbleText);
        holder.statusView =  view.findViewById(R.id.bubbleReply);
        holder.avatarView =  view.findViewById(R.id.imageViewStatus);
        holder.onlineBadge = view.findViewById(R.id.bubbleCard);
        holder.container =  view.findViewById(R.id.bubbleContent);
        return holder;
    }
}
