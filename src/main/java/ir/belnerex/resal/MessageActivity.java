/*
 * Runs one chat screen. It loads pages of messages over a shared socket and shows them through
 * MessageAdapter. It sends images, videos and voice notes by adding a temporary "sending" row and
 * then uploading the file. Reply and edit are two composer modes that exclude each other, held in
 * replyToId and editId, and the send methods read and reset that state. onCreate must run first:
 * it picks the input view, builds the recorder and attachment sheet, registers socket listeners
 * and, for the user's own saved-messages chat, sets up the list and loads at once; onDestroy
 * removes those listeners and stops handlers and players.
 */
package ir.belnerex.resal;

import A0.AnimView;

import androidx.core.view.ViewCompat;

import callbacks.ReplyHandler;

import android.Manifest;
import android.app.Dialog;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.media.MediaMetadataRetriever;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.service.notification.StatusBarNotification;
import android.util.Base64;
import android.view.LayoutInflater;
import android.view.ScaleGestureDetector;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.VideoView;

import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.MultiModeInsetsCallback;
import androidx.fragment.app.MultiModeHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.aghajari.emojiview.view.AXEmojiCheckbox;
import com.aghajari.emojiview.view.AXEmojiEditText;
import com.aghajari.emojiview.view.AXEmojiPopupLayout;
import com.aghajari.emojiview.view.AXEmojiTextView;
import com.bumptech.glide.Glide;
import com.bumptech.glide.ImageFiles;
import com.bumptech.glide.manager.MultiModeCallback;
import com.facebook.shimmer.ShimmerFrameLayout;

import androidx.appcompat.app.AppCompatActivity;

import ui.UploadProgressUpdater;

import app.chat.ActionClickListener;
import app.chat.ActivityHolder;
import app.chat.DeferredTask;
import app.chat.DismissClickListener;
import app.chat.InputWatcher;
import app.chat.MediaCompletionListener;
import app.chat.MediaSendClickListener;
import app.chat.MessageActivityCallback;
import app.chat.MessageActivityHolder;
import app.chat.MessageActivityRunnable;
import app.chat.MessageBackgroundTask;
import app.chat.MessageClickListener;
import app.chat.MessageControlClickListener;
import app.chat.MessageOptionsListener;
import app.chat.MessagePopupListener;
import app.chat.MessageResultCallback;
import app.chat.MessageScrollListener;
import app.chat.MessageTouchListener;
import app.chat.NoOpTextWatcher;
import app.chat.PinchZoomListener;
import app.chat.PlaybackStopClickListener;
import app.chat.PlayerErrorListener;
import app.chat.PlayerPreparedListener;
import app.chat.MessageEventListener;
import app.chat.UploadCallback;
import app.chat.VideoTrimTask;

import app.chat2.MessageAdapter;
import app.chat2.ShimmerAdapter;

import itemtouch.ItemTouchHelper;
import itemtouch.GestureListener;
import h0.RecoverAnimation;
import itemtouch.TouchListener;

import app.chat3.SocketManager;
import app.chat3.SwipeToReplyCallback;
import app.chat3.ThemeManager;
import core.AttachmentSheet;
import app.chat3.VoiceRecordPanel;
import app.chat3.VoiceRecorder;

import player.AudioPlayerHolder;

import androidx.core.view.GestureDetectorCompat;

import ir.belnerex.resal.app.RangeSeekBar;

import model.MessageItem;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

import app.chat.util.AppUtils;
import emojisearch.EmojiSearchView;

/**
 * Nearly all state lives in public fields. The listener and runnable objects built below receive
 * this activity, and the static helpers at the top of the class take it as a parameter.
 */
public class MessageActivity extends AppCompatActivity {
    public ScaleGestureDetector previewScaleDetector = null;
    public float currentScale = 1f;
    public Boolean emojiShown = false;
    public AXEmojiEditText messageInput;
    public VoiceRecordPanel voiceRecorder;
    public RecyclerView messageList;
    public MessageAdapter messageAdapter;
    /**
     * setupMessageList hands this same list instance to the adapter, so clearing or adding through
     * the adapter changes this list too. The field is final, so that sharing cannot be broken by
     * reassignment.
     */
    public final ArrayList<MessageItem> messages = new ArrayList<>();
    public ImageView recordButton, closeEditButton, emojiToggleButton, previewPlayButton;
    public LinearLayout replyLayout;
    public AXEmojiTextView replyName, replyText;
    public CardView replyCard, attachCard;

    public SharedPreferences loginPrefs;
    public AnimView emojiHelper;
    public AXEmojiTextView titleText, subtitleText, editedMessageText;
    public ImageView avatarImage;
    public LinearLayout emptyLayout, trimControls;
    public Boolean replyPending = false, editing = false;

    public String guidId;
    /**
     * Set to this chat's guid in onCreate and onResume and cleared in onPause, so it names the
     * chat in the foreground, or null while paused. Being static, a chat opened on top of this one
     * overwrites it, and this screen's onResume puts its own guid back.
     */
    public static String currentGuid;

    /**
     * A final one-element array: the reference cannot change but its single element can be
     * flipped.
     */
    public final Boolean[] emojiState = new Boolean[]{false};
    public ImageView emptyImage;
    /**
     * The send methods and setReplyPreview call equals and startsWith on this field, so assigning
     * Java null instead of the "null" string would throw there.
     */
    public String replyToId = "null";
    public String firstId = null;
    public String lastId = null;
    /**
     * Uses the same "null" string for "not editing". setReplyTarget fills it with the adapter
     * message's id, and setReplyPreview resets it.
     */
    public String editId = "null";
    public String themeColor = null;
    public File tempFile;
    public long lastSoundTime = 0;
    public boolean soundPlaying = false;
    public long playStartTime = 0;
    public LinearLayout olderLoader;
    public LinearLayout newerLoader;
    public boolean firstLoad = true;
    public final Handler topScrollHandler = new Handler(Looper.getMainLooper());
    public final Handler bottomHandlerAlias = new Handler(Looper.getMainLooper());
    public MessageBackgroundTask hideRunnable;
    /**
     * playPreviewVideo posts this to uiHandler and pausePreviewVideo removes it. playPreviewVideo
     * posts only while isVideoPlaying is false and then sets it true, so a second play call does
     * not post it twice.
     */
    public final MessageActivityRunnable progressRunnable = new MessageActivityRunnable(this, 7);
    public ImageButton orientationButton;
    public boolean isLandscape = false;
    public final MessageActivityRunnable topScrollRunnable = new MessageActivityRunnable(this, 0);
    public long lastTopLoadTime = 0;
    public long lastBottomLoadTime = 0;
    public String topMessageId = null;
    public String lastMessageId = null;
    public boolean trimmingActive = false;
    public boolean isLoadingOlder = false;
    public boolean isRefreshing = false;
    public final Handler playbackHandler = new Handler(Looper.getMainLooper());
    /**
     * Removed from playbackHandler in onDestroy; nothing in this class posts it.
     */
    public final MessageActivityRunnable playbackRunnable = new MessageActivityRunnable(this, 1);
    /**
     * Built without a looper argument, so it binds to the thread that constructs the activity,
     * which is the main thread for an activity the system creates.
     */
    public final Handler pendingHandler = new Handler();
    /**
     * Set by the three send methods before the single post to pendingHandler, and cleared in
     * onDestroy. While it is true, further sends replace pendingRunnable without posting again.
     */
    public boolean pendingScheduled = false;

