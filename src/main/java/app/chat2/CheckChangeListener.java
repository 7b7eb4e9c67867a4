/*
 * Keeps a FileItem's selected flag and its SelectableAdapter's selectedItems list in step when the
 * row's checkbox toggles; checking adds the item once, and unchecking removes it.
 */
package app.chat2;

import android.widget.CompoundButton;

import app.chat.FileItem;

import java.util.ArrayList;

public final class CheckChangeListener implements CompoundButton.OnCheckedChangeListener
{
    public final FileItem item;
	public final SelectableAdapter adapter;


    @Override
    public final void onCheckedChanged(CompoundButton buttonView, boolean isChecked)
	{
        item.selected = isChecked;

		ArrayList selected = adapter.selectedItems;

        if (isChecked)
		{
            // The contains check stops a duplicate entry when a click or long press has already
            // added the item.
            if (!selected.contains(item))
                selected.add(item);

			return;
        }

        selected.remove(item);
	}
	
	
	public CheckChangeListener(SelectableAdapter adapter, FileItem item)
	{
		this.adapter = adapter;
		this.item = item;
	}
}
