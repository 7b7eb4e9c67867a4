/*
 * Serves as one RecyclerView adapter for several attachment lists, with the list chosen once by
 * the final viewType field. getItemCount, onCreateViewHolder and onBindViewHolder each switch on
 * that mode and cast the untyped items, extra and fragment fields to the types that mode expects.
 * Mode 0 shows DeviceItem rows, mode 1 a MediaItem gallery with a camera tile, mode 2 FileInfo
 * options, mode 3 a list of emoji, and any other value a RecentEmojis set. With the one-argument
 * constructor these fields start null, so the caller must assign them before the list is laid out.
 * Gallery video thumbnails try MediaStore first and fall back to loadThumbnail.
 */
package app.chat2;

import android.content.Context;
import android.database.Cursor;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.aghajari.emojiview.view.AXEmojiImageView;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.VideoDecoder;
import com.bumptech.glide.request.RequestOptions;

import app.chat.MediaItem;
import app.chat3.FileInfo;
import app.core.anim.DispatchClickListener;
import app.model.DeviceItem;
import androidx.recyclerview.widget.RecyclerView;

import ir.belnerex.resal.MessageActivity;
import ir.belnerex.resal.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Adapter whose behaviour is chosen once by viewType: 0 device rows, 1 gallery, 2 options, 3
 * and any other value emoji cells.
 */
public final class AttachmentAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>
{
    /**
     * Adapter mode, fixed at construction; it is separate from the per-row type that RecyclerView
     * passes to onCreateViewHolder.
     */
    public final int viewType;
    /**
     * Runtime type follows the mode: ArrayList<DeviceItem> for 0, ArrayList<MediaItem> for 1,
     * ArrayList<FileInfo> for 2, a List of EmojiItem for 3, and RecentEmojis otherwise.
     */
    public Object items;
	/**
	 * The type of extra depends on viewType: this device's String device_id in mode 0, a Context
	 * in mode 1, a MessageActivity in mode 2, an EmojiHost in the emoji modes.
	 */
	public Object extra;
	/**
	 * Read only by the emoji modes, which cast it to MultiModeHelper and ask it which variant of
	 * each emoji to display.
	 */
	public Object fragment;
	
	
	/**
	 * Only the gallery mode uses more than one row type: "camera" maps to 0, "video" to 2,
	 * anything else to 1. onCreateViewHolder builds a MediaHolder for both 1 and 2.
	 */
	@Override
	public int getItemViewType(int pos)
	{
		// Every mode except the gallery falls to the base implementation, which returns 0 for all
		// rows, so those modes use one row type.
		switch (viewType)
		{
			case 1:
			{
				MediaItem item = ((ArrayList<MediaItem>) items).get(pos);
				
				if ("camera".equals(item.type))
					return 0;
				else if ("video".equals(item.type))
					return 2;
				else
					return 1;
			}
			default:
				return super.getItemViewType(pos);
		}
	}
	