    public AttachmentSheet attachSheet;

    public Runnable pendingRunnable;
    public AXEmojiEditText previewEditText;
    public RecyclerView shimmerList;
    public boolean initialLoad = true;
    public boolean reloadPending = false;
    public int pageNumber = 1;
    public boolean bottomReached = false;
    public ShimmerFrameLayout loadingShimmer;
    /**
     * Its values are seconds as floats. Callers multiply by 1000 before seeking, because VideoView
     * positions are milliseconds.
     */
    public RangeSeekBar trimRangeSeekBar;
    public Uri videoUri;
    /**
     * Whole milliseconds read from the video's metadata in showVideoPreview. The range bar gets
     * this value divided by 1000.
     */
    public int videoDurationMs;
    public AXEmojiPopupLayout previewEmojiPopup;
    public CardView previewReplyCard, previewReplyColorCard, previewSendCard;
    public ImageView previewEmojiButton, previewRecordButton, previewCloseButton;
    public AXEmojiTextView previewReplyName, previewReplyText;
    public ImageView previewPhoto;
    public ImageView previewImage;
    public ImageView backgroundImage;
    public String ownGuid;
    public VideoView mainVideoView;
    public LinearLayout topPanel, bottomPanel;
    public SeekBar seekBar;
    public ImageButton playPauseButton;
    public TextView previewTimeText, previewDurationText;
    public int playerPanelsState;
    public long lastLeftTap, lastRightTap;
    public boolean skipSeek, isBusy, scrollToBottom, isPrimaryShown;
    public String primaryText, secondaryText, pendingMessageId;

    /**
     * Despite its name, this puts the composer into edit mode, and only for the user's own
     * messages (sender "me"); for any other sender it does nothing. Reply state is cleared first,
     * so reply and edit are never active together.
     */
    public static void setReplyTarget(MessageActivity activity, int index) {
        if (activity.messageAdapter.getSender(index).equals("me")) {
            activity.replyLayout.setVisibility(View.GONE);
            activity.replyPending = false;

            activity.replyToId = "null";
            activity.editing = true;
            activity.editLayout.setVisibility(View.VISIBLE);

            // The strip above the input shows the caption with line breaks removed, while the
            // input gets it unchanged. For example, "hi\nthere" shows as "hithere" but is edited
            // with its break.
            activity.editedMessageText.setText(activity.messageAdapter.getMessageCaption(index).replace("\n", ""));

            activity.messageInput.setText(activity.messageAdapter.getMessageCaption(index));
            // Stores the adapter's id for this row. A row still uploading carries a "temp_" client
            // id here.
            activity.editId = activity.messageAdapter.messages.get(index).id;
        }
    }

    /**
     * Reads the chosen span from the preview's range bar and hands the trimming to a worker
     * thread. It must run after showVideoPreview has bound trimRangeSeekBar.
     */
    public static void trimAndSendVideo(MessageActivity activity, MultiModeCallback callback) {
        // Both ends are seconds; for example, a span of 2.5 to 10.0 keeps 7.5 seconds.
        float start = activity.trimRangeSeekBar.getCurrentMinValue();
        float end = activity.trimRangeSeekBar.getCurrentMaxValue();

        File dir = activity.getExternalFilesDir(Environment.DIRECTORY_MOVIES);
        // Naming the file with the current millisecond keeps successive trims from overwriting
        // each other in the app's own Movies folder.
        String outFilePath = "trimmed_video_" + System.currentTimeMillis() + ".mp4";
        File outFile = new File(dir, outFilePath);

        Uri outputUri = Uri.fromFile(outFile);

        // The progress dialog is shown on the calling thread before the worker starts, so it is up
        // before any progress the task reports.
        AppUtils.showProgressDialog(activity);
        new Thread(new VideoTrimTask(activity, outputUri, start, end, outFile, callback)).start();
    }

    /**
     * Wraps the update in a Runnable for runOnUiThread, so worker threads can call this; the view
     * changes then happen on the main thread.
     */
    public static void postProgress(MessageActivity activity, String status, int progress) {
        activity.runOnUiThread(new UploadProgressUpdater(activity, status, progress));
    }

    /**
     * Integer division drops the leftover milliseconds. 3725000 ms gives s=3725, m=62, h=1, then
     * s=5 and m=2, so the result is "1:02:05"; 65000 ms gives "01:05".
     */
    public static String formatDuration(int ms) {
        int s = ms / 1000;
        int m = s / 60;
        int h = m / 60;
        s = s % 60;
        m = m % 60;
        // Hours appear only when non-zero and are not padded, while minutes and seconds are always
        // two digits.
        if (h > 0) return String.format("%d:%02d:%02d", h, m, s);
        else return String.format("%02d:%02d", m, s);
    }

    /**
     * Plays the bubble sound at most once per 500 ms, and not while an earlier play is still
     * flagged as running.
     */
    public final void playSoundThrottled(Context context) {
        long now = System.currentTimeMillis();
        // Calls at 0 ms and 300 ms: the second returns here. A call at 600 ms passes this check
        // and updates lastSoundTime even if the next check then stops it.
        if (now - lastSoundTime < 500) return;
        lastSoundTime = now;

        // soundPlaying is cleared in playSound when the player cannot be created or an exception
        // occurs.
        if (soundPlaying) return;
        soundPlaying = true;

        playSound(context, R.raw.bubble_press);
    }

    public MediaPlayer mediaPlayer;

    /**
     * Keeps at most one MediaPlayer. The previous one is stopped and released before a new one is
     * made, so players are not leaked across rapid calls.
     */
    public final void playSound(Context context, int resId) {
        try {
            if (mediaPlayer != null) {
                if (mediaPlayer.isPlaying()) mediaPlayer.stop();
                mediaPlayer.release();
                mediaPlayer = null;
            }

            // MediaPlayer.create returns null when the resource cannot be prepared, which is
            // handled below instead of throwing.
            mediaPlayer = MediaPlayer.create(context, resId);
            if (mediaPlayer != null) {
                mediaPlayer.setOnCompletionListener(new MediaCompletionListener(this, 0));
                mediaPlayer.setOnErrorListener(new PlayerErrorListener(0, this));
                mediaPlayer.start();
            } else {
                // With no player there is no completion or error callback to come, so the flag is
                // reset here; otherwise every later throttled play would be blocked.
                soundPlaying = false;
            }
        } catch (Exception e) {
            e.printStackTrace();
            soundPlaying = false;
        }
    }

    /**
     * Starts the trimmed preview. The play button is hidden even if the video is already playing
     * or not yet bound.
     */
    public final void playPreviewVideo() {
        previewPlayButton.setVisibility(View.GONE);

        if (previewVideo != null && !isVideoPlaying) {
            // If playback reached the range's end, it restarts from the range start. With max 12.5
            // s the limit is 12500 ms, so a position of 12600 seeks to min×1000, for example 2000.
            if (previewVideo.getCurrentPosition() >= (int) (trimRangeSeekBar.getCurrentMaxValue() * 1000)) {
                previewVideo.seekTo((int) (trimRangeSeekBar.getCurrentMinValue() * 1000));
            }
            previewVideo.start();
            isVideoPlaying = true;
            // Starts the progress ticker that pausePreviewVideo removes from the same handler.
            uiHandler.post(progressRunnable);
        }
    }

