/*
 * Shows a chat conversation in a RecyclerView, one row per entry of the `messages` list.
 * onCreateViewHolder inflates the single message_item layout and stores every child view on a
 * MessageViewHolder, and onBindViewHolder passes each row to bindMessage. bindMessage first resets
 * all sub-views, because holders are recycled between rows. It then picks an emoji-only, outgoing
 * or incoming layout from the sender value ("me" or not) and the model value (text, voice, image,
 * video, music, file), and finally overlays upload progress for rows whose status is "sending".
 * The add, remove, update and confirm methods change `messages` in place and send the matching
 * notify calls so rows rebind, and showMessageMenu opens an action popup over a blurred
 * screenshot. The fields activity, fontSize, layoutStyle, senderName, accentColor and colorIndex
 * are read during every bind, so they must be set before the list is displayed.
 */
package app.chat2;

import android.app.Dialog;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.renderscript.Allocation;
import android.renderscript.Element;
import android.renderscript.RenderScript;
import android.renderscript.ScriptIntrinsicBlur;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;

import app.chat.DismissClickListener;
import app.chat.MessageActivityCallback;
import app.chat.MessageOptionsListener;
import app.chat.MessagePopupListener;
import app.chat.util.AppUtils;
import app.chat3.FileDatabase;
import app.chat3.VoiceFiles;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

import emoji.EmojiHelper;
import model.MessageItem;
import androidx.recyclerview.widget.RecyclerView;

import ir.belnerex.resal.MessageActivity;
import ir.belnerex.resal.R;
import ir.belnerex.resal.app.ResalCardView;

import java.io.File;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Iterator;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Only one view type is used: every row inflates message_item, and message kinds are told apart
 * purely by toggling the visibility of its many sub-views in bindMessage.
 */
