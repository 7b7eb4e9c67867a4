/*
 * Starts multi-selection on a long press of a file when selection mode is off, selecting that file
 * and rebinding every row so the checkboxes appear.
 */
package app.chat2;

import android.view.View;

import app.chat.FileItem;

public final class ItemLongClickListener implements View.OnLongClickListener
{
    public final FileItem item;
	public final SelectableAdapter adapter;


    @Override
    public final boolean onLongClick(View v)
	{
        if (!adapter.selectionMode && !item.directory)
		{
			adapter.selectionMode = true;

            // Notify all items to show checkboxes
            adapter.notifyDataSetChanged();

            // Select this item
            item.selected = true;
            adapter.selectedItems.add(item);

            // Refresh to show selection
            adapter.notifyDataSetChanged();

        }

        // Returns true in every case, so the long press is consumed and no click follows.
        return true;
    }
	
	
	public ItemLongClickListener(SelectableAdapter adapter, FileItem item)
	{
		this.adapter = adapter;
		this.item = item;
	}
}
