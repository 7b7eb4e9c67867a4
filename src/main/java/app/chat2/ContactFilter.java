/*
 * Filters the contacts adapter by a search text. performFiltering builds a new list from the
 * adapter's full allContacts, and publishResults swaps that list into the adapter's displayed
 * contacts and redraws.
 */
package app.chat2;

import android.widget.Filter;

import app.model.Contact;

import java.util.ArrayList;
import java.util.List;

public final class ContactFilter extends Filter {

    public final ContactsAdapter adapter;


    public ContactFilter(ContactsAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public final FilterResults performFiltering(CharSequence charSequence) {
        ArrayList arrayList = new ArrayList();
        // A null or empty query keeps every contact. Otherwise the query is lowercased, trimmed
        // and matched as a substring of name or username. A query of only spaces trims to empty,
        // which every non-null name contains.
        if (charSequence != null && charSequence.length() != 0) {
            String lowerCase = charSequence.toString().toLowerCase().trim();
            for (Contact contact : (ArrayList<Contact>) adapter.allContacts) {
                if ((contact.name != null && contact.name.toLowerCase().contains(lowerCase)) || (contact.username != null && contact.username.toLowerCase().contains(lowerCase))) {
                    arrayList.add(contact);
                }
            }
        } else {
            arrayList.addAll(adapter.allContacts);
        }
        FilterResults filterResults = new FilterResults();
        filterResults.values = arrayList;
        return filterResults;
    }

    @Override
    public final void publishResults(CharSequence charSequence, FilterResults filterResults) {
        // Only contacts is replaced and allContacts is left as it was, so each new query starts
        // again from the full set.
        adapter.contacts = (List) filterResults.values;
        adapter.notifyDataSetChanged();
    }
}
