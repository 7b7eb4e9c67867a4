/*
 * Shows one row per conversation in a RecyclerView, built from a list of ChatItem objects that the
 * constructor keeps by reference, so the caller and this adapter see the same changes.
 * onBindViewHolder resets a recycled row and then fills in the seen tick, the preview text or
 * media label, a relative date, the unread badge and the avatar. The row whose userId equals
 * currentUserId is drawn as the user's own saved-messages chat. addOrMoveToTop, updateMessage and
 * markRead change that shared list in place and then ask the RecyclerView to redraw. setTyping and
 * removeConversation write and clear the two maps that replace a row's preview with another text.
 */
package app.chat2;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.media.ThumbnailUtils;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.content.ContextCompat;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

import app.chat.ActionClickListener;
import app.chat.util.AppUtils;
import app.chat3.FileDatabase;
import app.model.ChatItem;

import androidx.recyclerview.widget.RecyclerView;

import ir.belnerex.resal.R;

import java.io.File;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;

import org.json.JSONObject;

public final class ChatListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Holds ChatItem objects, which are cast on each read. This is the list passed to the
     * constructor, not a copy, and the update methods below reorder it in place.
     */
    public ArrayList items;
    public final Context context;
    /**
     * Compared with each ChatItem.userId; the matching row is drawn as the saved-messages chat
     * instead of as a contact.
     */
    public final String currentUserId;

    // Conversations whose preview line shows a replacement text instead of the last message
    public final HashMap editedIds = new HashMap();
    /**
     * Uses the same userId keys as editedIds and holds the text shown in their place. setTyping
     * writes both maps together and removeConversation clears both together. onBindViewHolder
     * casts each value to String.
     */
    public final HashMap editedTexts = new HashMap();

    @Override
    public final int getItemCount() {
        return this.items.size();
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Every view is reset before use because rows are recycled; without this, a row could keep
        // the previous conversation's badge, thumbnail or tick.
        final ChatListViewHolder viewHolder = (ChatListViewHolder) holder;
        final ChatItem object = (ChatItem) this.items.get(position);
        viewHolder.nameText.setText("");
        viewHolder.lastMessageText.setText("");
        viewHolder.unreadCountText.setText("");
        viewHolder.dateText.setText("");
        viewHolder.onlineDot.setVisibility(View.GONE);
        viewHolder.unreadBadge.setVisibility(View.GONE);
        viewHolder.avatarImage.setImageBitmap(null);
        viewHolder.verifiedBadge.setVisibility(View.GONE);
        viewHolder.imageAvatarLeft.setVisibility(View.GONE);
        viewHolder.seenTick.setVisibility(View.GONE);
        viewHolder.seenTick.setColorFilter(this.context.getResources().getColor(R.color.darkGray));
        viewHolder.mediaTypeText.setVisibility(View.GONE);
        viewHolder.mediaThumbnail.setVisibility(View.GONE);
        viewHolder.mediaThumbnail.setImageBitmap(null);
        viewHolder.mediaCard.setVisibility(View.GONE);
        // Set only when the local file database has a record for the message's file_id, and it
        // decides whether the thumbnail card appears.
        boolean fileStored = false;
        // The tick appears only for messages sent by this user. A seen value of "no" shows the
        // plain gray tick, and any other value shows the second tick in the accent color.
        if (object.sender.equals("me")) {
            viewHolder.seenTick.setVisibility(View.VISIBLE);
            if (object.seen.equals("no")) {
                viewHolder.seenTick.setImageResource(R.drawable.te_seen);
                viewHolder.seenTick.setColorFilter(this.context.getResources().getColor(R.color.darkGray));
            } else {
                viewHolder.seenTick.setImageResource(R.drawable.te_seen_2);
                viewHolder.seenTick.setColorFilter(Color.parseColor("#4D65FF"));
            }
        } else {
            viewHolder.seenTick.setVisibility(View.GONE);
        }
        // A replacement text takes the place of the real preview and skips the media label.
        // Newlines become spaces so the preview reads as one line.
        if (this.editedIds.containsKey(object.userId)) {
            viewHolder.lastMessageText.setText(((String) this.editedTexts.get(object.userId)).replace("\n", " "));
            viewHolder.lastMessageText.setTextColor(ContextCompat.getColor(this.context, R.color.darkGray));
        } else {
            // Only the media kinds below get a label. A type that is not listed keeps the label
            // hidden and just shows lastMessage.
            String type = object.type;
            if (type.equals("text")) {
                viewHolder.mediaTypeText.setVisibility(View.GONE);
                viewHolder.mediaThumbnail.setVisibility(View.GONE);
                viewHolder.mediaThumbnail.setImageBitmap(null);
                viewHolder.mediaCard.setVisibility(View.GONE);
            } else if (type.equals("voice")) {
                viewHolder.mediaTypeText.setVisibility(View.VISIBLE);
                viewHolder.mediaTypeText.setText(this.context.getString(R.string.voice));
                viewHolder.mediaTypeText.setTextColor(Color.parseColor("#4D65FF"));
            } else if (type.equals("image")) {
                // data must be JSON with a file object holding name, file_id, model and size. Each
                // read throws when its key is missing, and the catch turns that into an unchecked
                // exception that ends the bind.
                try {
                    JSONObject fileJson = new JSONObject(object.data).getJSONObject("file");
                    fileJson.getString("name");
                    String fileId = fileJson.getString("file_id");
                    fileJson.getString("model");
                    fileJson.getInt("size");
                    viewHolder.mediaTypeText.setVisibility(View.VISIBLE);
                    viewHolder.mediaTypeText.setText(this.context.getString(R.string.image));
                    viewHolder.mediaTypeText.setTextColor(Color.parseColor("#4D65FF"));
                    // The thumbnail is loaded only when the file database knows this id, so a
                    // picture that is not stored locally shows only the label.
                    if (new FileDatabase(this.context).getFile(this.context, fileId) != null) {
                        fileStored = true;
                    }
                    if (fileStored) {
                        viewHolder.mediaCard.setVisibility(View.VISIBLE);
                        viewHolder.mediaThumbnail.setVisibility(View.VISIBLE);
                        Glide.with(this.context).load(com.bumptech.glide.ImageFiles.getImageFile(this.context, fileId)).centerCrop().placeholder(R.drawable.image).error(R.drawable.icon_image_broken).diskCacheStrategy(DiskCacheStrategy.AUTOMATIC).into(viewHolder.mediaThumbnail);
                    }
                } catch (Exception e) {
                    throw new RuntimeException(e);
                }
            } else if (type.equals("video")) {
                // Expects the same JSON shape as the image branch and fails the same way.
                try {
                    JSONObject fileJson = new JSONObject(object.data).getJSONObject("file");
                    fileJson.getString("name");
                    String fileId = fileJson.getString("file_id");
                    fileJson.getString("model");
                    fileJson.getInt("size");
                    viewHolder.mediaTypeText.setVisibility(View.VISIBLE);
                    viewHolder.mediaTypeText.setText(this.context.getString(R.string.video));
                    viewHolder.mediaTypeText.setTextColor(Color.parseColor("#4D65FF"));
                    if (new FileDatabase(this.context).getFile(this.context, fileId) != null) {
                        fileStored = true;
                    }
                    if (fileStored) {
                        viewHolder.mediaCard.setVisibility(View.VISIBLE);
                        viewHolder.mediaThumbnail.setVisibility(View.VISIBLE);
                        RequestManager requestManager = Glide.with(this.context);
                        // The frame is produced by ThumbnailUtils reading the video file on the
                        // calling thread at MINI_KIND size, and Glide then shows that bitmap. A
                        // null file passes null to load.
                        File file = com.bumptech.glide.VideoFiles.getVideoFile(this.context, fileId);
                        requestManager.load(file == null ? null : ThumbnailUtils.createVideoThumbnail(file.getAbsolutePath(), MediaStore.Video.Thumbnails.MINI_KIND)).centerCrop().placeholder(R.drawable.image).error(R.drawable.icon_image_broken).diskCacheStrategy(DiskCacheStrategy.AUTOMATIC).into(viewHolder.mediaThumbnail);
                    }
                } catch (Exception e) {
                    throw new RuntimeException(e);
                }
            }else if (type.equals("music")) {
                viewHolder.mediaTypeText.setVisibility(View.VISIBLE);
                viewHolder.mediaTypeText.setText(this.context.getString(R.string.music));
                viewHolder.mediaTypeText.setTextColor(Color.parseColor("#4D65FF"));
            }
            else if (type.equals("file") || type.equals("pdf")) {
                viewHolder.mediaTypeText.setVisibility(View.VISIBLE);
                viewHolder.mediaTypeText.setText(this.context.getString(R.string.file));
                viewHolder.mediaTypeText.setTextColor(Color.parseColor("#4D65FF"));
            }
            // This runs for every type, so media rows show both the label and the lastMessage
            // text.
            viewHolder.lastMessageText.setText(object.lastMessage.replace("\n", " "));
            viewHolder.lastMessageText.setTextColor(ContextCompat.getColor(this.context, R.color.darkGray));
        }
        // Only the exact value "ok" shows the verified badge.
        if (object.badge.equals("ok")) {
            viewHolder.verifiedBadge.setVisibility(View.VISIBLE);
        }
        // Stored dates use the pattern yyyy-MM-dd HH:mm:ss. Locale.US fixes parsing and the HH:mm
        // output to one locale, whatever the device settings are.
        SimpleDateFormat fullDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);
        SimpleDateFormat timeFormat = new SimpleDateFormat("HH:mm", Locale.US);

        // Stays empty when parsing fails, which leaves the date blank.
        String formattedDate = "";
        try {
            Date msgDate = fullDateFormat.parse(object.date);
            if (msgDate != null) {
                Calendar now = Calendar.getInstance();
                Calendar msgCal = Calendar.getInstance();
                msgCal.setTime(msgDate);

                int year = msgCal.get(Calendar.YEAR);
                int month = msgCal.get(Calendar.MONTH);
                int day = msgCal.get(Calendar.DAY_OF_MONTH);
                int dayOfWeek = msgCal.get(Calendar.DAY_OF_WEEK);

                // Both calendars are cut to midnight so the difference counts calendar days rather
                // than 24-hour spans.
                now.set(Calendar.HOUR_OF_DAY, 0);
                now.set(Calendar.MINUTE, 0);
                now.set(Calendar.SECOND, 0);
                now.set(Calendar.MILLISECOND, 0);

                msgCal.set(Calendar.HOUR_OF_DAY, 0);
                msgCal.set(Calendar.MINUTE, 0);
                msgCal.set(Calendar.SECOND, 0);
                msgCal.set(Calendar.MILLISECOND, 0);

                // Example: a message sent at 23:50 and viewed the next day at 00:10 is 20 minutes
                // old. After the cut the gap is one whole day, so diffInDays is 1 and the row
                // shows yesterday and 23:50. A date in the future gives a negative value, which
                // falls into the weekday branch.
                long diffInDays = (now.getTimeInMillis() - msgCal.getTimeInMillis()) / (24 * 60 * 60 * 1000);

                // A difference of 0 shows only HH:mm and 1 shows the yesterday label with the
                // time. 2 to 6 shows the weekday name alone, 7 to 365 shows day and month, and
                // anything older adds the year.
                if (diffInDays == 0) {
                    // امروز
                    formattedDate =  timeFormat.format(msgDate);
                } else if (diffInDays == 1) {
                    // دیروز
                    formattedDate = context.getString(R.string.yesterday) + " " + timeFormat.format(msgDate);
                } else if (diffInDays <= 6) {
                    // یک هفته اخیر → نام روز
                    switch (dayOfWeek) {
                        case Calendar.SATURDAY: formattedDate = context.getString(R.string.saturday); break;
                        case Calendar.SUNDAY: formattedDate = context.getString(R.string.sunday); break;
                        case Calendar.MONDAY: formattedDate = context.getString(R.string.monday); break;
                        case Calendar.TUESDAY: formattedDate = context.getString(R.string.tuesday); break;
                        case Calendar.WEDNESDAY: formattedDate = context.getString(R.string.wednesday); break;
                        case Calendar.THURSDAY: formattedDate = context.getString(R.string.thursday); break;
                        case Calendar.FRIDAY: formattedDate = context.getString(R.string.friday); break;
                    }
                } else if (diffInDays <= 365) {
                    // Calendar.MONTH is zero-based, so January reaches AppUtils as 0.
                    formattedDate = AppUtils.formatDayMonth(context, month, day);
                } else {

                    formattedDate = AppUtils.formatDateWithMonth(context, year, month, day);
                }
            }
        } catch (ParseException e) {
            e.printStackTrace();
        }

        viewHolder.dateText.setText(formattedDate);

        if (!this.currentUserId.equals(object.userId)) {
            viewHolder.nameText.setText(object.name);
            // Only "online" shows the dot; any other status hides it.
            if (object.status.equals("online")) {
                viewHolder.onlineDot.setVisibility(View.VISIBLE);
            } else {
                viewHolder.onlineDot.setVisibility(View.GONE);
            }
            // unreadCount is a string. "0" hides the badge, "150" parses above 99 and shows 99+,
            // and "7" is shown as is. A non-numeric value other than "0" makes parseInt throw.
            if (object.unreadCount.equals("0")) {
                viewHolder.unreadBadge.setVisibility(View.GONE);
            } else if (Integer.parseInt(object.unreadCount.toString()) > 99) {
                viewHolder.unreadBadge.setVisibility(View.VISIBLE);
                viewHolder.unreadCountText.setText("99+");
            } else {
                viewHolder.unreadBadge.setVisibility(View.VISIBLE);
                viewHolder.unreadCountText.setText(object.unreadCount);
            }
            // A null avatar and the literal string "null" both fall back to the default icon, and
            // so does a load that returns no bitmap.
            if (object.avatar == null || object.avatar.equals("null")) {
                viewHolder.avatarImage.setImageResource(R.drawable.ic_avatar);
            } else {
                Bitmap bitmap = com.bumptech.glide.VideoFiles.loadAvatar(this.context, object.avatar, viewHolder.avatarImage);
                if (bitmap != null) {
                    viewHolder.avatarImage.setImageBitmap(bitmap);
                } else {
                    viewHolder.avatarImage.setImageResource(R.drawable.ic_avatar);
                }
            }
        } else {
            // The own chat is labeled as saved messages, with a fixed icon, the online dot and no
            // unread badge. The tick is switched to the accent variant, but whether it is visible
            // still comes from the sender check above.
            viewHolder.nameText.setText(this.context.getString(R.string.saved_messages));
            viewHolder.onlineDot.setVisibility(View.VISIBLE);
            viewHolder.avatarImage.setImageResource(R.drawable.ic_save);
            viewHolder.onlineDot.setVisibility(View.VISIBLE);
            viewHolder.unreadBadge.setVisibility(View.GONE);

            viewHolder.seenTick.setImageResource(R.drawable.te_seen_2);
            viewHolder.seenTick.setColorFilter(Color.parseColor("#4D65FF"));

        }
        // A new listener is set on each bind so a recycled row reports the item it currently
        // shows, along with this adapter and action code 5.
        viewHolder.layoutContent.setOnClickListener(new ActionClickListener(this, 5, object));
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        // The holder's view references are looked up once here, when the row is inflated, so
        // binding never has to search the layout.
        final LayoutInflater layoutInflater = LayoutInflater.from(parent.getContext());
        final View view = layoutInflater.inflate(R.layout.chat_list_item, parent, false);
        final ChatListViewHolder holder =  new ChatListViewHolder(view);
        holder.dateText = view.findViewById(R.id.bubbleTime);
        holder.nameText = view.findViewById(R.id.bubbleText);
        holder.unreadCountText = view.findViewById(R.id.tv_count);
        holder.lastMessageText = view.findViewById(R.id.bubbleReply);
        holder.mediaTypeText = view.findViewById(R.id.bubbleHeader);
        holder.avatarImage = view.findViewById(R.id.imageViewStatus);
        holder.onlineDot = view.findViewById(R.id.bubbleCard);
        holder.unreadBadge = view.findViewById(R.id.ch);
        holder.layoutContent = view.findViewById(R.id.bubbleContent);
        holder.imageAvatarLeft = view.findViewById(R.id.leftAvatar);
        holder.verifiedBadge = view.findViewById(R.id.rightAvatar);
        holder.seenTick = view.findViewById(R.id.typingImage);
        holder.mediaCard = view.findViewById(R.id.mediaCard);
        holder.mediaThumbnail = view.findViewById(R.id.overlayImage);
        return holder;
    }
    /**
     * Finds the first row with the same userId, removes it and puts the new object at the top.
     * With no match, the object is simply inserted at index 0. The whole list is redrawn
     * afterwards.
     */
    public final void addOrMoveToTop(ChatItem chatObject) {
        int existingIndex = -1;
        for (int i = 0; i < items.size(); i++) {
            if (((ChatItem) items.get(i)).userId.equals(chatObject.userId)) {
                existingIndex = i;
                break;
            }
        }
        if (existingIndex != -1) {
            items.remove(existingIndex);
            items.add(0, chatObject);
        } else {
            items.add(0, chatObject);
        }
        notifyDataSetChanged();
    }

    /**
     * Finds the first row for this userId, clears its replacement preview and redraws only that
     * row, so it shows its own lastMessage again. A userId with no row changes nothing.
     */
    public final void removeConversation(String userIdToRemove) {
        int removeIndex = -1;
        for (int i = 0; i < items.size(); i++) {
            if (((ChatItem) items.get(i)).userId.equals(userIdToRemove)) {
                removeIndex = i;
                editedIds.remove(userIdToRemove);
                editedTexts.remove(userIdToRemove);
                break;
            }
        }
        if (removeIndex != -1) {
            notifyItemChanged(removeIndex);
        }
    }


    /**
     * Updates the preview, unread count and date of the first row that matches userId, then moves
     * it so the list stays newest first. A userId with no row leaves the list untouched.
     */
    public final void updateMessage(String userId, String data, String unreadCount, String date) {
        int indexOfObjectWithUserId = -1;
        ChatItem chatObject = null;
        for (int i = 0; i < this.items.size(); i++) {
            if (((ChatItem) this.items.get(i)).userId.equals(userId)) {
                chatObject = (ChatItem) this.items.get(i);
                indexOfObjectWithUserId = i;
                break;
            }
        }
        if (indexOfObjectWithUserId != -1 && chatObject != null) {
            chatObject.lastMessage = data;
            chatObject.unreadCount = unreadCount;
            chatObject.date = date;
            // The row is removed before the search so the loop below compares it only against the
            // other rows.
            this.items.remove(indexOfObjectWithUserId);
            int insertPosition = 0;

            // Keep the list ordered by date, newest first
            for (int i2 = 0; i2 < this.items.size(); i2++) {
                // Dates are compared as strings, which orders yyyy-MM-dd HH:mm:ss values by time.
                // Example with rows A, B, C, newest first, and a new date between B and C: indexes
                // 0 and 1 fail and set insertPosition to 1 and then 2, and index 2 succeeds and
                // keeps 2. An equal date is not greater, so the row lands after it. A date older
                // than all rows goes to the end, and an empty list gives 0.
                if (date.compareTo(((ChatItem) this.items.get(i2)).date) > 0) {
                    insertPosition = i2;
                    break;
                }
                insertPosition = i2 + 1;
            }
            if (insertPosition > this.items.size()) {
                insertPosition = this.items.size();
            }
            this.items.add(insertPosition, chatObject);
            notifyDataSetChanged();
        }
    }

    public ChatListAdapter(ArrayList items, Context context, String currentUserId) {
        this.items = items;
        this.context = context;
        this.currentUserId = currentUserId;
    }

    /**
     * Stores text as the replacement preview for the first row with this userId and redraws that
     * row. A userId with no row stores nothing. The entry stays until removeConversation clears
     * it.
     */
    public final void setTyping(String userId, String text) {

        for (int i = 0; i < this.items.size(); i++) {
            if (((ChatItem) this.items.get(i)).userId.equals(userId)) {
                this.editedIds.put(userId, true);
                this.editedTexts.put(userId, text);
                if (i != -1) {
                    notifyItemChanged(i);
                    return;
                }
                return;
            }
        }

    }

    /**
     * For the first row with this userId, sets seen to "ok" only when the last message was sent by
     * this user, so its tick changes to the accent variant. The row is redrawn in either case.
     */
    public final void markRead(String userId) {

        for (int i = 0; i < this.items.size(); i++) {
            if (((ChatItem) this.items.get(i)).userId.equals(userId)) {
                if (((ChatItem) this.items.get(i)).sender.equals("me")) {
                    ((ChatItem) this.items.get(i)).seen = "ok";
                }
                notifyItemChanged(i);
                return;
            }
        }

    }
}
