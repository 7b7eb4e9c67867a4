/*
 * Lists FileItem rows for a file browser with optional multi-selection. selectionMode and
 * selectedItems are shared state that CheckChangeListener, ItemClickListener and
 * ItemLongClickListener change before requesting rebinds. Directories never show a checkbox; files
 * show one only in selection mode.
 */
package app.chat2;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import app.chat.FileItem;
import androidx.recyclerview.widget.RecyclerView;

import ir.belnerex.resal.R;

import java.util.ArrayList;

public final class SelectableAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>
{
	public ArrayList items;
    /**
     * Listeners call contains and add on this list without a null check, so it must exist before
     * any row is tapped.
     */
    public ArrayList selectedItems;
    public boolean selectionMode;

    /**
     * When null, ordinary taps do nothing; ItemClickListener expects its fragment to be a
     * FileBrowserFragment.
     */
    public callback.ItemCallback host;
    public Context context;

	@Override
    public final int getItemCount()
	{
        return (items != null) ? items.size() : 0;
    }


    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, final int position)
	{
		CheckableViewHolder h = (CheckableViewHolder) holder;
		
        final FileItem item = (FileItem) items.get(position);

        h.titleText.setText(item.name);

        if (item.directory)
		{
            h.icon.setImageResource(item.iconResource());
            // The parent entry shows only the directory label, without a date.
            if (item.parentEntry)
                h.detailText.setText(context.getString(R.string.directory));
            else
                h.detailText.setText(context.getString(R.string.folder) + " • " + item.formattedDate());
            h.checkBox.setVisibility(View.GONE);
        }
		else
		{
            h.icon.setImageResource(item.iconResource());
            h.detailText.setText(item.formattedSize() + " • " + item.formattedDate());

            if (selectionMode)
			{
                h.checkBox.setVisibility(View.VISIBLE);
                // The old listener is cleared before setChecked, so restoring a recycled
                // checkbox's state does not fire a listener tied to the previous item.
                h.checkBox.setOnCheckedChangeListener(null);
                h.checkBox.setChecked(item.selected);
                h.checkBox.setOnCheckedChangeListener(new CheckChangeListener(this, item));
            }
			else
                h.checkBox.setVisibility(View.GONE);

        }

        // New listeners are made on each bind, capturing this item and position.
        h.itemView.setOnClickListener(new ItemClickListener(this, item, position));
        h.itemView.setOnLongClickListener(new ItemLongClickListener(this, item));
    }


    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
	{
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_inquiry_item, parent, false);

		CheckableViewHolder h = new CheckableViewHolder(v);
		
        h.icon = v.findViewById(R.id.fileItemIcon);
        h.titleText = v.findViewById(R.id.fileItemTitle);
        h.detailText = v.findViewById(R.id.fileItemSubtitle);
        h.checkBox = v.findViewById(R.id.checkbox);

        return h;
    }
}
