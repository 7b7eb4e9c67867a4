/*
 * Handles a tap on a file-browser row. In selection mode it toggles a file's selected flag and its
 * presence in the adapter's selectedItems, then redraws that row. Otherwise it uses the adapter's
 * host fragment either to open a directory or to fill the send-preview panel for the file. When
 * the MessageActivity has a reply pending, it also fills the quoted message's text, sender name
 * and colour.
 */
package app.chat2;

import android.graphics.Color;
import android.view.View;
import android.widget.ImageView;

import app.chat.ActionClickListener;
import app.chat.FileBrowserFragment;
import app.chat.FileItem;
import app.chat.util.AppUtils;

import ir.belnerex.resal.MessageActivity;
import ir.belnerex.resal.R;

import java.io.File;
import java.util.ArrayList;

public final class ItemClickListener implements View.OnClickListener
{
	public final FileItem item;
	public final SelectableAdapter adapter;
	public final int position;
	
	
	@Override
	public final void onClick(View v)
	{
		// Directories are never selectable, so tapping one still navigates even in selection mode.
		if (adapter.selectionMode && !item.directory)
		{
			boolean wasSelected = item.selected;
			item.selected = !wasSelected;

			ArrayList selected = adapter.selectedItems;

			if (!wasSelected)
			{
				if (!selected.contains(item))
					selected.add(item);
			}
			else
				selected.remove(item);

			// Uses the position captured at bind time to redraw only this row.
			adapter.notifyItemChanged(position);
			return;
		}

		callback.ItemCallback host = adapter.host;
		
		// With no host set, taps outside selection mode do nothing.
		if (host != null)
		{
			FileBrowserFragment fragment = (FileBrowserFragment) host.fragment;

			if (item.directory)
			{
				fragment.listDirectory(item.file);
				return;
			}

			int icon = item.iconResource();
			String size = item.formattedSize();
			String date = item.formattedDate();
			File file = item.file;
			MessageActivity activity = fragment.activity;
			String replyId = activity.replyToId;
			boolean replying = activity.replyPending;
			MessageAdapter messages = activity.messageAdapter;
			String peerName = activity.titleText.getText().toString();
			String peerColor = activity.themeColor;
			ImageView actionIcon = activity.recordButton;

			fragment.replyLayout.setVisibility(View.VISIBLE);
			fragment.sendCard.setVisibility(View.GONE);
			fragment.sendIcon.setImageResource(icon);
			fragment.statusText.setText(size + " • " + date);
			fragment.sendText.setText(file.getName());

			// show the message being replied to above the file preview
			if (replying)
			{
				// String concatenation turns a null replyId into "null" before the lookup.
				int index = messages.indexOfMessage("" + replyId);

				fragment.sendCard.setVisibility(View.VISIBLE);

				// Message kinds not listed here leave replyText with whatever it showed before.
				if (messages.getMessageKey(index).equals("text"))
					fragment.replyText.setText(messages.getMessageCaption(index).replace("\n", ""));
				else if (messages.getMessageKey(index).equals("voice"))
					fragment.replyText.setText(fragment.getString(R.string.voice_message));
				else if (messages.getMessageKey(index).equals("image"))
					fragment.replyText.setText(fragment.getString(R.string.image_message));
				else if (messages.getMessageKey(index).equals("video"))
					fragment.replyText.setText(fragment.getString(R.string.video_message));
				else if (messages.getMessageKey(index).equals("music"))
					fragment.replyText.setText(fragment.getString(R.string.music));
				else if (messages.getMessageKey(index).equals("file") || messages.getMessageKey(index).equals("pdf"))
					fragment.replyText.setText(fragment.getString(R.string.file_message));

				// Messages whose sender is "ho" are attributed to the peer, in the peer's theme
				// colour; all others are labelled "you" in the accent colour.
				if (messages.getSender(index).equals("ho"))
				{
					fragment.replyName.setText(peerName);
					fragment.replyName.setTextColor(Color.parseColor(AppUtils.colorNameToHex(peerColor)));
					fragment.replyCard.setCardBackgroundColor(Color.parseColor(AppUtils.colorNameToHex(peerColor)));
				}
				else
				{
					fragment.replyName.setText(fragment.getString(R.string.you));
					fragment.replyName.setTextColor(fragment.getActivity().getColor(R.color.accent));
					fragment.replyCard.setCardBackgroundColor(fragment.getActivity().getColor(R.color.accent));
				}
			}

			fragment.emojiButton.setOnClickListener(new ActionClickListener(fragment, 0, actionIcon));
			fragment.searchCard.setVisibility(View.VISIBLE);
			fragment.searchCard.setOnClickListener(new ActionClickListener(fragment, 1, file));
			// Removing before adding keeps the watcher registered once however many files are
			// tapped.
			fragment.messageInput.removeTextChangedListener(fragment.inputWatcher);
			fragment.messageInput.addTextChangedListener(fragment.inputWatcher);
		}
	}
	
	
	public ItemClickListener(SelectableAdapter adapter, FileItem item, int position)
	{
		this.adapter = adapter;
		this.item = item;
		this.position = position;
	}
}