    /**
     * Puts the composer into reply mode for the row at index, clearing any edit first, and fills
     * the reply strip from that row.
     */
    public final void setReplyPreview(int index) {
        editLayout.setVisibility(View.GONE);
        editing = false;
        editId = "null";
        replyPending = true;
        replyLayout.setVisibility(View.VISIBLE);
        // Each kind of message maps to a label; a text message shows its caption without line
        // breaks. A kind not listed here leaves replyText with whatever it showed before.
        if (messageAdapter.getMessageKey(index).equals("text")) {
            replyText.setText(messageAdapter.getMessageCaption(index).replace("\n", ""));
        } else if (messageAdapter.getMessageKey(index).equals("voice")) {
            replyText.setText(getString(R.string.voice_message));
        } else if (messageAdapter.getMessageKey(index).equals("image")) {
            replyText.setText(getString(R.string.picture_message));
        } else if (messageAdapter.getMessageKey(index).equals("video")) {
            replyText.setText(getString(R.string.video_message));
        } else if (messageAdapter.getMessageKey(index).equals("music")) {
            replyText.setText(getString(R.string.audio_message));
        } else if (messageAdapter.getMessageKey(index).equals("file") || messageAdapter.getMessageKey(index).equals("pdf")) {
            replyText.setText(getString(R.string.file_message));
        }
        // "ho" marks the other side: the strip shows the chat title in the chat's theme colour.
        // Any other sender is shown as the user in theme_highlight.
        if (messageAdapter.getSender(index).equals("ho")) {
            replyName.setText(titleText.getText().toString());
            replyName.setTextColor(Color.parseColor(AppUtils.colorNameToHex(themeColor)));
            replyCard.setCardBackgroundColor(Color.parseColor(AppUtils.colorNameToHex(themeColor)));
        } else {
            replyName.setText(getString(R.string.txt_reply_from_you));
            replyName.setTextColor(getColor(R.color.theme_highlight));
            replyCard.setCardBackgroundColor(getColor(R.color.theme_highlight));
        }
        // Recorded last, after the strip is filled, so the send methods see the id only once the
        // reply UI is visible.
        replyToId = messageAdapter.messages.get(index).id;
    }

