/*
 * Turns each incoming push message into a chat notification plus one group summary per
 * conversation. onMessageReceived first checks the "Notification" flag in the "login" preferences.
 * It then builds, or reuses, a map of the message's own string fields, and drops messages that
 * have no guid_id or that belong to the conversation MessageActivity is showing. It picks display
 * text by message model and builds a MessagingStyle notification with mark-as-read and
 * inline-reply actions aimed at NotificationReadReceiver and NotificationReplyReceiver. Finally it
 * raises a per-conversation unread counter in the "notifications" preferences and posts a summary
 * showing that count; toRoundedBitmap shapes the avatar used as the sender icon and the summary's
 * large icon.
 */
package ir.belnerex.resal.app;

import P2.NotificationChannels;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.os.BaseBundle;
import android.os.Build;
import android.os.Bundle;

import androidx.core.app.NotificationCompat;
import androidx.core.app.Person;
import androidx.core.app.RemoteInput;
import androidx.core.graphics.drawable.IconCompat;

import com.bumptech.glide.VideoFiles;
import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import ir.belnerex.resal.MainActivity;
import ir.belnerex.resal.MessageActivity;
import ir.belnerex.resal.R;
import ir.belnerex.resal.SplashScreen;

import androidx.collection.ArrayMap;
import androidx.collection.SimpleArrayMap;

public class ResalFirebaseMessagingService extends FirebaseMessagingService {

