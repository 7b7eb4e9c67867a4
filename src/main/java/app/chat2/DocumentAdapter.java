/*
 * Lists either documents or contacts, chosen once by viewType. Mode 0 binds MediaFileEntry rows
 * with an icon picked from the MIME type and a line giving size and date. Any other mode binds
 * ContactItem rows with a verification badge, online or last-seen text, and an avatar. Each bind
 * first resets or overwrites every view it sets, because holders are recycled.
 */
package app.chat2;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import app.chat.ActionClickListener;
import app.chat.MediaFileEntry;
import app.chat.util.AppUtils;
import app.core.anim.DispatchClickListener;
import app.model.ContactItem;
import androidx.recyclerview.widget.RecyclerView;

import ir.belnerex.resal.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

public final class DocumentAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>
{
	/**
	 * Adapter mode, fixed in the constructor: 0 for documents, any other value for contacts.
	 */
	public final int viewType;

	public ArrayList items;
	/**
	 * Cast to Context only in the contact branch; the document branch uses the parent's context
	 * instead.
	 */
	public Object context;

	@Override
	public final int getItemCount()
	{
		switch (viewType)
		{
			case 0:
			{
				// Only mode 0 tolerates a null list; the contact mode throws if items is unset.
				return (items != null) ? items.size() : 0;
			}

			default:
				return items.size();
		}
	}

	@Override
	public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position)
	{
		switch (viewType)
		{
			case 0:
			{
				FileViewHolder h = (FileViewHolder) holder;

				MediaFileEntry item = (MediaFileEntry) items.get(position);

				h.titleText.setText(item.displayName);

				// Used when mimeType is null or matches no substring; the tests run in order and
				// the first match wins, so "application/vnd.ms-excel" gets the sheet icon.
				int icon = android.R.drawable.ic_menu_manage;

				if (item.mimeType != null)
				{
					if (item.mimeType.contains("pdf"))
						icon = android.R.drawable.ic_menu_info_details;
					else if (item.mimeType.contains("word"))
						icon = android.R.drawable.ic_menu_edit;
					else if (item.mimeType.contains("excel") || item.mimeType.contains("sheet"))
						icon = android.R.drawable.ic_menu_sort_by_size;
					else if (item.mimeType.contains("powerpoint") || item.mimeType.contains("presentation"))
						icon = android.R.drawable.ic_menu_slideshow;
					else if (item.mimeType.contains("text"))
						icon = android.R.drawable.ic_menu_agenda;
				}

				h.icon.setImageResource(icon);

				final String formatted;

				// Above 1023 bytes, exp is floor(log base 1024 of size); for example 1536 gives
				// exp 1, prefix 'K', 1536 / 1024 = 1.5, so "1.5 KB". The byte branch keeps exp at
				// 1 or more, so charAt never sees a negative index.
				if (item.size < 1024)
					formatted = item.size + " B";
				else
				{
					int exp = (int) (Math.log(item.size) / Math.log(1024));
					String pre = ("" + "KMGTPE".charAt(exp - 1));
					formatted = String.format("%.1f %sB", item.size / Math.pow(1024, exp), pre);
				}

				// dateAdded is in seconds and is scaled to milliseconds for Date, then formatted
				// in the default locale.
				String dateStr = new SimpleDateFormat("yyyy/MM/dd", Locale.getDefault())
					.format(new Date(item.dateAdded * 1000L));

				h.detailText.setText(formatted + " • " + dateStr);


				h.itemView.setOnClickListener(new DispatchClickListener
				(
					this,
					2,
					item
				));

				break;
			}

			default:
			{
				MediaViewHolder contactHolder = (MediaViewHolder) holder;

				ContactItem item = (ContactItem) items.get(position);

				// Cleared first so a recycled row shows no badge, card or avatar left from a
				// previous contact.
				contactHolder.textPrimary.setText("");
				contactHolder.textSecondary.setText("");
				contactHolder.cardContainer.setVisibility(View.GONE);
				contactHolder.imageIcon.setImageBitmap(null);
				contactHolder.imageBadge.setVisibility(View.GONE);

				contactHolder.textPrimary.setText(item.uid);

				// Both verification and status are dereferenced, so neither may be null.
				if (item.verification.equals("ok"))
					contactHolder.imageBadge.setVisibility(View.VISIBLE);

				if (item.status.equals("online"))
				{
					contactHolder.cardContainer.setVisibility(View.VISIBLE);
					contactHolder.textSecondary.setText(item.name);
				}
				else
				{
					contactHolder.cardContainer.setVisibility(View.GONE);

					// When the contact is not "online", status is passed to getRelativeTime to
					// produce the last-seen phrase.
					contactHolder.textSecondary.setText(item.name+" • " +((Context) context).getString(R.string.lastSeen)+" "+ AppUtils.getRelativeTime((Context) context, item.status));
				}

				String proPic = item.photo;

				// The literal string "null" counts as having no photo, just as a null reference
				// does.
				if (proPic != null && !proPic.equals("null"))
				{
					// When loadAvatar returns no bitmap, the row falls back to default_user.
					Bitmap bmp = com.bumptech.glide.VideoFiles.loadAvatar((Context) context, proPic, contactHolder.imageIcon);

					if (bmp != null)
						contactHolder.imageIcon.setImageBitmap(bmp);
					else
						contactHolder.imageIcon.setImageResource(R.drawable.default_user);

				}
				else
				{
					contactHolder.imageIcon.setImageResource(R.drawable.default_user);
				}

				contactHolder.layoutRoot.setOnClickListener(new ActionClickListener
				(
					this,
					7,
					item
				));

				break;
			}
		}
	}


	/**
	 * Branches on the adapter mode, not on the per-row viewType argument.
	 */
	@Override
	public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
	{
		switch (this.viewType)
		{
			case 0:
			{
				View v = LayoutInflater.from(parent.getContext())
					.inflate(R.layout.layout_recview_document_item, parent, false);

				FileViewHolder h = new FileViewHolder(v);

				h.icon = v.findViewById(R.id.fileIcon);
				h.titleText = v.findViewById(R.id.fileTitle);
				h.detailText = v.findViewById(R.id.fileDetails);

				return h;
			}

			default:
			{
				View v = LayoutInflater.from(parent.getContext())
					.inflate(R.layout.layout_recview_media_users_item, parent, false);

				MediaViewHolder h = new MediaViewHolder(v);

				h.textPrimary = v.findViewById(R.id.text1);
				h.textSecondary = v.findViewById(R.id.text2);
				h.imageIcon = v.findViewById(R.id.icon);
				h.cardContainer = v.findViewById(R.id.cardContainer);
				h.layoutRoot = v.findViewById(R.id.layoutRoot);
				h.imageBadge = v.findViewById(R.id.verification_badge);

				return h;
			}
		}
	}

	public DocumentAdapter(int type)
	{
		super();
		viewType = type;
	}
}