    /**
     * Sends a picture. The caption editor is passed in, so the caller decides which input is read
     * and cleared, while the reply state cleared below is always the main screen's.
     */
    public final void sendImageMessage(File file, String caption, AXEmojiEditText messageInput) {
        try {
            String message = messageInput.getText().toString().trim();
            // A reply id is normalised through Integer.parseInt. A row still sending (temp_ id)
            // has no server id yet, so it goes as no reply. Any other non-numeric id throws before
            // the temporary message is added, so the catch leaves the list and the composer
            // untouched. The string "null", not Java null, means no reply.
            String repId = replyToId.equals("null") || replyToId.startsWith("temp_") ? "null" : Integer.parseInt(replyToId) + "";
            // The row is keyed by "temp_" plus the current millisecond until the server assigns an
            // id. That is why the reply normalisation above treats such ids as unsent.
            String clientId = "temp_" + System.currentTimeMillis();

            // The row starts with status "sending", a local timestamp in yyyy-MM-dd HH:mm:ss and
            // an extra JSON of upload_progress 0, typed as "image" with no further payload.
            MessageItem tempMsg = new MessageItem(
                    clientId,
                    message,
                    "me",
                    new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault()).format(new Date()),
                    "sending",
                    "{\"upload_progress\":0}",
                    "image",
                    null
            );

            // The row is added before the upload starts, so the user sees it at once, and the list
            // scrolls to the last index, where it now sits.
            messageAdapter.addMessage(tempMsg);
            messageList.scrollToPosition(messageAdapter.messages.size() - 1);

            // Skipped in the saved-messages chat, where guidId equals ownGuid. Elsewhere the
            // runnable is posted with no delay, once while pendingScheduled stays set.
            if (!guidId.equals(ownGuid)) {
                pendingRunnable = new MessageActivityRunnable(this, 3);
                if (!pendingScheduled) {
                    pendingScheduled = true;
                    pendingHandler.postDelayed(pendingRunnable, 0);
                }
            }

            // The callback gets the temporary id, the reply id, the text and the caption. Its last
            // argument is 1 here, 2 for video and 0 for voice, so one callback class serves all
            // three kinds.
            ImageFiles.uploadFile(this, new UploadCallback(this, clientId, repId, message, caption, 1), file, "image");

            // The composer is reset only when everything above ran without throwing; on an
            // exception the catch leaves the text and the reply target in place.
            messageInput.setText("");
            replyLayout.setVisibility(View.GONE);
            replyPending = false;
            replyToId = "null";
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Same flow as sendImageMessage, for a video: the row is typed "video", runnable mode 4 is
     * used and the upload callback gets mode 2.
     */
    public final void sendVideoMessage(File file, String caption, AXEmojiEditText messageInput) {
        try {
            String message = messageInput.getText().toString().trim();
            // The same reply-id normalisation as for images: a "temp_" id goes as no reply and a
            // non-numeric id throws before the row is added.
            String repId = replyToId.equals("null") || replyToId.startsWith("temp_") ? "null" : Integer.parseInt(replyToId) + "";
            String clientId = "temp_" + System.currentTimeMillis();

            MessageItem tempMsg = new MessageItem(
                    clientId,
                    message,
                    "me",
                    new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault()).format(new Date()),
                    "sending",
                    "{\"upload_progress\":0}",
                    "video",
                    null
            );

            messageAdapter.addMessage(tempMsg);
            messageList.scrollToPosition(messageAdapter.messages.size() - 1);

            if (!guidId.equals(ownGuid)) {
                pendingRunnable = new MessageActivityRunnable(this, 4);
                if (!pendingScheduled) {
                    pendingScheduled = true;
                    pendingHandler.postDelayed(pendingRunnable, 0);
                }
            }

            // The file is uploaded under kind "video"; clientId ties the upload back to the
            // temporary row added above.
            ImageFiles.uploadFile(this, new UploadCallback(this, clientId, repId, message, caption, 2), file, "video");

            messageInput.setText("");
            replyLayout.setVisibility(View.GONE);
            replyPending = false;
            replyToId = "null";
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Sends a recorded voice note. Unlike the image and video paths, it reads and clears the
     * activity's own messageInput, and the recording's duration and token take the places of text
     * and caption in the upload callback.
     */
    public final void sendVoiceMessage(File tempFile, String duration, String token) {
        try {
            String message = messageInput.getText().toString().trim();
            // The same normalisation as the other send paths: "null" or a "temp_" id becomes
            // "null", and any other id must parse as an integer.
            String repId = replyToId.equals("null") || replyToId.startsWith("temp_") ? "null" : Integer.parseInt(replyToId) + "";
            String clientId = "temp_" + System.currentTimeMillis();

            MessageItem tempMsg = new MessageItem(
                    clientId,
                    message,
                    "me",
                    new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault()).format(new Date()),
                    "sending",
                    "{\"upload_progress\":0}",
                    "voice",
                    null
            );

            messageAdapter.addMessage(tempMsg);
            messageList.scrollToPosition(messageAdapter.messages.size() - 1);

            if (!guidId.equals(ownGuid)) {
                // Voice uses runnable mode 2, next to 3 for image and 4 for video.
                pendingRunnable = new MessageActivityRunnable(this, 2);
                if (!pendingScheduled) {
                    pendingScheduled = true;
                    pendingHandler.postDelayed(pendingRunnable, 0);
                }
            }

            // Mode 0 tells the shared UploadCallback that the two middle strings are a duration
            // and a token.
            ImageFiles.uploadFile(this, new UploadCallback(this, clientId, repId, duration, token, 0), tempFile, "voice");

            messageInput.setText("");
            replyLayout.setVisibility(View.GONE);
            replyPending = false;
            replyToId = "null";
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds the adapter, wires the swipe-to-reply helper and installs the row callbacks. In the
     * saved-messages chat, onCreate calls it before loadMessages so replies have a list to land
     * in.
     */
    public final void setupMessageList() {
        messageList.setNestedScrollingEnabled(false);
        messageList.setLayoutManager(new LinearLayoutManager(this));
        messageAdapter = new MessageAdapter();
        // The title must already be set, because its current text is copied into the adapter as
        // the sender name.
        String sendername = titleText.getText().toString();
        String theme = themeColor;

        // size_message is stored as a string and must hold a whole number; the default "14" is
        // used when the key is absent.
        int fontSize = Integer.parseInt(loginPrefs.getString("size_message", "14"));
        int colorIndex = loginPrefs.getInt("background_chat", 1);
        String layoutStyle = loginPrefs.getString("emoji-anim", "default");

        // The adapter receives the activity's own list, not a copy, so both see the same messages.
        messageAdapter.messages = messages;
        messageAdapter.activity = this;
        messageAdapter.senderName = sendername;
        messageAdapter.accentColor = theme; // Pass the theme to adapter
        messageAdapter.contextActivity = this;
        messageAdapter.fontSize = fontSize;
        messageAdapter.colorIndex = colorIndex;
        messageAdapter.layoutStyle = layoutStyle;
        messageList.setAdapter(messageAdapter);

        if (messageAdapter != null) {
            // Empties the shared list, so setting up again discards any messages loaded before.
            messageAdapter.messages.clear();
            messageAdapter.notifyDataSetChanged();
        }

        // Attach the swipe-to-reply helper to the message list
        ReplyHandler replyHandler = new ReplyHandler(6, this);

        // The callback gets a ReplyHandler built with this activity, and the helper wraps that
        // callback.
        SwipeToReplyCallback swipeToReplyCallback = new SwipeToReplyCallback(this, replyHandler);
        ItemTouchHelper touchHelper = new ItemTouchHelper(swipeToReplyCallback);
        RecyclerView targetList = messageList;
        RecyclerView attachedList = touchHelper.recyclerView;
        // Attaches the helper to messageList only if it is bound to some other list. If it is
        // already attached to messageList, nothing is registered twice.
        if (attachedList != targetList) {
            TouchListener touchListener = touchHelper.touchListener;
            // A helper bound to another list is first detached: its decoration and listeners are
            // removed, pending recover animations are cleared, the velocity tracker is recycled
            // and the gesture objects are dropped.
            if (attachedList != null) {
                attachedList.removeItemDecoration(touchHelper);
                RecyclerView previousList = touchHelper.recyclerView;
                previousList.removeOnItemTouchListener(touchListener);
                previousList.removeOnChildAttachStateChangeListener(touchHelper);
                ArrayList recoverAnimations = touchHelper.recoverAnimations;
                for (int i = recoverAnimations.size() - 1; i >= 0; i--) {
                    RecyclerView.ViewHolder viewHolder = ((RecoverAnimation) recoverAnimations.get(0)).viewHolder;
                    touchHelper.callback.clearView(viewHolder);
                }
                recoverAnimations.clear();
                touchHelper.overdrawChild = null;
                VelocityTracker velocityTracker = touchHelper.velocityTracker;
                if (velocityTracker != null) {
                    velocityTracker.recycle();
                    touchHelper.velocityTracker = null;
                }
                GestureListener gestureListener = touchHelper.gestureListener;
                if (gestureListener != null) {
                    gestureListener.shouldReactToLongPress = false;
                    touchHelper.gestureListener = null;
                }
                if (touchHelper.gestureDetector != null) {
                    touchHelper.gestureDetector = null;
                }
            }
            // Binding adds the helper as item decoration, item touch listener and child-attach
            // listener, and creates a gesture detector from the list's context.
            touchHelper.recyclerView = targetList;
            if (targetList != null) {
                Resources resources = targetList.getResources();
                resources.getDimension(R.dimen.item_touch_helper_swipe_escape_velocity);
                // The cap on swipe fling speed comes from a dimension resource, so it scales with
                // screen density.
                touchHelper.maxSwipeVelocity = resources.getDimension(R.dimen.item_touch_helper_swipe_escape_max_velocity);
                // The touch slop comes from the device's ViewConfiguration, so a drag shorter than
                // that distance is not taken as a swipe.
                touchHelper.slop = ViewConfiguration.get(touchHelper.recyclerView.getContext()).getScaledTouchSlop();
                touchHelper.recyclerView.addItemDecoration(touchHelper);
                touchHelper.recyclerView.addOnItemTouchListener(touchListener);
                touchHelper.recyclerView.addOnChildAttachStateChangeListener(touchHelper);
                touchHelper.gestureListener = new GestureListener(touchHelper);
                touchHelper.gestureDetector = new GestureDetectorCompat(touchHelper.recyclerView.getContext(), touchHelper.gestureListener);
            }
        }

        // The three in/out pairs each get their own new callback and popup listener, all bound to
        // this activity.
        messageAdapter.meIn = new MessageActivityCallback(this);
        messageAdapter.meOut = new MessagePopupListener(this);

        messageAdapter.hoIn = new MessageActivityCallback(this);
        messageAdapter.hoOut = new MessagePopupListener(this);

        messageAdapter.textIn = new MessageActivityCallback(this);
        messageAdapter.textOut = new MessagePopupListener(this);

    }

    /**
     * Slides the media viewer's top and bottom panels. On show, the top panel rises from one own
     * height below and the bottom panel drops from one height above, each over 700 ms. An auto-hide
     * is then scheduled for 3000 ms; the earlier one is removed first, so only one is ever
     * pending. Hiding also cancels any pending auto-hide.
     */
    public final void animatePlayerPanels(boolean show) {
        if (show) {
            // Slide controls into view
            TranslateAnimation inAnim = new TranslateAnimation(
                    Animation.RELATIVE_TO_SELF, 0f,
                    Animation.RELATIVE_TO_SELF, 0f,
                    Animation.RELATIVE_TO_SELF, 1f,
                    Animation.RELATIVE_TO_SELF, 0f
            );
            inAnim.setDuration(700);
            inAnim.setInterpolator(new DecelerateInterpolator());
            topPanel.startAnimation(inAnim);

            TranslateAnimation previewAnim = new TranslateAnimation(
                    Animation.RELATIVE_TO_SELF, 0f,
                    Animation.RELATIVE_TO_SELF, 0f,
                    Animation.RELATIVE_TO_SELF, -1f,
                    Animation.RELATIVE_TO_SELF, 0f
            );
            previewAnim.setDuration(700);
            previewAnim.setInterpolator(new DecelerateInterpolator());
            bottomPanel.startAnimation(previewAnim);

            bottomPanel.setVisibility(View.VISIBLE);
            topPanel.setVisibility(View.VISIBLE);
            playerPanelsVisible = true;
            hideHandler.removeCallbacks(hideRunnable);
            hideRunnable = new MessageBackgroundTask(this, 0);
            hideHandler.postDelayed(hideRunnable, 3000);
        } else {
            // Slide controls out of view
            TranslateAnimation inAnim = new TranslateAnimation(
                    Animation.RELATIVE_TO_SELF, 0f,
                    Animation.RELATIVE_TO_SELF, 0f,
                    Animation.RELATIVE_TO_SELF, 0f,
                    Animation.RELATIVE_TO_SELF, 1f
            );
            // Hiding mirrors showing: the top panel ends one own height lower and the bottom panel
            // one own height higher, again over 700 ms.
            inAnim.setDuration(700);
            inAnim.setInterpolator(new DecelerateInterpolator());
            topPanel.startAnimation(inAnim);

            TranslateAnimation previewAnim = new TranslateAnimation(
                    Animation.RELATIVE_TO_SELF, 0f,
                    Animation.RELATIVE_TO_SELF, 0f,
                    Animation.RELATIVE_TO_SELF, 0f,
                    Animation.RELATIVE_TO_SELF, -1f
            );
            previewAnim.setDuration(700);
            previewAnim.setInterpolator(new DecelerateInterpolator());
            bottomPanel.startAnimation(previewAnim);

            // Visibility changes right after the animations start; a view animation moves only the
            // drawing and does not change layout.
            bottomPanel.setVisibility(View.GONE);
            topPanel.setVisibility(View.GONE);
            playerPanelsVisible = false;
            // No new auto-hide is scheduled here, so panels hidden by this branch stay hidden
            // until the next show.
            hideHandler.removeCallbacks(hideRunnable);
        }
    }

    @Override
    public final void attachBaseContext(Context base) {
        // Preferences are read from the incoming base context because the activity's own context
        // is not attached yet at this point. The "default" value means the device locale is kept.
        String appLang = base.getSharedPreferences("login", MODE_PRIVATE).getString("app_lang", "default");
        if (!appLang.equals("default")) {
            // Wrapping the base context here applies the chosen language to every resource the
            // activity loads afterwards.
            super.attachBaseContext(AppUtils.setAppLanguage(base, appLang));
        } else {
            super.attachBaseContext(base);
        }
    }

    @Override
    public final void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // The button shows the opposite mode: a portrait icon while in landscape, a full-screen
        // icon otherwise.
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            isLandscape = true;
            orientationButton.setImageResource(R.drawable.ic_portrait);
        } else {
            isLandscape = false;
            orientationButton.setImageResource(R.drawable.ic_full_screen);
        }
    }

    public VideoView previewVideo;
    /**
     * Set by playPreviewVideo and cleared by pausePreviewVideo; both guard on it, so repeated
     * calls are no-ops.
     */
    public boolean isVideoPlaying = false;
    /**
     * Pinch-zoom limits as scale factors, from 1x to 4x, next to currentScale, which starts at 1.
     */
    public final float minScale = 1f;
    public final float maxScale = 4f;
    /**
     * Without a looper argument it binds to the thread creating the activity; progressRunnable is
     * posted on it.
     */
    public final Handler uiHandler = new Handler();
    /**
     * Starts true, and animatePlayerPanels keeps it in step with the panels' visibility.
     */
    public boolean playerPanelsVisible = true;
    public LinearLayout editLayout;
    public EmojiSearchView emojiSearchView;
    /**
     * Holds the auto-hide task scheduled by animatePlayerPanels. onDestroy clears every callback
     * and message on it.
     */
    public final Handler hideHandler = new Handler();
    /**
     * Together with the next three flags, this gates loadMessages. isLoading blocks overlapping
     * requests, canLoadOlder and canLoadNewer allow paging in each direction, and topLoadDone
     * allows only one initial load.
     */
    public boolean isLoading = false;
    public boolean canLoadOlder = false;
    public boolean canLoadNewer = false;
    public boolean topLoadDone = false;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The theme is applied before setContentView inflates the layout.
        ThemeManager.getInstance(this).apply();

        setContentView(R.layout.activity_message);

        Intent intent = getIntent();
        if (intent != null) {
            // Without the extra, guidId stays null and the notification group below becomes
            // "resal_null".
            guidId = intent.getStringExtra("guid_id");
            currentGuid = guidId;
        }

        // Clear this chat's notifications and its unread counter
        String chatGuid = guidId;
        NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        // Only notifications whose group is "resal_" plus this chat's guid are cancelled, so other
        // chats' notifications stay.
        String notificationGroup = "resal_" + chatGuid;
        for (StatusBarNotification notification : notificationManager.getActiveNotifications()) {
            if (notificationGroup.equals(notification.getNotification().getGroup())) {
                notificationManager.cancel(notification.getId());
            }
        }
        // Dropping the unread_ key from the notifications preferences resets this chat's unread
        // count as soon as the chat opens.
        getSharedPreferences("notifications", MODE_PRIVATE).edit().remove("unread_" + chatGuid).apply();

        AppUtils.applyThemeColors(this);

        loginPrefs = getSharedPreferences("login", MODE_PRIVATE);
        messageList = findViewById(R.id.messageList);
        // Both inputs exist in the layout and the editText preference picks which one is visible
        // and used; the video preview dialog repeats the same choice.
        if (loginPrefs.getString("editText", "default").equals("default")) {
            messageInput = findViewById(R.id.messageInput);
            findViewById(R.id.messageInput).setVisibility(View.VISIBLE);
            findViewById(R.id.messageInput2).setVisibility(View.GONE);
        } else {
            messageInput = findViewById(R.id.messageInput2);
            findViewById(R.id.messageInput).setVisibility(View.GONE);
            findViewById(R.id.messageInput2).setVisibility(View.VISIBLE);
        }

        // The emoji helper must be created after the input is chosen, because it is bound to
        // whichever input was picked.
        emojiHelper = new AnimView(this);
        emojiHelper.setEditText(messageInput);

        AXEmojiPopupLayout emojiPopup = findViewById(R.id.emojiPopup);
        titleText = findViewById(R.id.titleText);
        avatarImage = findViewById(R.id.avatarImage);
        subtitleText = findViewById(R.id.subtitleText);
        emptyLayout = findViewById(R.id.noMsgPlaceholder);
        replyLayout = findViewById(R.id.replyLayout);
        recordButton = findViewById(R.id.recordBtn);
        replyName = findViewById(R.id.replyName);
        replyText = findViewById(R.id.replyMessageText);
        replyCard = findViewById(R.id.repLoverColor);
        attachCard = findViewById(R.id.attachCard);
        emojiSearchView = new EmojiSearchView(this, emojiHelper);

        emojiPopup.d(emojiHelper);
        emojiPopup.setSearchView(emojiSearchView);

        emojiToggleButton = findViewById(R.id.emojiToggleBtn);
        editLayout = findViewById(R.id.editLayout);
        closeEditButton = findViewById(R.id.closeEdit);
        editedMessageText = findViewById(R.id.editMessageText);
        emptyImage = findViewById(R.id.placeholderImage);
        previewImage = findViewById(R.id.previewImage);

        loadingShimmer = findViewById(R.id.shimmerLoadingList);
        shimmerList = findViewById(R.id.shimmerList);
        backgroundImage = findViewById(R.id.chatBackground);

        loadingShimmer.startShimmer();
        // Twenty placeholder rows are shown while loading. Scrolling to index 19, the last, makes
        // them fill from the bottom as the chat will.
        ShimmerAdapter shimmerAdapter = new ShimmerAdapter(1);
        shimmerAdapter.itemCount = 20;
        shimmerList.setLayoutManager(new LinearLayoutManager(this));
        shimmerList.setAdapter(shimmerAdapter);
        shimmerList.setNestedScrollingEnabled(false);
        shimmerList.scrollToPosition(19);

        // The real list and the empty-state views stay hidden while the shimmer runs.
        emptyLayout.setVisibility(View.GONE);
        messageList.setVisibility(View.GONE);
        emptyImage.setVisibility(View.GONE);

        olderLoader = findViewById(R.id.olderLoader);
        newerLoader = findViewById(R.id.newerLoader);

        emojiHelper.invalidate();

        //Audio recorder starts here
        View rootView = findViewById(R.id.poptag);
        // The recorder starts idle, with no recording, lock or cancel flag set, a main-looper
        // handler and a zero start time. It is tied to this activity and to the poptag root view.
        VoiceRecordPanel recordPanel = new VoiceRecordPanel();
        recordPanel.recording = false;
        recordPanel.locked = false;
        recordPanel.cancelled = false;
        recordPanel.handler = new Handler(Looper.getMainLooper());
        recordPanel.startTime = 0;
        recordPanel.activity = this;
        recordPanel.rootView = rootView;

        // The audio permission is requested with a rationale, and the callback is given the
        // recorder panel.
        AppUtils.requestPermissionWithRationale(
                this,
                Manifest.permission.RECORD_AUDIO,
                new MultiModeInsetsCallback(20, recordPanel)
        );
        voiceRecorder = recordPanel;
        //Audio recorder ends here

        ownGuid = loginPrefs.getString("guid_id", "no");

        // The text watcher is attached only after messageInput is chosen above.
        messageInput.addTextChangedListener(new InputWatcher(2, this));

        // The background preference holds a Base64-encoded image; "default" or an empty string
        // means a plain theme-colour background.
        String base64Background = loginPrefs.getString("background", "default");

        if ("default".equals(base64Background) || base64Background.isEmpty()) {
            backgroundImage.setImageBitmap(null);
            backgroundImage.setBackgroundColor(getColor(R.color.theme_color));
        } else {
            try {
                // Base64.decode throws on malformed input, which the catch absorbs. BitmapFactory
                // returns null for bytes it cannot decode, which leaves the image view empty.
                byte[] imageBytes = Base64.decode(base64Background, Base64.DEFAULT);
                Bitmap bitmap = BitmapFactory.decodeByteArray(imageBytes, 0, imageBytes.length);
                backgroundImage.setImageBitmap(bitmap);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        MessageActivityCallback callback = new MessageActivityCallback(this);
        MessageActivityHolder addTempMessage = new MessageActivityHolder(this);
        ActivityHolder activityHolder = new ActivityHolder(this);
        MessageActivityCallback messageActivityCallback = new MessageActivityCallback(this);
        // The attachment sheet gets this activity, two callbacks and two holders, each a new
        // object bound to this activity.
        AttachmentSheet sheet = new AttachmentSheet();
        sheet.activity = this;
        sheet.callback = callback;
        sheet.messageHolder = addTempMessage;
        sheet.activityHolder = activityHolder;
        sheet.messageCallback = messageActivityCallback;
        attachSheet = sheet;

        previewImage.setOnClickListener(new MessageClickListener(this, 8));

        voiceRecorder.sendTarget = new MessagePopupListener(this);

        emojiHelper.requestLayout();

        //Status bar color stays here
        Window window = getWindow();
        // setStatusBarColor takes effect only while the window draws system bar backgrounds and
        // translucent status is off, hence both flag changes first.
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.setStatusBarColor(ContextCompat.getColor(this, R.color.statusbar_color));

        //Click events here
        findViewById(R.id.backButton).setOnClickListener(new MessageClickListener(this, 0));
        recordButton.setOnClickListener(new MessageClickListener(this, 1));
        closeEditButton.setOnClickListener(new MessageClickListener(this, 2));

        //Get message listener here
        SocketManager.getInstance(this).socket.on("get list message",
                new MessageEventListener(this, 0));

        //Jump to message here
        SocketManager.getInstance(this).socket.on("jump message id",
                new MessageEventListener(this, 1));

        // Registered before the request below, so a quick reply is not missed.
        SocketManager.getInstance(this).socket.on("get info guid id",
                new MessageResultCallback(this, 0));
        //Auto loads when ownGuid is equal to guidId
        if (ownGuid.equals(guidId)) {
            // The saved-messages chat needs no info request: title, white theme, subtitle and icon
            // are fixed, and messages load at once.
            titleText.setText(getString(R.string.saved_messages));
            themeColor = "#ffffff";
            subtitleText.setText(getString(R.string.txt_cloud_storage_chat));
            avatarImage.setImageResource(R.drawable.saved_message_icon);
            // initialLoad guards setupMessageList so it runs once; for other chats it is still
            // true when onCreate ends.
            if (initialLoad) {
                initialLoad = false;
                setupMessageList();
                loadMessages(null, false);
            }
        } else {
            //Request the chat info for other chats
            Object[] getInfoArgs = new Object[1];
            // The info request carries the guid, a limit of 30 and the login tokens, and its reply
            // arrives on the listener registered just above.
            JSONObject getInfoData = new JSONObject();
            getInfoArgs[0] = getInfoData;
            try {
                getInfoData.put("guid_id", guidId);
                getInfoData.put("limit", 30);
                AppUtils.putLoginTokens(this, getInfoData);
                SocketManager.getInstance(this).socket.emit("get info guid id", getInfoArgs);
            } catch (JSONException e) {
                // A JSONException is rethrown unchecked, so it ends onCreate instead of leaving
                // the chat without its info request.
                throw new RuntimeException(e);
            }
        }

        // The remaining socket events each get their own listener instance bound to this activity,
        // with mode 1 to 8 on MessageResultCallback and mode 2 on MessageEventListener. onDestroy
        // removes all of them by matching the activity.
        SocketManager.getInstance(this).socket.on("typing", new MessageResultCallback(this, 1));
        SocketManager.getInstance(this).socket.on("sending file", new MessageResultCallback(this, 2));
        SocketManager.getInstance(this).socket.on("delete message", new MessageResultCallback(this, 3));
        SocketManager.getInstance(this).socket.on("new message",
                new MessageEventListener(this, 2));
        SocketManager.getInstance(this).socket.on("seen all", new MessageResultCallback(this, 4));
        SocketManager.getInstance(this).socket.on("update online", new MessageResultCallback(this, 5));
        SocketManager.getInstance(this).socket.on("set seen", new MessageResultCallback(this, 6));
        SocketManager.getInstance(this).socket.on("update message text",
                new MessageResultCallback(this, 7));
        SocketManager.getInstance(this).socket.on("report message",
                new MessageResultCallback(this, 8));

        //Handle messages scroll here
        messageList.addOnScrollListener(new MessageScrollListener(0, this));

        // Both the attach card and the attachAction view get click listeners bound to this
        // activity, with modes 3 and 4.
        attachCard.setOnClickListener(new MessageClickListener(this, 3));

        findViewById(R.id.attachAction).setOnClickListener(new MessageClickListener(this, 4));

        //Emoji panel launches here
        emojiToggleButton.setOnClickListener(
                new ActionClickListener(this, 2, emojiPopup)
        );

        //Apply window insets to the emoji panel
        ViewCompat.setOnApplyWindowInsetsListener(findViewById(android.R.id.content), new MultiModeHelper(this, emojiPopup, 8));
    }

    @Override
    public final void onDestroy() {
        // Pending playback and send runnables are dropped first, and pendingScheduled is cleared
        // along with them.
        playbackHandler.removeCallbacks(playbackRunnable);
        pendingScheduled = false;
        pendingHandler.removeCallbacks(pendingRunnable);
        // Frees the sound-effect player; stopping first is needed only while it is playing.
        if (mediaPlayer != null) {
            if (mediaPlayer.isPlaying()) mediaPlayer.stop();
            mediaPlayer.release();
            mediaPlayer = null;
        }
        // Cancels a voice recording still in progress and stops its tick callback, so neither
        // outlives the screen.
        VoiceRecordPanel vrp = voiceRecorder;
        if (vrp != null) {
            VoiceRecorder recorder = vrp.recorder;
            if (recorder != null && recorder.recording) recorder.cancel();
            DeferredTask ticker = vrp.tickRunnable;
            if (ticker != null) {
                vrp.handler.removeCallbacks(ticker);
            }
        }
        // The audio player holder is torn down completely: its ticker is removed, its player
        // released, its listeners and callbacks emptied and its static instance set to null.
        AudioPlayerHolder apm = AudioPlayerHolder.getInstance(this);
        DeferredTask playerTicker = (DeferredTask) apm.ticker;
        if (playerTicker != null) apm.handler.removeCallbacks(playerTicker);
        MediaPlayer player = apm.player;
        if (player != null) {
            // A failure while releasing is logged and the reference is dropped anyway, so teardown
            // continues.
            try { player.release(); } catch (Exception e) { e.printStackTrace();}
            apm.player = null;
        }
        apm.listeners.clear();
        apm.callbacks.clear();
        AudioPlayerHolder.instance = null;

        // Remove runnable
        hideHandler.removeCallbacksAndMessages(null);

        if (mainVideoView != null) mainVideoView.stopPlayback();

        // Only this screen's listeners leave the shared socket: the chat list, other screens and a
        // chat opened under this one listen on some of the same events.
        SocketManager.getInstance(this).removeListeners(l -> l instanceof MessageEventListener && ((MessageEventListener) l).activity == this
                || l instanceof MessageResultCallback && ((MessageResultCallback) l).activity == this);
        // The superclass call comes last, after this screen's own resources are released.
        super.onDestroy();
    }

    @Override
    public final void onPause() {
        // Clearing the guid while paused means no chat counts as open while this screen is in the
        // background.
        currentGuid = null;
        super.onPause();
    }

    @Override
    public final void onResume() {
        currentGuid = guidId;
        super.onResume();
    }

    /**
     * Shows a full-screen delete prompt for the row at itemPosition over a blurred image of the
     * current screen.
     */
    public final void showDeleteDialog(int itemPosition) {
        Dialog dialog = new Dialog(this, android.R.style.Theme_Translucent_NoTitleBar);
        View view = LayoutInflater.from(this).inflate(R.layout.actions_msg_del, null);
        dialog.setContentView(view);
        dialog.setCancelable(true);

        ImageView bg = dialog.findViewById(R.id.deleteDialog);
        AXEmojiCheckbox check = dialog.findViewById(R.id.deleteCheck);
        AXEmojiTextView action = dialog.findViewById(R.id.deleteAction);
        View rootView = getWindow().getDecorView().getRootView();
        rootView.setDrawingCacheEnabled(true);
        // The cache is copied before it is turned off, because turning the drawing cache off
        // destroys the bitmap it holds.
        Bitmap screenshot = Bitmap.createBitmap(rootView.getDrawingCache());
        rootView.setDrawingCacheEnabled(false);
        bg.setImageBitmap(AppUtils.blurBitmap(this, screenshot));

        bg.setOnClickListener(new DismissClickListener(dialog, 0));
        action.setOnClickListener(new MessageOptionsListener(this, check, itemPosition, dialog));
        // The "1n0%" placeholder in the checkbox label is replaced with the chat title.
        check.setText(getString(R.string.txt_delete_message_for_user_too).replace("1n0%", titleText.getText()));

        dialog.show();
    }

    //Video preview handle here
    public final void showVideoPreview(Uri uri) {
        // Despite its name, this previews any picked media. Images are shown with Glide, while
        // videos get a trim bar, a play button and playback. The dialog's views are kept in the
        // preview fields that playPreviewVideo, pausePreviewVideo and trimAndSendVideo use.
        Dialog dialog = new Dialog(this, android.R.style.Theme_Translucent_NoTitleBar);
        View view = LayoutInflater.from(this).inflate(R.layout.send_image_dialog, null);
        dialog.setContentView(view);
        AppUtils.applyThemeColors(this);
        previewPhoto = dialog.findViewById(R.id.previewPhoto);
        previewVideo = dialog.findViewById(R.id.videoPreview);
        previewCloseButton = dialog.findViewById(R.id.backButton);
        previewEmojiButton = dialog.findViewById(R.id.emojiToggleBtn);
        previewSendCard = dialog.findViewById(R.id.attachCard);

        // The same editText preference as in onCreate picks which of the dialog's two inputs is
        // used.
        if (loginPrefs.getString("editText", "default").equals("default")) {
            previewEditText = dialog.findViewById(R.id.messageInput);
            dialog.findViewById(R.id.messageInput).setVisibility(View.VISIBLE);
            dialog.findViewById(R.id.messageInput2).setVisibility(View.GONE);
        } else {
            previewEditText = dialog.findViewById(R.id.messageInput2);
            dialog.findViewById(R.id.messageInput).setVisibility(View.GONE);
            dialog.findViewById(R.id.messageInput2).setVisibility(View.VISIBLE);
        }

        previewEmojiPopup = dialog.findViewById(R.id.emojiPopup);
        previewReplyCard = dialog.findViewById(R.id.replyLayout);
        previewRecordButton = dialog.findViewById(R.id.recordBtn);
        previewReplyName = dialog.findViewById(R.id.replyName);
        previewReplyText = dialog.findViewById(R.id.replyMessageText);
        previewReplyColorCard = dialog.findViewById(R.id.repLoverColor);
        trimRangeSeekBar = dialog.findViewById(R.id.trimRangeSeekBar);
        trimControls = dialog.findViewById(R.id.trimControls);
        previewPlayButton = dialog.findViewById(R.id.playButton);
        TextView previewTitle = dialog.findViewById(R.id.titleText);

        previewReplyCard.setVisibility(View.GONE);
        if (replyPending) {
            // The reply row is looked up by replyToId, and its labels follow the same rules as
            // setReplyPreview.
            int replyPosition = messageAdapter.indexOfMessage(replyToId);
            previewReplyCard.setVisibility(View.VISIBLE);
            if (messageAdapter.getMessageKey(replyPosition).equals("text")) {
                previewReplyText.setText(messageAdapter.getMessageCaption(replyPosition).replace("\n", ""));
            } else if (messageAdapter.getMessageKey(replyPosition).equals("voice")) {
                previewReplyText.setText(getString(R.string.voice_message));
            } else if (messageAdapter.getMessageKey(replyPosition).equals("image")) {
                previewReplyText.setText(getString(R.string.picture_message));
            } else if (messageAdapter.getMessageKey(replyPosition).equals("video")) {
                previewReplyText.setText(getString(R.string.video_message));
            } else if (messageAdapter.getMessageKey(replyPosition).equals("music")) {
                previewReplyText.setText(getString(R.string.audio_message));
            } else if (messageAdapter.getMessageKey(replyPosition).equals("file") || messageAdapter.getMessageKey(replyPosition).equals("pdf")) {
                previewReplyText.setText(getString(R.string.file_message));
            }
            if (messageAdapter.getSender(replyPosition).equals("ho")) {
                previewReplyName.setText(titleText.getText().toString());
                previewReplyName.setTextColor(Color.parseColor(AppUtils.colorNameToHex(themeColor)));
                previewReplyColorCard.setCardBackgroundColor(Color.parseColor(AppUtils.colorNameToHex(themeColor)));
            } else {
                previewReplyName.setText(getString(R.string.txt_reply_from_you));
                previewReplyName.setTextColor(getColor(R.color.theme_highlight));
                previewReplyColorCard.setCardBackgroundColor(getColor(R.color.theme_highlight));
            }
        }

        previewRecordButton.setOnClickListener(new MessageClickListener(this, 6));

        previewTitle.setText(titleText.getText());

        // AppUtils.isVideoUri decides the branch; anything it does not treat as video is shown as
        // a still picture with all trim controls hidden.
        if (!AppUtils.isVideoUri(this, uri)) {
            Glide.with(this).load(uri).into(previewPhoto);
            previewPhoto.setDrawingCacheEnabled(false);
            previewPhoto.setWillNotCacheDrawing(true);
            previewPhoto.setVisibility(View.VISIBLE);
            previewVideo.setVisibility(View.GONE);
            trimRangeSeekBar.setVisibility(View.GONE);
            trimControls.setVisibility(View.GONE);
            previewPlayButton.setVisibility(View.GONE);
        } else {
            previewVideo.setVisibility(View.VISIBLE);
            trimRangeSeekBar.setVisibility(View.VISIBLE);
            trimControls.setVisibility(View.VISIBLE);
            previewPhoto.setVisibility(View.GONE);
            previewPlayButton.setVisibility(View.VISIBLE);
            videoUri = uri;

            //Setup range seekbar here
            if (uri != null) {
                // With a null uri the video views are shown, but no source, duration or listeners
                // are set.
                previewVideo.setVideoURI(uri);
                MediaMetadataRetriever retriever = new MediaMetadataRetriever();
                try {
                    retriever.setDataSource(this, videoUri);
                    // The duration arrives in milliseconds as a string. For 95400, the bar runs
                    // from 0 to 95.4 seconds with the whole span selected. A missing value makes
                    // parseInt throw, which the catch logs, leaving the bar unset.
                    videoDurationMs = Integer.parseInt(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION));
                    trimRangeSeekBar.setMaxValue(videoDurationMs / 1000f);
                    trimRangeSeekBar.setMinValue(0);
                    trimRangeSeekBar.setCurrentMaxValue(videoDurationMs / 1000f);

                    // The background task starts only when the duration was read and the range
                    // set.
                    new Thread(new MessageBackgroundTask(this, 1)).start();
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    try {
                        // The retriever is released in finally, so it is freed on both the success
                        // and failure paths.
                        retriever.release();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                // The prepared, completion and click listeners and the range bar's two listeners
                // are all bound to this activity.
                previewVideo.setOnPreparedListener(new PlayerPreparedListener(0, this));
                previewVideo.setOnCompletionListener(new MediaCompletionListener(this, 2));
                previewVideo.setOnClickListener(new MessageControlClickListener(this, 3));
                trimRangeSeekBar.setOnRangeChangeListener(new MessageActivityCallback(this));
                trimRangeSeekBar.setOnSeekBarClickListener(new MessagePopupListener(this));

            }
        }

        previewSendCard.setVisibility(View.VISIBLE);
        // The send card gets the uri and the dialog.
        previewSendCard.setOnClickListener(new MediaSendClickListener(this, uri, dialog, 1));

        previewEditText.addTextChangedListener(new NoOpTextWatcher(1));

        //Pinch to zoom stays here
        previewPhoto.setOnTouchListener(new MessageTouchListener(this, 0));

        // A separate emoji helper and search view are bound to the dialog's input. This local
        // shadows the field, so the main screen's helper stays bound to messageInput.
        AnimView emojiHelper = new AnimView(this);
        emojiHelper.setEditText(previewEditText);
        EmojiSearchView emojiSearchView = new EmojiSearchView(this, emojiHelper);

        previewEmojiPopup.d(emojiHelper);
        previewEmojiPopup.setSearchView(emojiSearchView);

        // A new scale detector is built for each preview, with a PinchZoomListener bound to this
        // activity.
        previewScaleDetector = new ScaleGestureDetector(this, new PinchZoomListener(this));

        previewCloseButton.setOnClickListener(new PlaybackStopClickListener(this, dialog, 1));

        previewEmojiButton.setOnClickListener(new MessageClickListener(this, 7));

        ViewCompat.setOnApplyWindowInsetsListener(view, new MessagePopupListener(this));

        dialog.show();
    }

    /**
     * Requests one page of 30 messages. A null id asks for the first page; otherwise before
     * selects older messages (before_id) or newer ones (after_id).
     */
    public final void loadMessages(String id, boolean before) {
        // Only one request runs at a time. The first page is asked for once, and each paging
        // direction needs its can-load flag.
        if (isLoading) return;
        if (id == null && topLoadDone) return;
        if (id != null && before && !canLoadOlder) return;
        if (id != null && !before && !canLoadNewer) return;

        // For example, loadMessages("120", true) with canLoadOlder set gives isLoadingOlder true
        // and isRefreshing false, and sends before_id "120" with olderLoader shown.
        isLoadingOlder = (id != null && before);
        isRefreshing = (id != null && !before);

        isLoading = true;

        // topLoadDone is set before sending, so a second first-page call returns early even while
        // the first is still running.
        if (id == null) {
            topLoadDone = true;
            runOnUiThread(new MessageBackgroundTask(this, 4));
        }

        JSONObject data = new JSONObject();
        try {
            data.put("guid_id", guidId);
            data.put("limit", 30);
            if (id != null && before) {
                data.put("before_id", id);
            }
            if (id != null && !before) {
                data.put("after_id", id);
            }
            AppUtils.putLoginTokens(this, data);
            // Each paging direction shows its own loader view, the older one above and the newer
            // one below.
            if (id != null && before) {
                olderLoader.setVisibility(View.VISIBLE);
            }
            if (id != null && !before) {
                newerLoader.setVisibility(View.VISIBLE);
            }
            SocketManager.getInstance(this).socket.emit("get list message", data);
        } catch (JSONException e) {
            // When the request cannot be built, the flags are rolled back so a later call can try
            // again; topLoadDone is undone only for a first-page attempt.
            isLoading = false;
            if (id == null) topLoadDone = false;
            e.printStackTrace();
        }
    }

    public final void pausePreviewVideo() {
        // The play button comes back even if nothing was playing; the pause and ticker removal
        // happen only while a preview is playing.
        previewPlayButton.setVisibility(View.VISIBLE);
        if (previewVideo != null && isVideoPlaying) {
            previewVideo.pause();
            isVideoPlaying = false;
            uiHandler.removeCallbacks(progressRunnable);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only the request code and the grant results go on to AppUtils.handOnGrant; the
        // permission names are not passed.
        AppUtils.handOnGrant(requestCode, grantResults);
    }
}