	@Override
	public final void onMessageReceived(RemoteMessage remoteMessage) {

		// Notifications are skipped only when the stored value is exactly "no"; a missing key
		// reads as "ok", so they are on by default.
		SharedPreferences sp = getSharedPreferences("login", Context.MODE_PRIVATE);
		String ok = sp.getString("Notification", "ok");
		if(!ok.equals("no")) {
			SimpleArrayMap data = null;
			// The filtered map is stored back into remoteMessage.data, so the bundle is scanned at
			// most once per message.
			if(remoteMessage.data != null) {
				data = remoteMessage.data;
			} else {
				final ArrayMap obj = new ArrayMap();
				final BaseBundle bundle = remoteMessage.bundle;
				// Only String values are copied, and transport keys (google. and gcm. prefixes,
				// from, message_type, collapse_key) are dropped. For example, a bundle holding
				// from, text and google.message_id yields a map with text alone.
				for(String key : bundle.keySet()){
					final Object v = bundle.get(key);
					if(!(v instanceof String)) continue;
					final String value = (String) v;
					if(
						!key.startsWith("google.") &&
						!key.startsWith("gcm.") &&
						!key.equals("from") &&
						!key.equals("message_type") &&
						!key.equals("collapse_key")
					){
						obj.put(key, value);
					}
				}
				data = obj;
				remoteMessage.data = obj;
			}

			// Missing fields read as null, except avatar, which falls back to the literal "null",
			// and model, which falls back to "text".
			String guid_id = (String) data.getOrDefault("guid_id", null);
			String messageId = (String) data.getOrDefault("message_id", null);
			String name = (String) data.getOrDefault("name", null);
			String avatar = (String) data.getOrDefault("avatar", "null");
			String verify = (String) data.getOrDefault("verify", null);
			String text = (String) data.getOrDefault("text", null);
			String message_model = (String) data.getOrDefault("model", "text");
			String reply = (String) data.getOrDefault("reply", null);

			// Nothing is shown without a conversation id, or while that conversation is the one
			// open in MessageActivity.
			if (guid_id == null || guid_id.equals(MessageActivity.currentGuid)) {
				return;
			}

			NotificationManager notificationManager = 
					(NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

			// Notification channels exist only from API 26, so older devices skip this step; it
			// runs again for every message.
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
				NotificationChannel channel = NotificationChannels.messagesChannel(getString(R.string.channel_messages));
				channel.setDescription(getString(R.string.channel_messages_desc));
				notificationManager.createNotificationChannel(channel);
			}

			// بهینه‌سازی نمایش پیام بر اساس نوع
			if (message_model.equals("text")) {
				// Text messages keep their own text unless it is blank, and known media models
				// replace it with a fixed label. An unrecognised model keeps whatever text
				// arrived, which may be null and is handled below.
				if (text == null || text.trim().isEmpty()) {
					text = getString(R.string.new_text_message);
				}
			} else if (message_model.equals("voice")) {
				text = getString(R.string.new_voice_message);
			} else if (message_model.equals("image")) {
				text = getString(R.string.new_photo_message);
			} else if (message_model.equals("video")) {
				text = getString(R.string.new_video_message);
			} else if (message_model.equals("music")) {
				text = getString(R.string.new_music_message);
			} else if (message_model.equals("file") || message_model.equals("pdf")) {
				text = getString(R.string.new_file_message);
			}

			if (text != null) {
				text = text.trim();
				// Text longer than 250 whitespace-separated words is cut to its first 250, joined
				// by single spaces, plus "..."; a 300-word message becomes 250 words and an
				// ellipsis. Shorter text keeps its original spacing.
				String[] words = text.split("\\s+");
				if (words.length > 250) {
					StringBuilder shortText = new StringBuilder();
					for (int i = 0; i < 250; i++) {
						if (i > 0) shortText.append(" ");
						shortText.append(words[i]);
					}
					shortText.append("...");
					text = shortText.toString();
				}
			} else {
				text = "";
			}

			int notificationId;
			if (messageId != null && !messageId.isEmpty()) {
				// The same message_id always yields the same id, so a redelivered message replaces
				// its earlier notification instead of stacking. Without an id, the current time
				// truncated to int is used.
				notificationId = Math.abs(messageId.hashCode());
			} else {
				notificationId = (int) System.currentTimeMillis();
			}

			Intent mainintent = null;
			// With MainActivity active, a tap opens MessageActivity over the existing task;
			// otherwise the app starts from SplashScreen in a fresh task. Both receive the
			// conversation id.
			if (MainActivity.isActive) {
				mainintent = new Intent(this, MessageActivity.class);
				mainintent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
			} else {
				mainintent = new Intent(this, SplashScreen.class);
				mainintent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
			}
			mainintent.putExtra("guid_id", guid_id);
			mainintent.putExtra("notification", true);

			// Using notificationId as the request code keeps each message's PendingIntent
			// separate, so FLAG_UPDATE_CURRENT does not overwrite another conversation's extras.
			PendingIntent mainPendingIntent = PendingIntent.getActivity(this, notificationId, mainintent,
					PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);


			String senderName = getString(R.string.message);
			if (name != null && !name.trim().isEmpty()) {
				senderName = name;
			}

			Person youPerson = null;// آبجکت شما

			Person otherPerson = null;

			// The literal string "null", also taken when the field is missing, means no avatar, and
			// the image is used only when VideoFiles.hasAvatar accepts it.
			if (!avatar.equals("null") && VideoFiles.hasAvatar(this, avatar)) {
				// The same bitmap goes through toRoundedBitmap again for the summary further down.
				Bitmap avatarBitmap = toRoundedBitmap(VideoFiles.readAvatar(this, avatar));
				// آیکون از نوع بیت‌مپ
				IconCompat icon = IconCompat.createWithBitmap(avatarBitmap);

				// Person کاربر مقابل
				otherPerson = new Person.Builder()
						.setName(senderName)
						.setIcon(icon)
						.setUri(null)
						.setKey(null)
						.setBot(false)
						.setImportant(false)
						.build();
			} else {
				otherPerson = new Person.Builder()
						.setName(senderName)
						.setIcon(null)
						.setUri(null)
						.setKey(null)
						.setBot(false)
						.setImportant(false)
						.build();
			}

			// Person شما
			String youName = getString(R.string.message_you);
			// The style's own user; messages from otherPerson are shown as coming from the sender.
			youPerson = new Person.Builder()
					.setName(youName)
					.setIcon(null)
					.setUri(null)
					.setKey(null)
					.setBot(false)
					.setImportant(false)
					.build();


			// A new style is created for every push, so it holds only this message rather than the
			// conversation's history.
			NotificationCompat.MessagingStyle style = new NotificationCompat.MessagingStyle(youPerson);
			style.setConversationTitle((name != null && !name.trim().isEmpty())? name:getString(R.string.message));

			style.addMessage(new NotificationCompat.MessagingStyle.Message(text, System.currentTimeMillis(), otherPerson));


// نگهداشتن حداکثر ۲۵ پیام
			if (style.getMessages().size() > 25) {
				style.getMessages().remove(0); // حذف قدیمی‌ترین
			}

		// RemoteInput

			String replyLabel = getString(R.string.reply);
			// The typed reply comes back under "reply_text", which NotificationReplyReceiver reads.
			final RemoteInput remoteInput = new RemoteInput.Builder("reply_text")
					.setLabel(replyLabel)
					.addExtras(new Bundle())
					.build();

			// Intent ارسال پاسخ

			final Intent replyIntent = new Intent(this, NotificationReplyReceiver.class);
			replyIntent.putExtra("guid_id", guid_id);
			replyIntent.putExtra("message_id", messageId);

			// The +200000 and +100000 offsets give the reply and read broadcasts request codes
			// distinct from each other and from the content intent, so none of the three replaces
			// another. The reply intent is mutable because the system has to add the typed
			// RemoteInput text to it.
			final PendingIntent replyPendingIntent = PendingIntent.getBroadcast(this,
					notificationId + 200000, replyIntent,
					PendingIntent.FLAG_MUTABLE | PendingIntent.FLAG_UPDATE_CURRENT);

			// ساخت Action پاسخ
			String replay_text = getString(R.string.send_message);
			NotificationCompat.Action.Builder replyBuilder = new NotificationCompat.Action.Builder(R.drawable.ic_send,
					replay_text, replyPendingIntent);
			replyBuilder.addRemoteInput(remoteInput);
			NotificationCompat.Action replyAction = replyBuilder.build();

			Intent readIntent = new Intent(this, NotificationReadReceiver.class);
			readIntent.putExtra("guid_id", guid_id);
			readIntent.putExtra("message_id", messageId);

			final PendingIntent readPendingIntent = PendingIntent.getBroadcast(this,
					notificationId + 100000, readIntent,
					PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);

			// اکشن تیک خوانده‌شدن
			String mark_text = getString(R.string.mark_as_read);
			NotificationCompat.Action readAction = new NotificationCompat.Action.Builder(R.drawable.check,
					mark_text, readPendingIntent)
					.build();

			String title = getString(R.string.message);
			if (name != null && !name.trim().isEmpty()) {
				title = name;
			}

			// Every notification of one conversation shares this key, which lets the summary
			// posted below bundle them.
			String groupKey = "resal_" + guid_id;

			// Notification نهایی
			NotificationCompat.Builder builder = new NotificationCompat.Builder(this, "messages");
			builder.setSmallIcon(R.drawable.notificate_ic);
			builder.setContentTitle(title);
			builder.setContentText(text);
			builder.setStyle(style);
			builder.setContentIntent(mainPendingIntent);
			builder.addAction(readAction);
			builder.addAction(replyAction);
			builder.setPriority(Notification.PRIORITY_HIGH);
			builder.setCategory(Notification.CATEGORY_MESSAGE);
			builder.setAutoCancel(true);
			builder.setOnlyAlertOnce(false);
			builder.setGroup(groupKey);
			builder.setGroupSummary(false);

			// ارسال ناتیفیکیشن
			notificationManager.notify(notificationId, builder.build());

			// ذخیره تعداد پیام‌های خوانده نشده
			SharedPreferences prefs = getSharedPreferences("notifications", Context.MODE_PRIVATE);
			// This counter is incremented on every shown message and is never reset in this class;
			// the third message of a conversation shows "3" plus the label.
			int unreadCount = prefs.getInt("unread_" + guid_id, 0) + 1;
			prefs.edit().putInt("unread_" + guid_id, unreadCount).apply();

			Intent summaryIntent = new Intent(this, SplashScreen.class);
			summaryIntent.putExtra("guid_id", guid_id);
			summaryIntent.putExtra("notification", true);
			summaryIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);

			// The summary id comes from guid_id, so each conversation keeps a single summary that
			// is replaced on every new message.
			int summaryNotificationId = Math.abs(guid_id.hashCode());

			PendingIntent summaryPendingIntent = PendingIntent.getActivity(this, summaryNotificationId, summaryIntent,
					PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);

			// The two branches build the same summary and differ only in setting the avatar as the
			// large icon.
			if(VideoFiles.hasAvatar(this, avatar)) {
				if(name == null || name.trim().isEmpty()) {
					name = getString(R.string.message);
				}
				String message = getString(R.string.new_text_message);
				NotificationCompat.Builder summaryBuilder = new NotificationCompat.Builder(this, "messages");
				summaryBuilder.setSmallIcon(R.drawable.notificate_ic);
				summaryBuilder.setContentTitle(name);
				summaryBuilder.setContentText(unreadCount + " " + message);
				summaryBuilder.setNumber(unreadCount);
				summaryBuilder.setGroup(groupKey);
				summaryBuilder.setLargeIcon(toRoundedBitmap(VideoFiles.readAvatar(this, avatar)));
				summaryBuilder.setGroupSummary(true);
				summaryBuilder.setContentIntent(summaryPendingIntent);
				summaryBuilder.setAutoCancel(true);
				summaryBuilder.setPriority(Notification.PRIORITY_HIGH);
				summaryBuilder.setCategory(Notification.CATEGORY_MESSAGE);

				notificationManager.notify(summaryNotificationId, summaryBuilder.build());
			} else {
				if(name == null || name.trim().isEmpty()) {
					name = getString(R.string.message);
				}
				String message = getString(R.string.new_text_message);
				NotificationCompat.Builder summaryBuilder = new NotificationCompat.Builder(this, "messages");
				summaryBuilder.setSmallIcon(R.drawable.notificate_ic);
				summaryBuilder.setContentTitle(name);
				summaryBuilder.setContentText(unreadCount + " " + message);
				summaryBuilder.setNumber(unreadCount);
				summaryBuilder.setGroup(groupKey);
				summaryBuilder.setGroupSummary(true);
				summaryBuilder.setContentIntent(summaryPendingIntent);
				summaryBuilder.setAutoCancel(true);
				summaryBuilder.setPriority(Notification.PRIORITY_HIGH);
				summaryBuilder.setCategory(Notification.CATEGORY_MESSAGE);

				notificationManager.notify(summaryNotificationId, summaryBuilder.build());
			}
		}
	}
	public static final int ZERO = 0;
	/**
	 * Scales the source up 4x for smoother edges, then paints it through a clamped BitmapShader
	 * into a rounded rectangle with a fixed 100px corner radius. A 48x48 source gives a 192x192
	 * output, where the radius exceeds half of each side.
	 */
	public static Bitmap toRoundedBitmap(Bitmap source) {
		int w = source.getWidth() * 4; // رزولوشن بالاتر
		int h = source.getHeight() * 4;
		Bitmap scaled = Bitmap.createScaledBitmap(source, w, h, true);

		Bitmap output = Bitmap.createBitmap(scaled.getWidth(), scaled.getHeight(), Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(output);

		final Paint paint = new Paint();
		paint.setAntiAlias(true);
		paint.setFilterBitmap(true);
		paint.setShader(new BitmapShader(scaled, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));

		RectF rect = new RectF(0, 0, scaled.getWidth(), scaled.getHeight());
		float cornerRadius = 100f;
		canvas.drawRoundRect(rect, cornerRadius, cornerRadius, paint);

		return output;
	}

}