public final class MessageAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Selects the bubble theme in applyThemeColor: 1 to 6 map to theme_color_1 through
     * theme_color_6; any other value leaves the target views with whatever colors they already
     * had, which on a recycled holder can be the previous row's colors.
     */
    public int colorIndex;
    /**
     * Context for every resource, string, Glide request, window metric and file lookup made while
     * binding; binding dereferences it unconditionally, so it must be set before the adapter
     * receives its first bind.
     */
    public MessageActivity activity;
    public String senderName;
    /**
     * Base text size in sp that bindMessage scales from: body text uses it as is, status labels
     * use it minus 3, reply and caption texts minus 2, and emoji glyphs 1.5 times it; the status
     * icon is sized to twice this value in dp.
     */
    public int fontSize;
    /**
     * Compared with "default" on every emoji-only bind, where it enables the large single-emoji
     * view; it must be non-null because equals is called on it directly.
     */
    public String layoutStyle;
    public MessageActivityCallback meIn;
    public MessagePopupListener meOut;
    public MessageActivityCallback hoIn;
    public MessagePopupListener hoOut;
    public MessageActivityCallback textIn;
    public MessagePopupListener textOut;
    public MessageActivity contextActivity;
    /**
     * Color name for the sender label on incoming rows; it is passed through
     * AppUtils.colorNameToHex and then Color.parseColor, which throws IllegalArgumentException
     * when the resulting string is not a color it accepts.
     */
    public String accentColor;
    /**
     * Backing list whose index equals the adapter position. bindMessage reads the entries at
     * position - 1 and position + 1 to choose bubble corners, tails and date headers, so a change
     * to one entry can alter how its neighbours should look.
     */
    public ArrayList<MessageItem> messages;

    /**
     * Multiplies by scaledDensity, which includes the user's font-scale setting, so emoji track
     * text size; callers cast the result to int, truncating it. Example: 24 at scaledDensity 3.0
     * gives 72.0, used as 72 px.
     */
    public static float toScaledPixels(MessageActivity context, float f) {
        return f * context.getResources().getDisplayMetrics().scaledDensity;
    }

    // Lifts and slightly enlarges the view; the end action takes over afterwards
    public static void animateLift(View view) {
        // Null guard so callers may pass a view lookup that found nothing.
        if (view == null) {
            return;
        }
        // Moves the view up 6 px and scales it to 102.5% over 100 ms; a PressAnimationRunnable
        // built with index 0 runs only when this animation ends, so whatever it does always
        // follows the lift.
        view.animate().translationY(-6.0F).scaleX(1.025F).scaleY(1.025F).setDuration(100L)
                .withEndAction(new PressAnimationRunnable(view, 0)).start();
    }

    /**
     * Maps a file extension to an icon by exact, case-sensitive match, so "PDF" or "Jpg" fall
     * through to file_default. A Java switch on a null String throws NullPointerException, so
     * callers must pass a non-null extension.
     */
    public static int getFileIconRes(String extension) {
        switch (extension) {
            case "3gp":
            case "avi":
            case "mkv":
            case "mp4":
                return R.drawable.file_video;
            case "bmp":
            case "gif":
            case "jpg":
            case "png":
            case "jpeg":
                return R.drawable.image;
            case "doc":
            case "docx":
                return R.drawable.file_doc;
            case "mp3":
            case "ogg":
            case "wav":
            case "flac":
                return R.drawable.file_music;
            case "pdf":
                return R.drawable.file_pdf;
            default:
                return R.drawable.file_default;
        }
    }

    /**
     * Appends to the end and announces a single insertion at the new last index. Example: with 4
     * messages, the new one lands at index 4 and notifyItemRangeInserted(4, 1) is sent; the row
     * before it is not asked to rebind by this call.
     */
    public void addMessage(MessageItem message) {
        this.messages.add(message);
        notifyItemRangeInserted(this.messages.size() - 1, 1);
    }



    /**
     * Paints the three cards with the same theme color and tints the image through a color filter.
     * Each branch repeats the same four calls with a different resource, so adding a theme means
     * adding a matching colorIndex branch here.
     */
    public final void applyThemeColor(
            MessageActivity activity, ResalCardView resalCartView, CardView voiceCartView, ImageView imageView, CardView buttonCartView) {
        if (colorIndex == 1) {
            resalCartView.setCardBackgroundColor(activity.getColor(R.color.theme_color_1));
            voiceCartView.setCardBackgroundColor(activity.getColor(R.color.theme_color_1));
            buttonCartView.setCardBackgroundColor(activity.getColor(R.color.theme_color_1));
            imageView.setColorFilter(activity.getResources().getColor(R.color.theme_color_1));

        } else if (colorIndex == 2) {
            resalCartView.setCardBackgroundColor(activity.getColor(R.color.theme_color_2));
            voiceCartView.setCardBackgroundColor(activity.getColor(R.color.theme_color_2));
            buttonCartView.setCardBackgroundColor(activity.getColor(R.color.theme_color_2));
            imageView.setColorFilter(activity.getResources().getColor(R.color.theme_color_2));

        } else if (colorIndex == 3) {
            resalCartView.setCardBackgroundColor(activity.getColor(R.color.theme_color_3));
            voiceCartView.setCardBackgroundColor(activity.getColor(R.color.theme_color_3));
            buttonCartView.setCardBackgroundColor(activity.getColor(R.color.theme_color_3));

            imageView.setColorFilter(activity.getResources().getColor(R.color.theme_color_3));

        } else if (colorIndex == 4) {
            resalCartView.setCardBackgroundColor(activity.getColor(R.color.theme_color_4));
            voiceCartView.setCardBackgroundColor(activity.getColor(R.color.theme_color_4));
            buttonCartView.setCardBackgroundColor(activity.getColor(R.color.theme_color_4));

            imageView.setColorFilter(activity.getResources().getColor(R.color.theme_color_4));

        } else if (colorIndex == 5) {
            resalCartView.setCardBackgroundColor(activity.getColor(R.color.theme_color_5));
            voiceCartView.setCardBackgroundColor(activity.getColor(R.color.theme_color_5));
            buttonCartView.setCardBackgroundColor(activity.getColor(R.color.theme_color_5));

            imageView.setColorFilter(activity.getResources().getColor(R.color.theme_color_5));

        } else if (colorIndex == 6) {
            resalCartView.setCardBackgroundColor(activity.getColor(R.color.theme_color_6));
            voiceCartView.setCardBackgroundColor(activity.getColor(R.color.theme_color_6));
            buttonCartView.setCardBackgroundColor(activity.getColor(R.color.theme_color_6));
            imageView.setColorFilter(activity.getResources().getColor(R.color.theme_color_6));

        }

    }

    /**
     * Tracks the position by hand because the iterator does not expose it; only the first item
     * with a matching id is removed, and an unknown id changes nothing and sends no notification.
     */
    public void removeMessage(String messageId) {

        Iterator<MessageItem> iterator = this.messages.iterator();
        int index = 0;

        while (iterator.hasNext()) {
            if (iterator.next().id.equals(messageId)) {
                iterator.remove();
                // After the removal, every later row is rebound because its date header and bubble
                // corners depend on its new previous neighbour. Example: 5 items, removing index 2
                // sends removed(2, 1) then changed(2, 2), rebinding the items now at 2 and 3.
                notifyItemRangeRemoved(index, 1);
                notifyItemRangeChanged(index, messages.size() - index);
                break;
            }
            index++;
        }
    }

    /**
     * Overwrites status, text and extra of the first message with this id and rebinds just that
     * row; the date, model and reply stay as they were, and an unmatched id is silently ignored.
     */
    public void updateMessage(String messageId, String status, String text, String extra) {


        for (int i = 0; i < this.messages.size(); i++) {
            if (this.messages.get(i).id.equals(messageId)) {
                this.messages.get(i).status = status;
                this.messages.get(i).text = text;
                this.messages.get(i).extra = extra;
                notifyItemChanged(i);
                break;
            }

        }

    }

    /**
     * Returns the model field ("text", "image" and so on); showMessageMenu uses it to decide which
     * media options to offer.
     */
    public String getMessageKey(int position) {
        return messages.get(position).model;

    }

    /**
     * Linear scan returning the first index whose id matches, or -1. A null id and the literal
     * string "null" are both treated as "no message" and return -1 without scanning.
     */
    public int indexOfMessage(String messageId) {

        if (messageId != null && !messageId.equals("null")) {
            for (int i = 0; i < this.messages.size(); i++) {
                if (this.messages.get(i).id.equals(messageId)) {
                    return i;

                }

            }
        }
        return -1;
    }

    /**
     * The raw sender value; bindMessage and showMessageMenu compare it with "me" for outgoing
     * rows, and neighbour checks compare it with "ho".
     */
    public String getSender(int position) {
        return this.messages.get(position).sender;
    }

    /**
     * Turns a "yyyy-MM-dd HH:mm:ss" timestamp into a day label: the today or yesterday string
     * resource, a weekday name, or a yyyy/MM/dd date. The weekday name is always formatted in the
     * fa-IR locale, whereas parsing and the numeric output use the device's default locale.
     */
    public String formatDate(String inputDate) {
        SimpleDateFormat inputFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
        SimpleDateFormat todayFormat = new SimpleDateFormat("yyyy/MM/dd", Locale.getDefault());
        SimpleDateFormat dayFormat = new SimpleDateFormat("EEEE", new Locale("fa", "IR"));

        try {
            // دریافت تاریخ ورودی
            Date messageDate = inputFormat.parse(inputDate);
            if (messageDate == null) {
                return inputDate;
            }

            // ساخت تقویم برای مقایسه تاریخ‌ها
            Calendar messageCalendar = Calendar.getInstance();
            messageCalendar.setTime(messageDate);

            Calendar today = Calendar.getInstance();
            // Both YEAR and DAY_OF_YEAR are compared because day numbers repeat each year; the
            // check is done in the device's default time zone, which is the zone
            // Calendar.getInstance uses.
            boolean isToday = (messageCalendar.get(Calendar.YEAR) == today.get(Calendar.YEAR)) &&
                    (messageCalendar.get(Calendar.DAY_OF_YEAR) == today.get(Calendar.DAY_OF_YEAR));

            if (isToday) {
                return activity.getString(R.string.today);
            } else {
                // بررسی اینکه پیام دیروز است یا خیر
                Calendar yesterday = Calendar.getInstance();
                // Calendar.add carries across a year boundary, so on the first day of a year
                // "yesterday" becomes the last day of the previous year and the YEAR comparison
                // still holds.
                yesterday.add(Calendar.DAY_OF_YEAR, -1);
                boolean isYesterday = (messageCalendar.get(Calendar.YEAR) == yesterday.get(Calendar.YEAR)) &&
                        (messageCalendar.get(Calendar.DAY_OF_YEAR) == yesterday.get(Calendar.DAY_OF_YEAR));

                if (isYesterday) {
                    return activity.getString(R.string.yesterday);
                }

                // Measured from the current instant, not from midnight, and integer division
                // truncates: a message 6 days and 23 hours old counts as 6 days and still shows a
                // weekday name.
                long differenceInMillis = today.getTimeInMillis() - messageCalendar.getTimeInMillis();
                // The cutoff is 7 × 86,400,000 = 604,800,000 ms, one week. A message that is neither
                // today nor yesterday but falls inside that span shows its weekday name; anything
                // older shows yyyy/MM/dd. A future timestamp gives a negative difference, which is
                // always below the cutoff, so it also shows a weekday name.
                if (differenceInMillis / 86400000L < 7L) {
                    return dayFormat.format(messageDate);
                } else {
                    // در غیر این صورت تاریخ را به شکل yyyy/MM/dd برگردان
                    return todayFormat.format(messageDate);
                }
            }

        } catch (ParseException e) {
            // On a parse failure the stack trace is printed and control falls through to return
            // the input text unchanged, so a malformed timestamp is shown raw instead of failing
            // the bind.
            e.printStackTrace();
        }

        return inputDate; // در صورت بروز مشکل، تاریخ ورودی را برگردان
    }

    public String getMessageCaption(int position) {
        return this.messages.get(position).text;
    }

    @Override
    public int getItemCount() {
        return messages.size();
    }

    /**
     * Binds one row in four stages: reset every sub-view, size the text from fontSize and decide
     * on the date header, lay out the bubble (emoji-only or regular, outgoing or incoming), then
     * fill attachment cards per model and overlay upload progress. Later stages overwrite earlier
     * ones, so this order must be kept.
     */
    public void bindMessage(final MessageViewHolder holder, final int position) {

        // DiskCacheStrategy.ALL is applied to every Glide load below, caching both the original
        // and the resized image.
        final DiskCacheStrategy imageCache = DiskCacheStrategy.ALL;
        MessageItem message = this.messages.get(position);
        // Replaced on every bind so a recycled holder never keeps the previous message's click
        // behaviour; the listener captures this holder and index 2.
        holder.itemView.setOnClickListener(new MediaClickListener(this, holder, 2));


        // Theme colors are applied first; the resalCard background is then made transparent just
        // below, and the outgoing regular-bubble branch applies the theme again to restore it.
        applyThemeColor(activity, holder.resalCard, holder.cardVoiceBubble, holder.iconCheck, holder.cardImage);
        // Reset block: recycled holders keep the state of the last message they showed, so every
        // view any branch below might show, fill or resize is returned to a neutral state here:
        // bubbles visible, attachment cards hidden, corner radii 20, texts empty, bitmaps cleared.
        // Without it, a voice or image card from an earlier row could appear on a text row.
        holder.resalCard.setVisibility(View.VISIBLE);
        holder.cardImage.setVisibility(View.GONE);
        holder.resalCard.setCardBackgroundColor(Color.TRANSPARENT);
        holder.resalCard.setTopRightRadius(20);
        holder.resalCard.setTopLeftRadius(20);
        holder.resalCard.setBottomLeftRadius(20);
        holder.resalCard.setBottomRightRadius(20);
        holder.textEmojiB.setVisibility(View.GONE);
        // The emoji size and text size set here are replaced a few lines down by fontSize-based
        // values; the minimum height and alignment resets matter because the emoji-only branch
        // raises the minimum height and aligns the text to the end.
        holder.textEmojiA.setEmojiSize(56);
        holder.textEmojiA.setTextSize(14);
        holder.textEmojiA.setMinHeight(0);
        holder.textEmojiA.setTextAlignment(View.TEXT_ALIGNMENT_GRAVITY);
        holder.textEmojiA.setText("");
        holder.textEmojiA.setVisibility(View.VISIBLE);
        holder.textMessage.setVisibility(View.VISIBLE);
        // Restores the tail drawable that the emoji-only and mid-run bubble branches clear;
        // iconDelivered gets the same reset further down.
        holder.iconCheck.setImageResource(R.drawable.bubble_tail);
        holder.resalCardOuter.setVisibility(View.VISIBLE);
        holder.cardVideo.setVisibility(View.GONE);
        holder.resalCardOuter.setCardBackgroundColor(Color.TRANSPARENT);
        holder.resalCardOuter.setTopRightRadius(20);
        holder.resalCardOuter.setTopLeftRadius(20);
        holder.resalCardOuter.setBottomLeftRadius(20);
        holder.resalCardOuter.setBottomRightRadius(20);
        holder.textPreview.setVisibility(View.GONE);
        holder.textMessage.setEmojiSize(56);
        holder.textMessage.setTextSize(14);
        holder.textMessage.setMinHeight(0);
        holder.textMessage.setTextAlignment(View.TEXT_ALIGNMENT_GRAVITY);
        holder.textMessage.setText("");
        holder.labelCaption.setText("");
        holder.labelStatus.setText("");
        holder.iconDelivered.setImageResource(R.drawable.bubble_tail);
        holder.textName.setText("");
        holder.textCaption.setText("");
        holder.cardLocation.setVisibility(View.GONE);
        holder.cardContact.setVisibility(View.GONE);
        holder.imageAttach.setImageBitmap(null);
        holder.imageLink.setImageBitmap(null);
        holder.cardAvatar.setVisibility(View.GONE);
        holder.cardThumb.setVisibility(View.GONE);
        holder.layoutText.setVisibility(View.GONE);
        holder.layoutMedia.setVisibility(View.GONE);
        holder.imageMute.setVisibility(View.GONE);
        holder.imagePlay.setVisibility(View.GONE);
        holder.imageFlag.setImageBitmap(null);
        holder.imageLock.setImageBitmap(null);
        holder.cardDownload.setVisibility(View.GONE);
        holder.cardUpload.setVisibility(View.GONE);
        holder.layoutReply.setVisibility(View.GONE);
        holder.layoutFooter.setVisibility(View.GONE);
        holder.imageStar.setVisibility(View.GONE);
        holder.imagePin.setVisibility(View.GONE);
        holder.cardButtonBg.setVisibility(View.GONE);
        holder.cardBackground.setVisibility(View.GONE);
        holder.cardHeader.setVisibility(View.GONE);
        holder.cardFooter.setVisibility(View.GONE);
        holder.imageStatus.setImageBitmap(null);
        holder.imageThumb.setImageBitmap(null);
        holder.cardSticker.setVisibility(View.GONE);
        holder.cardQuote.setVisibility(View.GONE);
        holder.progressSend.setVisibility(View.GONE);
        holder.progressReceive.setVisibility(View.GONE);
        holder.buttonReply.setImageBitmap(null);
        holder.buttonMore.setImageBitmap(null);

        // Derived sizes, e.g. fontSize 16: date header and body text 16 sp, status labels 13 sp,
        // reply and caption texts 14 sp, body emoji 1.5 × 16 = 24 scaled by scaledDensity, caption
        // emoji 1.5 × 16 − 3 = 21 scaled.
        int size = this.fontSize;
        float floatSize = (float) size;
        holder.textSubtitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, floatSize);
        holder.cardReply.setVisibility(View.GONE);

        holder.textMessage.setTextSize(TypedValue.COMPLEX_UNIT_SP, floatSize);
        holder.textMessage.setEmojiSize((int) toScaledPixels(activity, (float) (1.5 * size)));

        holder.textEmojiA.setTextSize(TypedValue.COMPLEX_UNIT_SP, floatSize);
        holder.textEmojiA.setEmojiSize((int) toScaledPixels(activity, (float) (1.5 * size)));

        float floatSizeLess = (float) (size - 3);
        holder.labelStatus.setTextSize(TypedValue.COMPLEX_UNIT_SP, floatSizeLess);
        holder.labelCaption.setTextSize(TypedValue.COMPLEX_UNIT_SP, floatSizeLess);

        float floatSizeLessLess = (float) (size - 2);
        holder.textCaption.setTextSize(TypedValue.COMPLEX_UNIT_SP, floatSizeLessLess);
        holder.textName.setTextSize(TypedValue.COMPLEX_UNIT_SP, floatSizeLessLess);
        // 1.5 * size - 3 is computed in double; for an odd size such as 15 it is 19.5, which after
        // scaling is truncated by the int cast.
        holder.textCaption.setEmojiSize((int) toScaledPixels(activity, (float) (1.5 * size - 3)));
        holder.textName.setEmojiSize((int) toScaledPixels(activity, (float) (1.5 * size - 3)));

        holder.textBody.setTextSize(TypedValue.COMPLEX_UNIT_SP, floatSizeLessLess);
        holder.textBody.setEmojiSize((int) toScaledPixels(activity, (float) (1.5 * size - 3)));

        holder.textTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, floatSizeLessLess);
        holder.textTitle.setEmojiSize((int) toScaledPixels(activity, (float) (1.5 * size - 3)));

        holder.textEmojiB.setTextSize(TypedValue.COMPLEX_UNIT_SP, floatSizeLessLess);
        holder.textEmojiB.setEmojiSize((int) toScaledPixels(activity, (float) (1.5 * size - 3)));

        holder.textPreview.setTextSize(TypedValue.COMPLEX_UNIT_SP, floatSizeLessLess);
        holder.textPreview.setEmojiSize((int) toScaledPixels(activity, (float) (1.5 * size - 3)));

        // Hides the toggle images and the large-emoji and shimmer views; only the single-emoji
        // path in the emoji-only branch shows them again.
        holder.imageEdited.setVisibility(View.GONE);
        holder.imageRead.setVisibility(View.GONE);
        holder.imageRead.setImageBitmap(null);
        holder.imageEdited.setImageBitmap(null);

        holder.shimmerText.setVisibility(View.GONE);
        holder.textEmojiLarge.setVisibility(View.GONE);
        holder.shimmerBody.setVisibility(View.GONE);
        holder.textEmojiSmall.setVisibility(View.GONE);
        holder.textEmojiLarge.setText("");
        holder.textEmojiSmall.setText("");
        holder.cardImage.setVisibility(View.GONE);
        holder.cardVideo.setVisibility(View.GONE);

        // برای تغییر سایز تصویر

        // گرفتن متریک‌ها از resources
        Resources resources = this.activity.getResources();
        // Uses density, not scaledDensity, so the status icon follows the app's fontSize setting
        // but not the system font scale.
        DisplayMetrics screenMetrics = resources.getDisplayMetrics();

        // تعیین چگالی صفحه نمایش (dpi)
        float screenDensity = screenMetrics.density;

        // تنظیم سایز مورد نظر به واحد پیکسل (px)
        int sizeDp = fontSize * 2;
        // Example: fontSize 16 gives 32 dp; at density 2.75 that is 88 px after truncation.
        int sizeInPixels = (int) (sizeDp * screenDensity);

        // تغییر سایز تصویر
        ViewGroup.LayoutParams layoutParams = holder.avatarImage.getLayoutParams();
        // Width and height are set to the same value so the status icon stays square; the params
        // object is reapplied so the view requests a new layout.
        layoutParams.width = sizeInPixels;
        layoutParams.height = sizeInPixels;
        holder.avatarImage.setLayoutParams(layoutParams);

        // The part before the first space is the day key ("yyyy-MM-dd"); if the stored date has no
        // space, the whole string serves as the key.
        String[] dateParts = message.getDate().split(" ");
        String messageDate = dateParts[0];


        // The date header (cardReply with textSubtitle) shows on the first row and whenever the
        // day key differs from the previous row's. The comparison is on text, not parsed dates, so
        // two timestamps for the same day written differently would still get a header.
        if (position != 0) {
            String previewDate = this.messages.get(position - 1).getDate().split(" ")[0];
            if (messageDate.equals(previewDate)) {
                holder.cardReply.setVisibility(View.GONE);
            } else {
                holder.cardReply.setVisibility(View.VISIBLE);
                String inputDate = message.getDate();
                String outputDate = formatDate(inputDate);
                holder.textSubtitle.setText(outputDate);
            }
        } else {
            holder.cardReply.setVisibility(View.VISIBLE);

            String inputDate = message.getDate();
            String outputDate = formatDate(inputDate);
            holder.textSubtitle.setText(outputDate);
        }
        // Short emoji-only texts get a large emoji layout; every other message gets the regular bubble
        if (message.getModel().equals("text")
                && EmojiHelper.isEmojiOnly(message.getText()) & EmojiHelper.extractEmojis(message.getText()).size() < 6) {
            // Both tail images are cleared because emoji-only rows are drawn without a bubble.
            holder.iconCheck.setImageBitmap(null);
            holder.iconDelivered.setImageBitmap(null);

            // Fewer emoji get bigger glyphs: 1 → 50, 2 → 30, 3 → 25, 4 → 20, 5 → 18, any other
            // count → 16. The glyph size used below is (emojiSize − 5) × 3 sp and the minimum
            // height emojiSize × 3 sp, so a single emoji gives 135 sp glyphs in a row at least 150
            // sp tall.
            int count = EmojiHelper.extractEmojis(message.getText()).size();
            int emojiSize;
            if (count == 1) {
                emojiSize = 50;
            } else if (count == 2) {
                emojiSize = 30;

            } else if (count == 3) {
                emojiSize = 25;

            } else if (count == 4) {
                emojiSize = 20;

            } else if (count == 5) {
                emojiSize = 18;

            } else {
                emojiSize = 16;

            }

            // Outgoing rows use resalCard with textEmojiA and labelCaption; incoming rows use
            // resalCardOuter with textMessage and labelStatus. The two halves of this branch
            // mirror each other with these different views.
            if (getSender(position).equals("me")) {
                holder.resalCard.setCardBackgroundColor(Color.TRANSPARENT);
                holder.resalCard.setVisibility(View.VISIBLE);
                holder.resalCardOuter.setVisibility(View.GONE);
                holder.textEmojiA.setText(message.getText());
                holder.textEmojiA.setEmojiSize(AppUtils.spToPx(activity, (emojiSize - 5) * 3));
                holder.textEmojiA.setIncludeFontPadding(false);
                holder.textEmojiA.setMinHeight(AppUtils.spToPx(activity, emojiSize * 3));
                // Bottom gravity with end alignment keeps the enlarged glyphs on the baseline at
                // the sender's side instead of floating in the tall minimum height.
                holder.textEmojiA.setGravity(Gravity.BOTTOM);
                holder.textEmojiA.setTextAlignment(View.TEXT_ALIGNMENT_VIEW_END);

                // Edited detection is a plain substring search on the raw extra JSON for
                // "edited":true with no space; a space after the colon would not match. A null
                // extra throws NullPointerException, which the catch turns into the plain time
                // label.
                try {
                    if (message.getExtra().contains("\"edited\":true")) {
                        holder.labelCaption.setText(AppUtils.formatTimeOfDay(message.getDate()) + " " + activity.getString(R.string.edited));
                    } else {
                        holder.labelCaption.setText(AppUtils.formatTimeOfDay(message.getDate()));
                    }
                } catch (Exception e) {
                    holder.labelCaption.setText(AppUtils.formatTimeOfDay(message.getDate()));
                }

                // Status icon: "ok" shows ic_right, "sending" shows progress_timer, and every
                // other value, including the "null" written by confirmSentMessage, shows ic_left.
                // The status must not be null, since equals is called on it.
                if (message.getStatus().equals("ok")) {
                    holder.avatarImage.setImageResource(R.drawable.ic_right);

                } else if (message.getStatus().equals("sending")) {

                    holder.avatarImage.setImageResource(R.drawable.progress_timer);
                } else {
                    holder.avatarImage.setImageResource(R.drawable.ic_left);
                }
                try {

                    // The quoted reply card stays hidden when there is no reply or its id is
                    // "undefined". get("id") throws JSONException when the key is absent, and the
                    // catch rethrows it as RuntimeException, so a reply object without "id" aborts
                    // the bind.
                    if (message.getReply() == null) {
                        holder.cardImage.setVisibility(View.GONE);

                    } else {
                        JSONObject jsonObject = message.getReply();
                        if (jsonObject.get("id").equals("undefined")) {
                            holder.cardImage.setVisibility(View.GONE);

                        } else {

                            // optString returns an empty string for missing keys, so the remaining
                            // reply fields can be absent without failing; an empty model leaves
                            // the caption blank from the reset.
                            String replayline_id = jsonObject.optString("id");

                            String replayline_text = jsonObject.optString("text");
                            String replayline_from = jsonObject.optString("sender_id");
                            String replayline_model = jsonObject.optString("model");

                            holder.cardImage.setVisibility(View.VISIBLE);
                            // The quoted card is wired to the replied-to message's id; index 0 is
                            // used in the emoji-only outgoing layout, 1 in the regular outgoing
                            // one and 2 in both incoming ones.
                            holder.cardImage.setOnClickListener(new TextCallbackClickListener(this, replayline_id, 0));

                            // Text replies are shown on one line by replacing newlines with
                            // spaces; voice, image and video replies show a fixed string, and any
                            // other model leaves the caption empty.
                            if (replayline_model.equals("text")) {
                                holder.textCaption.setText(replayline_text.replace("\n", " "));
                            } else if (replayline_model.equals("voice")) {
                                holder.textCaption.setText(activity.getString(R.string.voicemessageCaption));
                            } else if (replayline_model.equals("image")) {
                                holder.textCaption.setText(activity.getString(R.string.image_message));
                            } else if (replayline_model.equals("video")) {
                                holder.textCaption.setText(activity.getString(R.string.video_message));
                            }
                            // A reply whose sender_id is "ho" is labelled with senderName and any
                            // other with the "me" string; both cases use white text and a white
                            // card on outgoing bubbles.
                            if (replayline_from.equals("ho")) {
                                holder.textBody.setText(senderName);
                                holder.textBody.setTextColor(Color.parseColor("#ffffff"));
                                holder.cardVoice.setCardBackgroundColor(Color.parseColor("#ffffff"));

                            } else {
                                holder.textBody.setText(activity.getString(R.string.me));
                                holder.textBody.setTextColor(Color.parseColor("#ffffff"));
                                holder.cardVoice.setCardBackgroundColor(Color.parseColor("#ffffff"));

                            }
                        }
                    }

                } catch (JSONException e) {
                    throw new RuntimeException(e);
                }


                // Only in the "default" style, and only for exactly one emoji, textEmojiA is
                // swapped for textEmojiLarge with its shimmer view and fixed 135 sp glyphs.
                // EmojiHelper.loadEmoji receives an EmojiViewUpdater holding this holder and
                // message with index 0.
                if (layoutStyle.equals("default") && EmojiHelper.extractEmojis(message.getText()).size() == 1) {


                    holder.imageRead.setVisibility(View.GONE);
                    holder.textEmojiA.setVisibility(View.GONE);
                    holder.shimmerText.setVisibility(View.VISIBLE);
                    holder.textEmojiLarge.setVisibility(View.VISIBLE);

                    holder.textEmojiLarge.setText(message.getText());
                    holder.textEmojiLarge.setEmojiSize(AppUtils.spToPx(activity, 45 * 3));
                    holder.textEmojiLarge.setIncludeFontPadding(false);
                    holder.textEmojiLarge.setMinHeight(AppUtils.spToPx(activity, 50 * 3));
                    holder.textEmojiLarge.setGravity(Gravity.BOTTOM);
                    holder.textEmojiLarge.setTextAlignment(View.TEXT_ALIGNMENT_VIEW_END);
                    holder.imageRead.setImageBitmap(null);

                    EmojiHelper.loadEmoji(
                            activity,
                            message.getText(),
                            new EmojiViewUpdater(this, holder, message, 0)
                    );

                } else {
                    // For two to five emoji, or any other style, the regular emoji text view is
                    // shown and the large-emoji views are hidden, undoing any state left from a
                    // single-emoji row.
                    holder.imageRead.setImageBitmap(null);
                    holder.imageRead.setVisibility(View.GONE);
                    holder.textEmojiA.setVisibility(View.VISIBLE);
                    holder.shimmerText.setVisibility(View.GONE);
                    holder.textEmojiLarge.setVisibility(View.GONE);
                    holder.shimmerText.setVisibility(View.GONE);
                    holder.textEmojiLarge.setVisibility(View.GONE);

                }

            } else {

                // Incoming emoji-only rows keep the outer card transparent and put the emoji text
                // in textMessage with the same size rules as the outgoing side.
                holder.resalCardOuter.setCardBackgroundColor(Color.TRANSPARENT);
                holder.resalCardOuter.setVisibility(View.VISIBLE);
                holder.resalCard.setVisibility(View.GONE);
                holder.textMessage.setText(message.getText());
                holder.textMessage.setEmojiSize(AppUtils.spToPx(activity, (emojiSize - 5) * 3));
                holder.textMessage.setIncludeFontPadding(false);
                holder.textMessage.setMinHeight(AppUtils.spToPx(activity, emojiSize * 3));
                holder.textMessage.setGravity(Gravity.BOTTOM);
                holder.textMessage.setTextAlignment(View.TEXT_ALIGNMENT_VIEW_END);


                try {
                    if (message.getExtra().contains("\"edited\":true")) {
                        holder.labelStatus.setText(AppUtils.formatTimeOfDay(message.getDate()) + " " + activity.getString(R.string.edited));
                    } else {
                        holder.labelStatus.setText(AppUtils.formatTimeOfDay(message.getDate()));
                    }
                } catch (Exception e) {
                    holder.labelStatus.setText(AppUtils.formatTimeOfDay(message.getDate()));
                }

                try {

                    if (message.getReply() == null) {
                        holder.cardVideo.setVisibility(View.GONE);

                    } else {
                        JSONObject jsonObject = message.getReply();
                        if (jsonObject.get("id").equals("undefined")) {
                            holder.cardVideo.setVisibility(View.GONE);

                        } else {
                            String replayline_id = jsonObject.optString("id");

                            String replayline_text = jsonObject.optString("text");
                            String replayline_from = jsonObject.optString("sender_id");
                            String replayline_model = jsonObject.optString("model");

                            holder.cardVideo.setVisibility(View.VISIBLE);
                            holder.cardVideo.setOnClickListener(new TextCallbackClickListener(this, replayline_id, 2));

                            if (replayline_model.equals("text")) {
                                holder.textName.setText(replayline_text.replace("\n", " "));
                            } else if (replayline_model.equals("voice")) {
                                holder.textName.setText(activity.getString(R.string.voicemessageCaption));
                            } else if (replayline_model.equals("image")) {
                                holder.textName.setText(activity.getString(R.string.image_message));
                            } else if (replayline_model.equals("video")) {
                                holder.textName.setText(activity.getString(R.string.video_message));
                            }
                            if (replayline_from.equals("ho")) {
                                holder.textTitle.setText(senderName);
                                // On incoming bubbles the reply label and card use #6E82FB in both
                                // sender cases, unlike the white used on outgoing bubbles.
                                holder.textTitle.setTextColor(Color.parseColor("#6E82FB"));
                                holder.cardFile.setCardBackgroundColor(Color.parseColor("#6E82FB"));

                            } else {
                                holder.textTitle.setText(activity.getString(R.string.me));
                                holder.textTitle.setTextColor(Color.parseColor("#6E82FB"));
                                holder.cardFile.setCardBackgroundColor(Color.parseColor("#6E82FB"));
                            }

                        }
                    }

                } catch (JSONException e) {
                    throw new RuntimeException(e);
                }

                // Incoming counterpart of the single-emoji view: textEmojiSmall with shimmerBody,
                // fed by an EmojiViewUpdater with index 1.
                if (layoutStyle.equals("default") && EmojiHelper.extractEmojis(message.getText()).size() == 1) {

                    holder.imageEdited.setVisibility(View.GONE);
                    holder.textMessage.setVisibility(View.GONE);
                    holder.shimmerBody.setVisibility(View.VISIBLE);
                    holder.textEmojiSmall.setVisibility(View.VISIBLE);
                    holder.textEmojiSmall.setText(message.getText());
                    holder.textEmojiSmall.setEmojiSize(AppUtils.spToPx(activity, 45 * 3));
                    holder.textEmojiSmall.setIncludeFontPadding(false);
                    holder.textEmojiSmall.setMinHeight(AppUtils.spToPx(activity, 50 * 3));
                    holder.textEmojiSmall.setGravity(Gravity.BOTTOM);
                    holder.textEmojiSmall.setTextAlignment(View.TEXT_ALIGNMENT_VIEW_END);
                    holder.imageEdited.setImageBitmap(null);

                    EmojiHelper.loadEmoji(
                            activity,
                            message.getText(),
                            new EmojiViewUpdater(this, holder, message, 1)
                    );


                } else {

                    holder.imageEdited.setImageBitmap(null);
                    holder.imageEdited.setVisibility(View.GONE);
                    holder.textMessage.setVisibility(View.VISIBLE);
                    holder.shimmerBody.setVisibility(View.GONE);
                    holder.textEmojiSmall.setVisibility(View.GONE);
                    holder.shimmerBody.setVisibility(View.GONE);
                    holder.textEmojiSmall.setVisibility(View.GONE);

                }


            }
        } else {
            if (getSender(position).equals("me")) {
                // Applied again because the reset made resalCard transparent; regular outgoing
                // bubbles need the theme fill back.
                applyThemeColor(activity, holder.resalCard, holder.cardVoiceBubble, holder.iconCheck, holder.cardImage);
                boolean isLastMessage = position == this.messages.size() - 1;
                boolean isFirstMessage = position == 0;
                holder.iconDelivered.setImageBitmap(null);

                // "null" strings stand in for missing neighbours so the equals checks below need
                // no null handling.
                String sender_user_boolean = isFirstMessage ? "null" : getSender(position - 1);
                String sender_ho_boolean = isLastMessage ? "null" : getSender(position + 1);
                // Bubble grouping for outgoing rows: a row followed by another "me" row is mid-run
                // with all corners 40 and no tail, except top-right 20 when the previous row is
                // "ho". The last row of a run, or of the list, gets bottom-right 0 and the tail.
                // Example: senders [ho, me, me, ho]: index 1 gets top-right 20, index 2 gets the
                // tail.
                if (!isLastMessage && !sender_ho_boolean.equals("ho")) {

                    if (sender_user_boolean.equals("ho")) {
                        holder.resalCard.setTopRightRadius(20);
                        holder.resalCard.setTopLeftRadius(40);
                        holder.resalCard.setBottomLeftRadius(40);
                        holder.resalCard.setBottomRightRadius(40);
                        holder.iconCheck.setImageBitmap(null);

                    } else {
                        holder.resalCard.setTopRightRadius(40);
                        holder.resalCard.setTopLeftRadius(40);
                        holder.resalCard.setBottomLeftRadius(40);
                        holder.resalCard.setBottomRightRadius(40);
                        holder.textEmojiB.setVisibility(View.GONE);
                        holder.iconCheck.setImageBitmap(null);
                    }
                } else {
                    holder.resalCard.setTopRightRadius(40);
                    holder.resalCard.setTopLeftRadius(40);
                    holder.resalCard.setBottomLeftRadius(40);
                    holder.resalCard.setBottomRightRadius(0);
                    holder.textEmojiB.setVisibility(View.GONE);
                    holder.iconCheck.setImageResource(R.drawable.bubble_tail);

                }
                holder.resalCard.setVisibility(View.VISIBLE);
                holder.resalCardOuter.setVisibility(View.GONE);
                holder.textEmojiA.setText(message.getText());
                // The touch listener captures the position at bind time; since removeMessage
                // rebinds the following rows, their captured positions are refreshed after a
                // removal.
                holder.resalCard.setOnTouchListener(new MessageTouchListener(this, position));
                try {
                    if (message.getExtra().contains("\"edited\":true")) {
                        holder.labelCaption.setText(AppUtils.formatTimeOfDay(message.getDate()) + " " + activity.getString(R.string.edited));
                    } else {
                        holder.labelCaption.setText(AppUtils.formatTimeOfDay(message.getDate()));
                    }
                } catch (Exception e) {
                    holder.labelCaption.setText(AppUtils.formatTimeOfDay(message.getDate()));
                }

                if (message.getStatus().equals("ok")) {
                    holder.avatarImage.setImageResource(R.drawable.ic_right);

                } else if (message.getStatus().equals("sending")) {

                    holder.avatarImage.setImageResource(R.drawable.progress_timer);
                } else {
                    holder.avatarImage.setImageResource(R.drawable.ic_left);
                }

                try {
                    if (message.getReply() == null) {
                        holder.cardImage.setVisibility(View.GONE);

                    } else {
                        JSONObject jsonObject = message.getReply();
                        if (jsonObject.get("id").equals("undefined")) {
                            holder.cardImage.setVisibility(View.GONE);

                        } else {
                            String replayline_id = jsonObject.optString("id");

                            String replayline_text = jsonObject.optString("text");
                            String replayline_from = jsonObject.optString("sender_id");
                            String replayline_model = jsonObject.optString("model");

                            holder.cardImage.setVisibility(View.VISIBLE);
                            holder.cardImage.setOnClickListener(new TextCallbackClickListener(this, replayline_id, 1));

                            if (replayline_model.equals("text")) {
                                holder.textCaption.setText(replayline_text.replace("\n", " "));
                            } else if (replayline_model.equals("voice")) {
                                holder.textCaption.setText(activity.getString(R.string.voicemessageCaption));
                            } else if (replayline_model.equals("image")) {
                                holder.textCaption.setText(activity.getString(R.string.image_message));
                            } else if (replayline_model.equals("video")) {
                                holder.textCaption.setText(activity.getString(R.string.video_message));
                            }
                            if (replayline_from.equals("ho")) {
                                holder.textBody.setText(senderName);
                                holder.textBody.setTextColor(Color.parseColor("#ffffff"));
                                holder.cardVoice.setCardBackgroundColor(Color.parseColor("#ffffff"));

                            } else {
                                holder.textBody.setText(activity.getString(R.string.me));
                                holder.textBody.setTextColor(Color.parseColor("#ffffff"));
                                holder.cardVoice.setCardBackgroundColor(Color.parseColor("#ffffff"));

                            }
                        }
                    }

                } catch (JSONException e) {
                    throw new RuntimeException(e);
                }


            } else {
                // Incoming regular bubbles get the holder_card_color fill instead of the
                // transparent reset.
                holder.resalCardOuter.setCardBackgroundColor(activity.getColor(R.color.holder_card_color));
                boolean isLastMessage = position == this.messages.size() - 1;
                String sender_user_boolean = position == 0 ? "null" : getSender(position - 1);
                String sender_me_boolean = isLastMessage ? "null" : getSender(position + 1);
                holder.iconCheck.setImageBitmap(null);
                // Incoming grouping mirrors the outgoing rule on the left: a row followed by
                // another non-"me" row gets all corners 40 when the previous row is also non-"me",
                // otherwise top-left 20; the last of a run gets bottom-left 0 and the tail.
                // Example: [me, ho, ho, me]: index 1 gets top-left 20, index 2 the tail. Position
                // 0 always takes the top-left 20 branch.
                if (!isLastMessage && !sender_me_boolean.equals("me")) {

                    if (position != 0 && !sender_user_boolean.equals("me")) {

                        holder.resalCardOuter.setTopRightRadius(40);
                        holder.resalCardOuter.setTopLeftRadius(40);
                        holder.resalCardOuter.setBottomLeftRadius(40);
                        holder.resalCardOuter.setBottomRightRadius(40);
                        holder.iconDelivered.setImageBitmap(null);
                    } else {
                        holder.resalCardOuter.setTopRightRadius(40);
                        holder.resalCardOuter.setTopLeftRadius(20);
                        holder.resalCardOuter.setBottomLeftRadius(40);
                        holder.resalCardOuter.setBottomRightRadius(40);
                        holder.iconDelivered.setImageBitmap(null);

                    }
                } else {
                    holder.resalCardOuter.setTopRightRadius(40);
                    holder.resalCardOuter.setTopLeftRadius(40);
                    holder.resalCardOuter.setBottomLeftRadius(0);
                    holder.resalCardOuter.setBottomRightRadius(40);
                    holder.iconDelivered.setImageResource(R.drawable.bubble_tail);

                }
                holder.resalCard.setVisibility(View.GONE);
                holder.resalCardOuter.setVisibility(View.VISIBLE);
                holder.textMessage.setText(message.getText());

                try {
                    if (message.getExtra().contains("\"edited\":true")) {
                        holder.labelStatus.setText(AppUtils.formatTimeOfDay(message.getDate()) + " " + activity.getString(R.string.edited));
                    } else {
                        holder.labelStatus.setText(AppUtils.formatTimeOfDay(message.getDate()));
                    }
                } catch (Exception e) {
                    holder.labelStatus.setText(AppUtils.formatTimeOfDay(message.getDate()));
                }

                // The sender label color comes from accentColor on each bind, so changing that
                // field takes effect only for rows bound afterwards.
                holder.textPreview.setText(senderName);
                int colorRes = Color.parseColor(AppUtils.colorNameToHex(accentColor));
                holder.textPreview.setTextColor(colorRes);
                try {

                    if (message.getReply() == null) {
                        holder.cardVideo.setVisibility(View.GONE);

                    } else {
                        JSONObject jsonObject = message.getReply();
                        if (jsonObject.get("id").equals("undefined")) {
                            holder.cardVideo.setVisibility(View.GONE);

                        } else {
                            holder.cardVideo.setVisibility(View.VISIBLE);

                            String replayline_id = jsonObject.optString("id");

                            String replayline_text = jsonObject.optString("text");
                            String replayline_from = jsonObject.optString("sender_id");
                            String replayline_model = jsonObject.optString("model");
                            holder.cardVideo.setOnClickListener(new TextCallbackClickListener(this, replayline_id, 2));

                            if (replayline_model.equals("text")) {
                                holder.textName.setText(replayline_text.replace("\n", " "));
                            } else if (replayline_model.equals("voice")) {
                                holder.textName.setText(activity.getString(R.string.voicemessageCaption));
                            } else if (replayline_model.equals("image")) {
                                holder.textName.setText(activity.getString(R.string.image_message));
                            } else if (replayline_model.equals("video")) {
                                holder.textName.setText(activity.getString(R.string.video_message));
                            }
                            if (replayline_from.equals("ho")) {
                                holder.textTitle.setText(senderName);
                                holder.textTitle.setTextColor(Color.parseColor("#6E82FB"));
                                holder.cardFile.setCardBackgroundColor(Color.parseColor("#6E82FB"));

                            } else {
                                holder.textTitle.setText(activity.getString(R.string.me));
                                holder.textTitle.setTextColor(Color.parseColor("#6E82FB"));
                                holder.cardFile.setCardBackgroundColor(Color.parseColor("#6E82FB"));
                            }

                        }
                    }

                } catch (JSONException e) {
                    throw new RuntimeException(e);
                }

            }

        }

        // Links are made clickable on whichever text view the row uses; the handler captures the
        // position and index 0 for outgoing, 1 for incoming.
        if (getSender(position).equals("me")) {
            AppUtils.linkifyText(activity, holder.textEmojiA, new TouchAndLongClickHandler(this, position, 0));
        } else {

            AppUtils.linkifyText(activity, holder.textMessage, new TouchAndLongClickHandler(this, position, 1));
        }


        // Attachment stage: each model reads extra as JSON whose "file" object must hold name,
        // file_id, model and size. All four are read before any view is touched, so a missing key
        // or non-JSON extra throws JSONException, which is printed and leaves that attachment card
        // in its reset, hidden state.
        if (getSender(position).equals("me")) {
            if (message.getModel().equals("voice")) {
                // An empty text hides the caption view so the attachment shows alone; any text is
                // shown with it.
                if (message.getText().equals("")) {
                    holder.textEmojiA.setVisibility(View.GONE);
                } else {
                    holder.textEmojiA.setVisibility(View.VISIBLE);
                }
                try {
                    JSONObject json = new JSONObject(message.getExtra());
                    JSONObject jsonObject = json.getJSONObject("file");
                    String caption = jsonObject.getString("name");
                    String fileId = jsonObject.getString("file_id");
                    // The value is discarded, but getString still throws when "model" is absent,
                    // making that key required as well.
                    jsonObject.getString("model");
                    int fileSize = jsonObject.getInt("size");


                    if (this.getSender(position).equals("me")) {

                        holder.cardLocation.setVisibility(View.VISIBLE);
                        holder.cardContact.setVisibility(View.GONE);
                        holder.progressPending.setVisibility(View.GONE);
                        holder.labelDate.setText(AppUtils.formatFileSize(fileSize));
// بررسی وجود فایل
                        boolean isfile = new FileDatabase(activity).getFile(activity, fileId) != null;

                        // A FileDatabase record for the file_id counts as downloaded: the waveform
                        // loads from the local voice path and the button shows play; otherwise it
                        // shows the download icon. The same file check and icon choice drive every
                        // attachment model below.
                        if (isfile) {
                            holder.waveSend.loadAudio(VoiceFiles.getVoicePath(activity, fileId));
                            holder.buttonCopy.setImageResource(R.drawable.ic_play);
                            holder.buttonCopy.setVisibility(View.VISIBLE);
                        } else {
                            holder.buttonCopy.setImageResource(R.drawable.ic_cloud_download);
                            holder.buttonCopy.setVisibility(View.VISIBLE);
                        }

                        // OnClickDispatcher indices by button: outgoing music 0, outgoing file 1,
                        // incoming voice 2, incoming music 3, incoming file 4, outgoing voice 5.
                        holder.buttonCopy.setOnClickListener(new OnClickDispatcher(this, fileId, holder, caption, 5));


                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }
            if (message.getModel().equals("image")) {
                if (message.getText().equals("")) {
                    holder.textEmojiA.setVisibility(View.GONE);
                } else {
                    holder.textEmojiA.setVisibility(View.VISIBLE);
                }
                try {
                    JSONObject json = new JSONObject(message.getExtra());
                    JSONObject jsonObject = json.getJSONObject("file");
                    String caption = jsonObject.getString("name");
                    String fileId = jsonObject.getString("file_id");
                    jsonObject.getString("model");
                    int fileSize = jsonObject.getInt("size");

                    // The size label is filled before the download check; it is hidden again when
                    // the file is already local.
                    holder.textTime.setText(AppUtils.formatFileSize(fileSize));
                    holder.imageAttach.setOnClickListener(new MediaSendClickListener(this, position, holder, message, fileId, caption, 3));

                    // Target size for image and video previews is 55% of the screen width by 1.5
                    // times that height. Example: a 1080 px wide screen gives 594 × 891 px, passed
                    // to Glide's override and to the preview click listener.
                    DisplayMetrics displayMetrics = new DisplayMetrics();
                    this.activity.getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
                    int deviceWidth = (int) (displayMetrics.widthPixels * 0.55);
                    int deviceHeight = (int) (deviceWidth * 1.5);

                    if (this.getSender(position).equals("me")) {
                        holder.cardAvatar.setVisibility(View.VISIBLE);
                        holder.cardThumb.setVisibility(View.GONE);
                        // بررسی وجود فایل
                        boolean isfile = new FileDatabase(activity).getFile(activity, fileId) != null;

                        // A local image is loaded center-cropped into imageAttach and the download
                        // overlay, play icon and size text are hidden; without a local file the
                        // overlay is shown over an empty image, since the reset cleared its
                        // bitmap.
                        if (isfile) {
                            holder.imageAttach.setVisibility(View.VISIBLE);
                            holder.layoutText.setVisibility(View.GONE);
                            holder.progressExtra.setVisibility(View.GONE);
                            holder.imagePlay.setVisibility(View.GONE);
                            holder.textTime.setVisibility(View.GONE);

                            File path = com.bumptech.glide.ImageFiles.getImageFile(activity, fileId);

                            Glide.with(activity)
                                    .load(path)
                                    .override(deviceWidth, deviceHeight)
                                    .centerCrop()
                                    .placeholder(R.drawable.image)
                                    .error(R.drawable.ic_error)
                                    .diskCacheStrategy(imageCache)
                                    .into(holder.imageAttach);
                        } else {
                            holder.imageAttach.setVisibility(View.VISIBLE);
                            holder.layoutText.setVisibility(View.VISIBLE);
                            holder.progressExtra.setVisibility(View.GONE);
                            holder.imagePlay.setVisibility(View.VISIBLE);
                            holder.textTime.setVisibility(View.VISIBLE);
                        }

                        // The download overlay carries the file id, the computed target size and
                        // the name, with index 3 for outgoing images; the other media cards use 0
                        // for outgoing video, 1 for incoming image and 2 for incoming video.
                        holder.layoutText.setOnClickListener(new MediaPreviewClickListener(this, fileId, holder, deviceWidth, deviceHeight, caption, 3));

                    }


                } catch (JSONException e) {
                    e.printStackTrace();                }
            }
            if (message.getModel().equals("video")) {
                if (message.getText().equals("")) {
                    holder.textEmojiA.setVisibility(View.GONE);
                } else {
                    holder.textEmojiA.setVisibility(View.VISIBLE);
                }
                try {
                    JSONObject json = new JSONObject(message.getExtra());
                    JSONObject jsonObject = json.getJSONObject("file");
                    String caption = jsonObject.getString("name");
                    String fileId = jsonObject.getString("file_id");
                    jsonObject.getString("model");
                    int fileSize = jsonObject.getInt("size");

                    holder.labelTitle.setText(AppUtils.formatFileSize(fileSize));
                    holder.cardButtonBg.setVisibility(View.VISIBLE);
                    // Outgoing video follows the image pattern with imageFlag as the frame view
                    // and layoutReply as the download overlay; Glide is given the local video file
                    // path.
                    holder.imageFlag.setOnClickListener(new MediaSendClickListener(this, position, holder, message, fileId, caption, 0));

                    DisplayMetrics displayMetrics = new DisplayMetrics();
                    this.activity.getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
                    int deviceWidth = (int) (displayMetrics.widthPixels * 0.55);
                    int deviceHeight = (int) (deviceWidth * 1.5);

                    if (this.getSender(position).equals("me")) {
                        holder.cardDownload.setVisibility(View.VISIBLE);
                        holder.cardUpload.setVisibility(View.GONE);
                        boolean isfile = new FileDatabase(activity).getFile(activity, fileId) != null;

                        if (isfile) {
                            holder.imageFlag.setVisibility(View.VISIBLE);
                            holder.layoutReply.setVisibility(View.GONE);
                            holder.progressLoading.setVisibility(View.GONE);
                            holder.imagePin.setVisibility(View.GONE);

                            File path = com.bumptech.glide.VideoFiles.getVideoFile(activity, fileId);

                            Glide.with(activity)
                                    .load(path)
                                    .override(deviceWidth, deviceHeight)
                                    .centerCrop()
                                    .placeholder(R.drawable.image)
                                    .error(R.drawable.ic_error)
                                    .diskCacheStrategy(imageCache)
                                    .into(holder.imageFlag);
                        } else {
                            holder.imageFlag.setVisibility(View.VISIBLE);
                            holder.layoutReply.setVisibility(View.VISIBLE);
                            holder.progressLoading.setVisibility(View.GONE);
                            holder.imagePin.setVisibility(View.VISIBLE);

                        }

                        holder.layoutReply.setOnClickListener(new MediaPreviewClickListener(this, fileId, holder, deviceWidth, deviceHeight, caption, 0));
                    }


                } catch (JSONException e) {
                    e.printStackTrace();                }
            }


            if (message.getModel().equals("music")) {
                if (message.getText().equals("")) {
                    holder.textEmojiA.setVisibility(View.GONE);
                } else {
                    holder.textEmojiA.setVisibility(View.VISIBLE);
                }
                try {
                    JSONObject json = new JSONObject(message.getExtra());
                    JSONObject jsonObject = json.getJSONObject("file");
                    String caption = jsonObject.getString("name");
                    String fileId = jsonObject.getString("file_id");
                    jsonObject.getString("model");
                    int fileSize = jsonObject.getInt("size");

                    if (this.getSender(position).equals("me")) {
                        holder.cardHeader.setVisibility(View.VISIBLE);
                        holder.cardFooter.setVisibility(View.GONE);
                        holder.progressUpload.setVisibility(View.GONE);
                        // The music card shows the file size, and when the file is local it loads
                        // the waveform and the cover art read from the local music path; otherwise
                        // the cover image is cleared and the download icon shown.
                        holder.timeText.setText(AppUtils.formatFileSize(fileSize));
                        // بررسی وجود فایل
                        boolean isfile = new FileDatabase(activity).getFile(activity, fileId) != null;
                        if (isfile) {
                            holder.waveRecord.loadAudio(com.bumptech.glide.MusicFiles.getMusicPath(activity, fileId));
                            holder.imageThumb.setImageBitmap(com.bumptech.glide.MusicFiles.readCoverArt(com.bumptech.glide.MusicFiles.getMusicPath(activity, fileId)));
                            holder.fileButton.setImageResource(R.drawable.ic_play);
                            holder.fileButton.setVisibility(View.VISIBLE);
                        } else {
                            holder.fileButton.setImageResource(R.drawable.ic_cloud_download);
                            holder.imageThumb.setImageBitmap(null);
                            holder.fileButton.setVisibility(View.VISIBLE);
                        }
                        holder.fileButton.setOnClickListener(new OnClickDispatcher(this, fileId, holder, caption, 0));
                    }


                } catch (JSONException e) {
                    e.printStackTrace();                }
            }


            if (message.getModel().equals("file")) {
                if (message.getText().equals("")) {
                    holder.textEmojiA.setVisibility(View.GONE);
                } else {
                    holder.textEmojiA.setVisibility(View.VISIBLE);
                }
                try {
                    JSONObject json = new JSONObject(message.getExtra());
                    JSONObject jsonObject = json.getJSONObject("file");
                    String caption = jsonObject.getString("name");
                    String fileId = jsonObject.getString("file_id");
                    jsonObject.getString("model");
                    int fileSize = jsonObject.getInt("size");

                    if (this.getSender(position).equals("me")) {
                        holder.cardQuote.setVisibility(View.VISIBLE);
                        holder.cardSticker.setVisibility(View.GONE);
                        holder.progressReceive.setVisibility(View.GONE);
                        // The subtitle is the formatted size, two spaces, then the name's
                        // extension in upper case; the icon lookup in getFileIconRes uses the
                        // extension as returned, which only matches lowercase keys.
                        holder.textContact.setText(AppUtils.formatFileSize(fileSize) +
                                "  " + AppUtils.toUpperCaseLatin(AppUtils.getFileExtension(caption)));
                        holder.textQuote.setText(caption);
// بررسی وجود فایل
                        boolean isfile = new FileDatabase(activity).getFile(activity, fileId) != null;

                        if (isfile) {
                            holder.buttonReply.setImageResource(getFileIconRes(AppUtils.getFileExtension(caption)));
                        } else {
                            holder.buttonReply.setImageResource(R.drawable.ic_cloud_download);
                        }

                        holder.buttonReply.setVisibility(View.VISIBLE);
                        holder.buttonReply.setOnClickListener(new OnClickDispatcher(this, fileId, holder, caption, 1));


                    }


                } catch (JSONException e) {
                    e.printStackTrace();                }
            }

            // me To ho
        } else {
            // ho To me
            // model = voice
            if (message.getModel().equals("voice")) {

                if (message.getText().equals("")) {
                    holder.textMessage.setVisibility(View.GONE);
                } else {
                    holder.textMessage.setVisibility(View.VISIBLE);
                }
                try {
                    JSONObject json = new JSONObject(message.getExtra());
                    JSONObject jsonObject = json.getJSONObject("file");
                    String caption = jsonObject.getString("name");
                    String fileId = jsonObject.getString("file_id");
                    jsonObject.getString("model");
                    int fileSize = jsonObject.getInt("size");
                    holder.cardContact.setVisibility(View.VISIBLE);
                    holder.cardLocation.setVisibility(View.GONE);
                    // Unlike the other incoming models, voice fills its card without a separate
                    // sender check.
                    holder.labelFileSize.setText(AppUtils.formatFileSize(fileSize));
// بررسی وجود فایل
                    boolean isfile = new FileDatabase(activity).getFile(activity, fileId) != null;

                    if (isfile) {
                        holder.waveReceive.loadAudio(VoiceFiles.getVoicePath(activity, fileId));
                        holder.buttonForward.setImageResource(R.drawable.ic_play);
                        holder.buttonForward.setVisibility(View.VISIBLE);
                    } else {
                        holder.buttonForward.setImageResource(R.drawable.ic_cloud_download);
                        holder.buttonForward.setVisibility(View.VISIBLE);
                    }

                    holder.buttonForward.setOnClickListener(new OnClickDispatcher(this, fileId, holder, caption, 2));
                } catch (JSONException e) {
                    e.printStackTrace();                }
            }

            // model = image
            if (message.getModel().equals("image")) {

                if (message.getText().equals("")) {
                    holder.textMessage.setVisibility(View.GONE);
                } else {
                    holder.textMessage.setVisibility(View.VISIBLE);
                }
                try {
                    JSONObject json = new JSONObject(message.getExtra());
                    JSONObject jsonObject = json.getJSONObject("file");
                    String caption = jsonObject.getString("name");
                    String fileId = jsonObject.getString("file_id");
                    jsonObject.getString("model");
                    int fileSize = jsonObject.getInt("size");

                    // The image itself and the download overlay get different listeners:
                    // MediaSendClickListener with index 1 for the image, MediaPreviewClickListener
                    // with index 1 for the overlay.
                    holder.imageLink.setOnClickListener(new MediaSendClickListener(this, position, holder, message, fileId, caption, 1));
                    holder.textSize.setText(AppUtils.formatFileSize(fileSize));

                    DisplayMetrics displayMetrics = new DisplayMetrics();
                    this.activity.getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
                    int screenWidth = (int) (displayMetrics.widthPixels * 0.55);
                    int screenHeight = (int) (screenWidth * 1.5);

                    if (this.getSender(position).equals("ho")) {
                        holder.cardThumb.setVisibility(View.VISIBLE);
                        holder.cardAvatar.setVisibility(View.GONE);
                        boolean isfile = new FileDatabase(activity).getFile(activity, fileId) != null;

                        if (isfile) {
                            holder.imageLink.setVisibility(View.VISIBLE);
                            holder.layoutMedia.setVisibility(View.GONE);
                            holder.progressAux.setVisibility(View.GONE);
                            holder.imageMute.setVisibility(View.GONE);
                            holder.textSize.setVisibility(View.GONE);

                            File path = com.bumptech.glide.ImageFiles.getImageFile(activity, fileId);

                            Glide.with(activity)
                                    .load(path)
                                    .override(screenWidth, screenHeight)
                                    .centerCrop()
                                    .placeholder(R.drawable.image)
                                    .error(R.drawable.ic_error)
                                    .diskCacheStrategy(imageCache)
                                    .into(holder.imageLink);
                        } else {
                            holder.imageLink.setVisibility(View.VISIBLE);
                            holder.layoutMedia.setVisibility(View.VISIBLE);
                            holder.progressAux.setVisibility(View.GONE);
                            holder.imageMute.setVisibility(View.VISIBLE);
                            holder.textSize.setVisibility(View.VISIBLE);
                        }

                        holder.layoutMedia.setOnClickListener(new MediaPreviewClickListener(this, fileId, holder, screenWidth, screenHeight, caption, 1));
                    }


                } catch (JSONException e) {
                    e.printStackTrace();                }
            }

            //model = video
            if (message.getModel().equals("video")) {
                if (message.getText().equals("")) {
                    holder.textMessage.setVisibility(View.GONE);
                } else {
                    holder.textMessage.setVisibility(View.VISIBLE);
                }
                try {
                    JSONObject json = new JSONObject(message.getExtra());
                    JSONObject jsonObject = json.getJSONObject("file");
                    String caption = jsonObject.getString("name");
                    String fileId = jsonObject.getString("file_id");
                    jsonObject.getString("model");
                    int fileSize = jsonObject.getInt("size");

                    holder.labelHint.setText(AppUtils.formatFileSize(fileSize));
                    holder.cardBackground.setVisibility(View.VISIBLE);
                    // Incoming video uses imageLock as the frame view and layoutFooter as the
                    // download overlay; MediaSendClickListener indices are 3, 0, 1 and 2 for
                    // outgoing image, outgoing video, incoming image and incoming video.
                    holder.imageLock.setOnClickListener(new MediaSendClickListener(this, position, holder, message, fileId, caption, 2));

                    DisplayMetrics displayMetrics = new DisplayMetrics();
                    this.activity.getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
                    int deviceWidth = (int) (displayMetrics.widthPixels * 0.55);
                    int deviceHeight = (int) (deviceWidth * 1.5);

                    if (this.getSender(position).equals("ho")) {
                        holder.cardUpload.setVisibility(View.VISIBLE);
                        holder.cardDownload.setVisibility(View.GONE);
                        boolean isfile = new FileDatabase(activity).getFile(activity, fileId) != null;

                        if (isfile) {
                            holder.imageLock.setVisibility(View.VISIBLE);
                            holder.layoutFooter.setVisibility(View.GONE);
                            holder.progressSpinner.setVisibility(View.GONE);
                            holder.imageStar.setVisibility(View.GONE);

                            File path = com.bumptech.glide.VideoFiles.getVideoFile(activity, fileId);

                            Glide.with(activity)
                                    .load(path)
                                    .override(deviceWidth, deviceHeight)
                                    .centerCrop()
                                    .placeholder(R.drawable.image)
                                    .error(R.drawable.ic_error)
                                    .diskCacheStrategy(imageCache)
                                    .into(holder.imageLock);
                        } else {
                            holder.imageLock.setVisibility(View.VISIBLE);
                            holder.layoutFooter.setVisibility(View.VISIBLE);
                            holder.progressSpinner.setVisibility(View.GONE);
                            holder.imageStar.setVisibility(View.VISIBLE);
                        }

                        holder.layoutFooter.setOnClickListener(new MediaPreviewClickListener(this, fileId, holder, deviceWidth, deviceHeight, caption, 2));
                    }


                } catch (JSONException e) {
                    e.printStackTrace();                }
            }


            //model = music
            if (message.getModel().equals("music")) {
                if (message.getText().equals("")) {
                    holder.textMessage.setVisibility(View.GONE);
                } else {
                    holder.textMessage.setVisibility(View.VISIBLE);
                }
                try {
                    JSONObject json = new JSONObject(message.getExtra());
                    JSONObject jsonObject = json.getJSONObject("file");
                    String caption = jsonObject.getString("name");
                    String fileId = jsonObject.getString("file_id");
                    jsonObject.getString("model");
                    int fileSize = jsonObject.getInt("size");

                    if (this.getSender(position).equals("ho")) {
                        holder.cardFooter.setVisibility(View.VISIBLE);
                        holder.cardHeader.setVisibility(View.GONE);
                        holder.progressDownload.setVisibility(View.GONE);
                        // Incoming music mirrors outgoing music on wavePlayback, imageStatus and
                        // playButton.
                        holder.dateText.setText(AppUtils.formatFileSize(fileSize));
                        boolean isfile = new FileDatabase(activity).getFile(activity, fileId) != null;
                        if (isfile) {
                            holder.wavePlayback.loadAudio(com.bumptech.glide.MusicFiles.getMusicPath(activity, fileId));
                            holder.imageStatus.setImageBitmap(com.bumptech.glide.MusicFiles.readCoverArt(com.bumptech.glide.MusicFiles.getMusicPath(activity, fileId)));
                            holder.playButton.setImageResource(R.drawable.ic_play);
                            holder.playButton.setVisibility(View.VISIBLE);

                        } else {
                            holder.playButton.setImageResource(R.drawable.ic_cloud_download);
                            holder.imageStatus.setImageBitmap(null);
                            holder.playButton.setVisibility(View.VISIBLE);
                        }
                        holder.playButton.setOnClickListener(new OnClickDispatcher(this, fileId, holder, caption, 3));


                    }


                } catch (JSONException e) {
                    e.printStackTrace();                }
            }

            // model = file
            if (message.getModel().equals("file")) {
                if (message.getText().equals("")) {
                    holder.textMessage.setVisibility(View.GONE);
                } else {
                    holder.textMessage.setVisibility(View.VISIBLE);
                }
                try {
                    JSONObject json = new JSONObject(message.getExtra());
                    JSONObject jsonObject = json.getJSONObject("file");
                    String caption = jsonObject.getString("name");
                    String fileId = jsonObject.getString("file_id");
                    jsonObject.getString("model");
                    int fileSize = jsonObject.getInt("size");
                    if (this.getSender(position).equals("ho")) {
                        holder.cardSticker.setVisibility(View.VISIBLE);
                        holder.cardQuote.setVisibility(View.GONE);
                        holder.progressSend.setVisibility(View.GONE);
                        // Incoming file cards show the same size-plus-extension subtitle and the
                        // name in textLocation.
                        holder.textForward.setText(AppUtils.formatFileSize(fileSize) +
                                "  " + AppUtils.toUpperCaseLatin(AppUtils.getFileExtension(caption)));
                        holder.textLocation.setText(caption);
                        // بررسی وجود فایل
                        boolean isfile = new FileDatabase(activity).getFile(activity, fileId) != null;

                        if (isfile) {
                            holder.buttonMore.setImageResource(getFileIconRes(AppUtils.getFileExtension(caption)));
                        } else {
                            holder.buttonMore.setImageResource(R.drawable.ic_cloud_download);
                        }

                        holder.buttonMore.setOnClickListener(new OnClickDispatcher(this, fileId, holder, caption, 4));


                    }


                } catch (JSONException e) {
                    e.printStackTrace();                }
            }

        }


        // Upload overlay: runs for any sender after the attachment stage and overrides it for
        // "sending" rows, showing the card with a spinner and hiding the play or download button.
        // The percentage comes from extra's "upload_progress"; if that key or the JSON is missing,
        // the exception is swallowed and only the indeterminate spinner remains.
        if (message.getModel().equals("voice")) {
            if (message.getStatus().equals("sending")) {
                holder.cardLocation.setVisibility(View.VISIBLE);
                // The size text is cleared while uploading so only the progress indicator is
                // shown.
                holder.labelDate.setText("");
                holder.progressPending.setVisibility(View.VISIBLE);
                holder.progressPending.setIndeterminate(true);
                holder.buttonCopy.setVisibility(View.GONE);
                holder.waveSend.setVisibility(View.VISIBLE);
                try {
                    JSONObject status_update = new JSONObject(message.getExtra());
                    holder.progressPending.setProgress(status_update.getInt("upload_progress"));
                } catch (JSONException e) {
                }

            }

        }
        if (message.getModel().equals("image")) {

            // For images the download overlay is reused as the progress area, with the play icon
            // hidden.
            if (message.getStatus().equals("sending")) {
                holder.cardAvatar.setVisibility(View.VISIBLE);
                holder.progressExtra.setVisibility(View.VISIBLE);
                holder.progressExtra.setIndeterminate(true);
                holder.layoutText.setVisibility(View.VISIBLE);
                holder.imagePlay.setVisibility(View.GONE);
                try {
                    JSONObject status_update = new JSONObject(message.getExtra());
                    holder.progressExtra.setProgress(status_update.getInt("upload_progress"));
                } catch (JSONException e) {
                }
            }
        }
        if (message.getModel().equals("video")) {

            // Videos reuse layoutReply as the progress area and hide the pin image.
            if (message.getStatus().equals("sending")) {
                holder.cardDownload.setVisibility(View.VISIBLE);
                holder.progressLoading.setVisibility(View.VISIBLE);
                holder.progressLoading.setIndeterminate(true);
                holder.layoutReply.setVisibility(View.VISIBLE);
                holder.imagePin.setVisibility(View.GONE);
                try {
                    JSONObject status_update = new JSONObject(message.getExtra());
                    holder.progressLoading.setProgress(status_update.getInt("upload_progress"));
                } catch (JSONException e) {
                }
            }
        }
        if (message.getModel().equals("music")) {

            // Music clears the size text, hides the play button and keeps the waveform visible
            // under the spinner.
            if (message.getStatus().equals("sending")) {
                holder.cardHeader.setVisibility(View.VISIBLE);
                holder.timeText.setText("");
                holder.progressUpload.setVisibility(View.VISIBLE);
                holder.progressUpload.setIndeterminate(true);
                holder.fileButton.setVisibility(View.GONE);
                holder.waveRecord.setVisibility(View.VISIBLE);
                try {
                    JSONObject status_update = new JSONObject(message.getExtra());
                    holder.progressUpload.setProgress(status_update.getInt("upload_progress"));
                } catch (JSONException e) {
                }
            }
        }


        if (message.getModel().equals("file")) {

            // Files show progressReceive and hide the icon button; unlike the other models, no
            // indeterminate mode is set here.
            if (message.getStatus().equals("sending")) {
                holder.cardQuote.setVisibility(View.VISIBLE);
                holder.textContact.setText("");
                holder.progressReceive.setVisibility(View.VISIBLE);
                holder.buttonReply.setVisibility(View.GONE);
                try {
                    JSONObject status_update = new JSONObject(message.getExtra());
                    holder.progressReceive.setProgress(status_update.getInt("upload_progress"));
                } catch (JSONException e) {
                }
            }
        }
    }

    /**
     * Matching ignores messageId: the first outgoing row still in "sending" state, in list order,
     * receives the server's id, date, extra, model and reply, and its status becomes the string
     * "null", which bindMessage draws with ic_left. If nothing is pending, nothing changes.
     */
    public void confirmSentMessage(String messageId, String createdAt, String extra, String model, JSONObject reply) {
        for (int i = 0; i < this.messages.size(); i++) {
            if (this.messages.get(i).sender.equals("me") && this.messages.get(i).status
                    .equals("sending")) {
                this.messages.get(i).id = messageId;
                this.messages.get(i).date = createdAt;
                this.messages.get(i).extra = extra;
                this.messages.get(i).model = model;
                this.messages.get(i).status = "null";
                this.messages.get(i).reply = reply;
                notifyItemChanged(i);
                break;
            }
        }

    }


    /**
     * Builds a dialog from a blurred screenshot plus an options panel placed at the touch point,
     * shows or hides each option by model, sender and caption, wires the option listeners, then
     * shows the dialog.
     */
    public void showMessageMenu(int position, MessageActivity activity, float x, float y) {
        Dialog dialog = new Dialog(activity, R.style.ResalDialog);
        dialog.setContentView(R.layout.message_popup);
        ImageView imageBg = dialog.findViewById(R.id.message_popup_bg_image);
        FrameLayout frame = dialog.findViewById(R.id.message_popup_frame);
        // Blur a snapshot of the screen for the popup background
        View rootView = activity.getWindow().getDecorView().getRootView();
        // The screenshot is taken while the drawing cache is enabled, and the cache is disabled
        // again afterwards so the root view does not keep it.
        rootView.setDrawingCacheEnabled(true);
        Bitmap bmpOriginal = Bitmap.createBitmap(rootView.getDrawingCache());
        rootView.setDrawingCacheEnabled(false);

        // A second bitmap of the same size is made to receive the blur output.
        Bitmap bmp = Bitmap.createBitmap(bmpOriginal);

        // ScriptIntrinsicBlur with a U8_4 element processes 4-byte RGBA pixels; radius 8 lies
        // within the intrinsic's allowed range of up to 25. The output allocation is copied into
        // bmp before the context is destroyed, which releases the allocations.
        RenderScript renderScript = RenderScript.create(activity);
        Allocation input = Allocation.createFromBitmap(renderScript, bmpOriginal);
        Allocation output = Allocation.createFromBitmap(renderScript, bmp);

        ScriptIntrinsicBlur scriptIntrinsicBlur = ScriptIntrinsicBlur.create(renderScript, Element.U8_4(renderScript));
        scriptIntrinsicBlur.setRadius(8f);
        scriptIntrinsicBlur.setInput(input);
        scriptIntrinsicBlur.forEach(output);

        output.copyTo(bmp);

        renderScript.destroy();
        imageBg.setImageBitmap(bmp);
        // Tapping the blurred background dismisses the dialog
        imageBg.setOnClickListener(new DismissClickListener(dialog, 2));
        // Inflate the options layout into the popup frame
        LayoutInflater inflater = LayoutInflater.from(activity);
        // Inflated with attachToRoot false and then added, so the frame's layout params apply
        // without attaching twice.
        final View customView = inflater.inflate(R.layout.message_popup_options, frame, false);
        frame.addView(customView);
        // Placement runs from the view's message queue, after the view has been added and can
        // report its size for positioning at x and y.
        customView.post(new PositionPopupRunnable(this, customView, x, y, activity));
        LinearLayout optionInfo = customView.findViewById(R.id.message_option_info);
        LinearLayout optionReply = customView.findViewById(R.id.message_option_reply);
        LinearLayout optionForward = customView.findViewById(R.id.message_option_forward);
        LinearLayout optionPin = customView.findViewById(R.id.message_option_pin);
        LinearLayout optionCopy = customView.findViewById(R.id.message_option_copy);
        LinearLayout optionSelection = customView.findViewById(R.id.message_option_selection);
        LinearLayout mediaBtn = customView.findViewById(R.id.message_option_media);
        LinearLayout attachmentBtn = customView.findViewById(R.id.message_option_other);

        // Text messages hide the media and attachment options; image and video show both, and any
        // other non-text model shows only the attachment option.
        if (getMessageKey(position).equals("text")) {
            mediaBtn.setVisibility(View.GONE);
            attachmentBtn.setVisibility(View.GONE);
            dialog.dismiss();

        } else {
            attachmentBtn.setVisibility(View.VISIBLE);

            if (getMessageKey(position).equals("image") || getMessageKey(position).equals("video")) {
                mediaBtn.setVisibility(View.VISIBLE);
            } else {
                mediaBtn.setVisibility(View.GONE);
            }
            dialog.dismiss();


        }
        // Outgoing messages offer info, reply, forward, pin and selection but not copy; incoming
        // ones offer reply, forward, pin and copy but not info or selection.
        if (getSender(position).equals("me")) {
            optionInfo.setVisibility(View.VISIBLE);
            optionReply.setVisibility(View.VISIBLE);
            optionForward.setVisibility(View.VISIBLE);
            optionPin.setVisibility(View.VISIBLE);
            optionCopy.setVisibility(View.GONE);
            optionSelection.setVisibility(View.VISIBLE);
        } else {
            optionInfo.setVisibility(View.GONE);
            optionReply.setVisibility(View.VISIBLE);
            optionForward.setVisibility(View.VISIBLE);
            optionPin.setVisibility(View.VISIBLE);
            optionCopy.setVisibility(View.VISIBLE);
            optionSelection.setVisibility(View.GONE);
        }

        optionCopy.setOnClickListener(new MessageMenuClickListener(this, position, dialog, 0));

        // Runs after the sender block and overrides it: an empty caption hides reply and forward
        // for both senders.
        if (getMessageCaption(position).equals("")) {
            optionReply.setVisibility(View.GONE);
            optionForward.setVisibility(View.GONE);
        } else {
            optionReply.setVisibility(View.VISIBLE);
            optionForward.setVisibility(View.VISIBLE);

        }


        // MessageMenuClickListener indices: copy 0, reply 1, pin 2, selection 3; info uses the
        // separate constructor taking the dialog first.
        optionReply.setOnClickListener(new MessageMenuClickListener(this, position, dialog, 1));
        optionForward.setOnClickListener(new MessageOptionsListener(this, activity, position, dialog));
        optionPin.setOnClickListener(new MessageMenuClickListener(this, position, dialog, 2));
        optionSelection.setOnClickListener(new MessageMenuClickListener(this, position, dialog, 3));

        optionInfo.setOnClickListener(new MessageMenuClickListener(this, dialog, position));
        mediaBtn.setOnClickListener(new AttachmentClickListener(this, position, 0));
        attachmentBtn.setOnClickListener(new AttachmentClickListener(this, position, 1));

        dialog.show();

    }

    /**
     * Inflates message_item with attachToRoot false, leaving attachment to the RecyclerView, and
     * resolves every sub-view once so bindMessage never needs findViewById.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        @NonNull View itemView = inflater.inflate(R.layout.message_item, parent, false);
        MessageViewHolder viewHolder = new MessageViewHolder(itemView);

        viewHolder.textMessage = itemView.findViewById(R.id.message_view_text);
        viewHolder.textPreview = itemView.findViewById(R.id.message_view_preview_text);
        viewHolder.labelStatus = itemView.findViewById(R.id.message_text_status);
        viewHolder.resalCardOuter = itemView.findViewById(R.id.message_view_outer_card);
        viewHolder.avatarImage = itemView.findViewById(R.id.message_avatar_image);
        viewHolder.textEmojiA = itemView.findViewById(R.id.message_body_text);
        viewHolder.textEmojiB = itemView.findViewById(R.id.message_hint_text_B);
        viewHolder.labelCaption = itemView.findViewById(R.id.message_caption_text);
        viewHolder.resalCard = itemView.findViewById(R.id.message_hint_card);
        viewHolder.cardImage = itemView.findViewById(R.id.message_image_card);
        viewHolder.cardVideo = itemView.findViewById(R.id.message_video_card);
        viewHolder.textCaption = itemView.findViewById(R.id.message_caption_emoji_text);
        viewHolder.textBody = itemView.findViewById(R.id.message_voice_reply_text);
        viewHolder.textName = itemView.findViewById(R.id.message_name_emoji_text);

        viewHolder.textTitle = itemView.findViewById(R.id.message_voice_caption_emoji_text);
        viewHolder.cardFile = itemView.findViewById(R.id.message_file_card);
        viewHolder.cardVoice = itemView.findViewById(R.id.message_voice_card);
        viewHolder.textSubtitle = itemView.findViewById(R.id.message_reply_text);
        viewHolder.cardReply = itemView.findViewById(R.id.message_reply_card);
        viewHolder.iconCheck = itemView.findViewById(R.id.status_different_image);
        viewHolder.iconDelivered = itemView.findViewById(R.id.message_status_icon);
        viewHolder.cardLocation = itemView.findViewById(R.id.message_location_card);
        viewHolder.cardContact = itemView.findViewById(R.id.message_contact_card);
        viewHolder.labelDate = itemView.findViewById(R.id.date_text);
        viewHolder.labelFileSize = itemView.findViewById(R.id.time_text);
        viewHolder.waveSend = itemView.findViewById(R.id.message_voice_waveview);
        viewHolder.waveReceive = itemView.findViewById(R.id.message_voice_second_waveview);
        viewHolder.buttonCopy = itemView.findViewById(R.id.message_voice_play_image_button);
        viewHolder.buttonForward = itemView.findViewById(R.id.message_voice_second_play_image_button);
        viewHolder.progressPending = itemView.findViewById(R.id.message_voice_circle_loading);
        viewHolder.progressRetry = itemView.findViewById(R.id.message_voice_circle_loading_error);
        CardView cv_ = itemView.findViewById(R.id.message_layout_outer_card);
        viewHolder.cardVoiceBubble = itemView.findViewById(R.id.message_layout_card_profile);
        viewHolder.progressExtra = itemView.findViewById(R.id.message_layout_circle_loading);
        viewHolder.imageAttach = itemView.findViewById(R.id.message_layout_image);
        viewHolder.layoutText = itemView.findViewById(R.id.message_layout_layout_text);
        viewHolder.imagePlay = itemView.findViewById(R.id.message_layout_image_play);
        viewHolder.cardAvatar = itemView.findViewById(R.id.message_layout_card);
        viewHolder.progressAux = itemView.findViewById(R.id.message_layout_circle_loading_progress_bar);
        viewHolder.imageLink = itemView.findViewById(R.id.message_layout_image2);
        viewHolder.layoutMedia = itemView.findViewById(R.id.message_layout_layout_media);
        viewHolder.imageMute = itemView.findViewById(R.id.message_layout_image_sound);
        viewHolder.cardThumb = itemView.findViewById(R.id.message_layout_card2);
        viewHolder.textTime = itemView.findViewById(R.id.message_layout_time_text);
        viewHolder.textSize = itemView.findViewById(R.id.message_layout_size_text);
        viewHolder.imageFlag = itemView.findViewById(R.id.message_layout_video_image);
        viewHolder.layoutReply = itemView.findViewById(R.id.message_layout_second_layout);
        viewHolder.imagePin = itemView.findViewById(R.id.message_layout_pin_image);
        viewHolder.cardDownload = itemView.findViewById(R.id.message_layout_second_card);
        viewHolder.progressSpinner = itemView.findViewById(R.id.message_layout_second_circle_loading);
        viewHolder.imageLock = itemView.findViewById(R.id.message_layout_image2_background);
        viewHolder.layoutFooter = itemView.findViewById(R.id.message_layout_third_layout);
        viewHolder.imageStar = itemView.findViewById(R.id.message_layout_second_star_image);
        viewHolder.cardUpload = itemView.findViewById(R.id.message_layout_second_card3);
        viewHolder.cardBackground = itemView.findViewById(R.id.message_layout_card_bg);
        viewHolder.cardButtonBg = itemView.findViewById(R.id.message_layout_image_card);
        viewHolder.labelHint = itemView.findViewById(R.id.message_layout_second_size_text);
        viewHolder.labelTitle = itemView.findViewById(R.id.message_layout_caption_text);
        viewHolder.progressLoading = itemView.findViewById(R.id.message_layout_circle_loading_progress_bar_D);
        viewHolder.progressSpinner = itemView.findViewById(R.id.message_layout_second_circle_loading);
        viewHolder.cardHeader = itemView.findViewById(R.id.message_layout_card_voice);
        viewHolder.cardFooter = itemView.findViewById(R.id.message_layout_linear_layout);
        viewHolder.timeText = itemView.findViewById(R.id.timeText);
        viewHolder.dateText = itemView.findViewById(R.id.dateText);
        viewHolder.waveRecord = itemView.findViewById(R.id.message_layout_voice_record);
        viewHolder.wavePlayback = itemView.findViewById(R.id.message_layout_woice_text);
        viewHolder.fileButton = itemView.findViewById(R.id.message_layout_voice_play_button);
        viewHolder.playButton = itemView.findViewById(R.id.message_layout_voice_play_button_B);
        viewHolder.progressUpload = itemView.findViewById(R.id.message_layout_circle_loading_progress_bar_loading);
        viewHolder.progressDownload = itemView.findViewById(R.id.message_layout_circle_loading_progress_bar_loading_B);
        viewHolder.imageThumb = itemView.findViewById(R.id.message_layout_woice_image);
        viewHolder.imageStatus = itemView.findViewById(R.id.message_layout_woice_image_D);
        viewHolder.cardSticker = itemView.findViewById(R.id.message_sticker_card);
        viewHolder.cardQuote = itemView.findViewById(R.id.message_quote_card);
        viewHolder.textLocation = itemView.findViewById(R.id.forward_text);
        viewHolder.textQuote = itemView.findViewById(R.id.quote_file_text);
        viewHolder.textForward = itemView.findViewById(R.id.forward_file_text);
        viewHolder.textContact = itemView.findViewById(R.id.contact_text);
        viewHolder.progressSend = itemView.findViewById(R.id.message_sticker_circle_loading);
        viewHolder.progressReceive = itemView.findViewById(R.id.message_quote_circle_loading);
        viewHolder.buttonMore = itemView.findViewById(R.id.forward_image_button);
        viewHolder.buttonReply = itemView.findViewById(R.id.quote_image_button);
        viewHolder.imageRead = itemView.findViewById(R.id.message_view_text_toggle_button);
        viewHolder.imageEdited = itemView.findViewById(R.id.message_preview_toggle_button);

        viewHolder.shimmerText = itemView.findViewById(R.id.shimmer_view_body);
        viewHolder.shimmerBody = itemView.findViewById(R.id.shimmer_view);

        viewHolder.textEmojiLarge = itemView.findViewById(R.id.message_body_large_text);
        viewHolder.textEmojiSmall = itemView.findViewById(R.id.message_body_small_text);

        return viewHolder;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder baseHolder, int position) {
        // The cast holds because onCreateViewHolder only ever returns MessageViewHolder instances.
        MessageViewHolder holder = (MessageViewHolder) baseHolder;
        bindMessage(holder, position);
    }
}