    /**
     * Modes 1 and 2 treat a null list as empty, while the other modes dereference items directly
     * and throw if it is unset.
     */
    @Override
    public final int getItemCount()
	{
        switch (viewType)
        {
            case 0:
                return ((ArrayList<?>) items).size();
            case 1:
            {
                ArrayList<?> list = (ArrayList<?>) items;
                return (list != null) ? list.size() : 0;
            }
            case 2:
            {
                ArrayList<?> list = (ArrayList<?>) items;
                return (list != null) ? list.size() : 0;
            }
            case 3:
                return ((List<?>) items).size();
            default:
				// Counts the RecentEmojis d collection, the same collection onBindViewHolder
				// indexes through toArray.
				return ((recent.RecentEmojis) items).d.size();
        }
    }


    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position)
	{
        switch (viewType)
        {
            case 0:
			{
				DeviceViewHolder h = (DeviceViewHolder) holder;

				DeviceItem item = ((ArrayList<DeviceItem>) items).get(position);

				h.nameView.setText(item.deviceName);
				h.typeView.setText(item.deviceType);
				h.ipAddressView.setText(item.ipAddress);

				// The "this device" label shows only when the row's deviceId equals the device id
				// passed to the constructor. deviceId must not be null.
				if (item.deviceId.equals((String) extra))
					h.thisDeviceLabel.setVisibility(View.VISIBLE);
				else
					h.thisDeviceLabel.setVisibility(View.GONE);

				// The listener keeps the position from bind time, so it can become stale if rows
				// move without a rebind.
				View.OnClickListener l = new AttachmentClickListener
				(
					this,
					position,
					2
				);

				h.card.setOnClickListener(l);

				break;
			}

            case 1:
			{
				MediaItem item = ((ArrayList<MediaItem>) items).get(position);

				// The holder class, not the item, picks the branch, so it must match what
				// getItemViewType reported for this position.
				if (holder instanceof CameraHolder)
				{
					CameraHolder h = (CameraHolder) holder;

					View.OnClickListener l = new DispatchClickListener
					(
						3,
						this
					);

					h.itemView.setOnClickListener(l);
				}
				else if (holder instanceof MediaHolder)
				{
					MediaHolder h = (MediaHolder) holder;

					// In the gallery mode extra is the Context used both for Glide and for
					// inflating tiles.
					Context context = (Context) extra;
					boolean isVideo = "video".equals(item.type);

					DiskCacheStrategy strategy = DiskCacheStrategy.AUTOMATIC;

					if (isVideo)
					{
						ImageView thumbnail = h.thumbnailView;

						int ph = R.drawable.ic_video_placeholder;
						int err = R.drawable.ic_broken_image;

						// On API 29 and later the thumbnail comes from a content URI built by
						// appending item.id to the external video URI; older versions look up a
						// stored thumbnail path in the legacy Thumbnails table.
						if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q)
						{
							try
							{
								Uri uri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI.buildUpon()
									.appendPath(String.valueOf(item.id))
									.build();

								Glide.with(context)
									.load(uri)
									.centerCrop()
									.placeholder(ph)
									.error(err)
									.diskCacheStrategy(strategy)
									.into(thumbnail);
							}
							catch (Exception e)
							{
								e.printStackTrace();
								loadThumbnail(item, thumbnail);
							}
						}
						else
						{
							try
							{
								Cursor c = context.getContentResolver().query(
									MediaStore.Video.Thumbnails.EXTERNAL_CONTENT_URI, new String[]{MediaStore.Video.Thumbnails.DATA},
									MediaStore.Video.Thumbnails.VIDEO_ID + "=?", new String[]{String.valueOf(item.id)}, null
								);

								// A matching thumbnail row supplies a file path in its DATA
								// column; when no row exists, the frame is decoded from the video
								// itself.
								if (c != null && c.moveToFirst())
								{
									String path = c.getString(0);

									Glide.with(context)
										.as(Drawable.class)
										.load(path)
										.centerCrop()
										.placeholder(ph)
										.error(err)
										.diskCacheStrategy(strategy)
										.into(thumbnail);

									c.close();
								}
								else
								{
									if (c != null)
										c.close();

									// fallback to existing method
									loadThumbnail(item, thumbnail);
								}
							}
							catch (Exception e)
							{
								e.printStackTrace();
								loadThumbnail(item, thumbnail);
							}
						}

						// The play overlay is shown for every video, whichever thumbnail path was
						// taken.
						h.videoOverlay.setVisibility(View.VISIBLE);
					}
					else
					{
						RequestOptions op = new RequestOptions()
							.centerCrop()
							.placeholder(R.drawable.ic_photo_placeholder)
							.error(R.drawable.ic_broken_image)
							.diskCacheStrategy(strategy);

						// Images load straight from item.uri with the fade disabled, so a recycled
						// tile switches without a cross-fade.
						Glide.with(context)
							.load(item.uri)
							.apply(op)
							.dontAnimate()
							.into(h.thumbnailView);

						h.videoOverlay.setVisibility(View.GONE);
					}

					// Hidden on every bind because tiles are recycled and could carry a badge from
					// an earlier item.
					h.selectionBadge.setVisibility(View.GONE);

					View.OnClickListener l = new MediaClickListener
					(
						this,
						item,
						position
					);

					h.itemView.setOnClickListener(l);
				}

				break;
			}

            case 2:
            {
                OptionHolder h = (OptionHolder) holder;
                FileInfo item = ((ArrayList<FileInfo>) items).get(position);
                h.labelView.setText(item.name);
                // kind holds a drawable resource id, not a category code.
                h.iconView.setImageResource(item.kind);

				// Unlike the gallery branch, this passes the constant 1 rather than the row
				// position.
				View.OnClickListener l = new MediaClickListener
				(
					this,
					item,
					1
				);

				h.itemView.setOnClickListener(l);

                break;
            }

            case 3:
            {
                // The emoji view is found as the first child of the FrameLayout that
                // onCreateViewHolder builds with exactly one child.
                AXEmojiImageView emojiView = (AXEmojiImageView) ((FrameLayout) ((s0.CategoryEmojiHolder) holder).itemView).getChildAt(0);

                // The emoji view is taken from the FrameLayout cell built in onCreateViewHolder,
                // and the item is indexed directly by position.
                emojimodel.EmojiItem item = ((List<emojimodel.EmojiItem>) items).get(position);

                emojiView.setEmoji(((androidx.fragment.app.MultiModeHelper) fragment).getVariant(item));

				emojiView.s = (host.EmojiHost) extra;
				emojiView.t = false;

                break;
            }
            // This branch differs from the category branch in the holder class, reading items from
            // RecentEmojis, setting t to true, and applying the theme's recentVariants setting.
            default:
			{
                AXEmojiImageView emojiView = (AXEmojiImageView) ((FrameLayout) ((s0.RecentEmojiHolder) holder).itemView).getChildAt(0);

                // The set is copied to an array on every bind, so its iteration order decides the
                // display order.
                emojimodel.EmojiItem item = (emojimodel.EmojiItem) ((recent.RecentEmojis) items)
					.d.toArray()[position];

                emojiView.setEmoji(((androidx.fragment.app.MultiModeHelper) fragment).getVariant(item));

				emojiView.s = (host.EmojiHost) extra;
				emojiView.t = true;
				emojiView.setShowVariants(r0.EmojiSession.theme.recentVariants);

                break;
            }
        }
    }


    /**
     * Branches on the adapter mode in this.viewType; the viewType parameter matters only in the
     * gallery mode.
     */
    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(
	ViewGroup parent,
	int viewType)
	{
        switch (this.viewType)
        {
            case 0:
			{
				// Mode 0 reuses layout_notiffull, mapping its title, timeTxt, messageTxt and
				// unread views to the device name, type, IP address and "this device" label.
				View v = LayoutInflater.from(parent.getContext())
					.inflate(R.layout.layout_notiffull, parent, false);

				DeviceViewHolder h = new DeviceViewHolder(v);

				h.card = v.findViewById(R.id.card);
				h.nameView = v.findViewById(R.id.title);
				h.typeView = v.findViewById(R.id.timeTxt);
				h.ipAddressView = v.findViewById(R.id.messageTxt);
				h.thisDeviceLabel = v.findViewById(R.id.unread);

				return h;
			}

            case 1:
			{
				// Inflates with the Context from extra rather than the parent's.
				LayoutInflater inf = LayoutInflater.from((Context) extra);

				// This viewType is the row type from getItemViewType: 0 gives the camera tile, 1 and
				// 2 give a media tile.
				if (viewType == 0)
				{
					View v = inf.inflate(R.layout.layout_gallery_camera, parent, false);

					return new CameraHolder(v);
				}
				else
				{
					View v = inf.inflate(R.layout.layout_gallery_image, parent, false);

					MediaHolder h = new MediaHolder(v);

					h.thumbnailView = v.findViewById(R.id.thumbnail);
					h.videoOverlay = v.findViewById(R.id.videoOverlay);
					h.selectionBadge = v.findViewById(R.id.selection_badge);

					return h;
				}
			}

            case 2:
            {
				// extra is cast to MessageActivity only to serve as the inflation Context.
				Context context = ((MessageActivity) extra);

				View v = LayoutInflater.from(context).inflate(R.layout.layout_media_item, parent, false);

				OptionHolder h = new OptionHolder(v);

				h.iconView = v.findViewById(R.id.itemImg);
				h.labelView = v.findViewById(R.id.itemTxt);

                return h;
            }

            case 3:
			{
				FrameLayout layout = new FrameLayout(parent.getContext());
				AXEmojiImageView emojiView = new AXEmojiImageView(parent.getContext());

				// The cell is a square sized by emoji_size_big, and the emoji gets 6 dp of padding
				// inside it.
				int size = (int) parent.getContext().getResources().getDimension(R.dimen.emoji_size_big);
				layout.setLayoutParams(new FrameLayout.LayoutParams(size, size));
				layout.addView(emojiView);

				int padding = y0.DisplayUtils.dp(parent.getContext(), 6.0F);
				emojiView.setPadding(padding, padding, padding, padding);

                return new s0.CategoryEmojiHolder(layout);
            }

            default:
			{
				FrameLayout layout = new FrameLayout(parent.getContext());
				AXEmojiImageView emojiView = new AXEmojiImageView(parent.getContext());

				int size = (int) parent.getContext().getResources().getDimension(R.dimen.emoji_size_big);
				layout.setLayoutParams(new FrameLayout.LayoutParams(size, size));
				layout.addView(emojiView);

				int padding = y0.DisplayUtils.dp(parent.getContext(), 6.0F);
				emojiView.setPadding(padding, padding, padding, padding);

                return new s0.RecentEmojiHolder(layout);
            }
        }
    }
	
	
	/**
	 * Decodes a frame from the video at item.uri itself. TARGET_FRAME is in microseconds, so
	 * 1000000L asks for the frame one second in; extra must be a Context, which holds only in the
	 * gallery mode.
	 */
	public void loadThumbnail(MediaItem item, ImageView target)
	{
		RequestOptions op = new RequestOptions()
            .centerCrop()
            .set(VideoDecoder.TARGET_FRAME, 1000000L)
            .placeholder(R.drawable.ic_video_placeholder)
            .error(R.drawable.ic_broken_image)
            .diskCacheStrategy(DiskCacheStrategy.AUTOMATIC);

        Glide.with((Context) extra)
            .load(item.uri)
            .apply(op)
            .into(target);
	}
	
	
	/**
	 * Leaves items, extra and fragment null for the caller to fill according to the chosen mode.
	 */
	public AttachmentAdapter(int type)
	{
		super();
		viewType = type;
	}

    /**
     * Always builds mode 0, with deviceId used for the "this device" check.
     */
    public AttachmentAdapter(String deviceId, ArrayList<DeviceItem> items)
	{
		super();

		this.viewType = 0;
		this.items = items;
		this.extra = deviceId;
    }
}
