/*
 * Serves the message screen with four helpers. showMediaDialog builds a full-screen dialog for an
 * image or video message, points the activity's player fields at the dialog's views and wires
 * their listeners; seekVideo moves the preview player while respecting the trim range;
 * jumpToMessage scrolls to a loaded message or asks the server for it over the socket; and the
 * insets callback closes the emoji panel when the keyboard appears. All of them work on the one
 * activity given at construction.
 */
package app.chat;

import android.app.Dialog;
import android.content.Context;
import android.net.Uri;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.TranslateAnimation;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.chat2.MessageAdapter;
import model.MessageItem;
import app.chat.util.AppUtils;
import app.chat3.SeekListener;
import app.chat3.SocketManager;

import com.aghajari.emojiview.view.AXEmojiTextView;
import com.bumptech.glide.Glide;

import ir.belnerex.resal.MessageActivity;
import ir.belnerex.resal.R;

import java.io.File;

import androidx.core.view.OnApplyWindowInsetsListener;
import androidx.core.view.WindowInsetsCompat;

import org.json.JSONException;
import org.json.JSONObject;

public final class MessagePopupListener implements OnApplyWindowInsetsListener, SeekListener {
    public final MessageActivity activity;

    public MessagePopupListener(MessageActivity activity) {
        this.activity = activity;
    }

    public void showMediaDialog(int index, String title, String caption, String path, String mediaType) {
        File cachedFile;
        MessageActivity activity = this.activity;
        // The chat title is read before the dialog opens, and it becomes the sender label for
        // messages from any sender other than "me".
        String currentTitle = activity.titleText.getText().toString();
        Dialog dialog = new Dialog(activity, android.R.style.Theme_Translucent_NoTitleBar);
        dialog.setContentView(LayoutInflater.from(activity).inflate(R.layout.c_join_toast, null));
        DisplayMetrics metrics = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
        ImageView closeButton = dialog.findViewById(R.id.btn_trim);
        ImageView moreOptions = dialog.findViewById(R.id.overflow_btn);
        ImageView imageView = dialog.findViewById(R.id.gift_mini_player_icon);
        AXEmojiTextView captionView = dialog.findViewById(R.id.textureView);
        TextView titleView = dialog.findViewById(R.id.tv_giver_promotion);
        TextView senderView = dialog.findViewById(R.id.tv_giver_level);
        LinearLayout mediaControls = dialog.findViewById(R.id.top_sub_container);
        // These assignments replace the activity's player fields with this dialog's views, so the
        // activity's runnables and listeners that use mainVideoView, seekBar and the time labels
        // act on the most recently opened dialog.
        activity.bottomPanel = dialog.findViewById(R.id.options_btn);
        activity.topPanel = dialog.findViewById(R.id.iv_gift);
        activity.mainVideoView = dialog.findViewById(R.id.item_multi_start);
        activity.seekBar = dialog.findViewById(R.id.ov_input);
        activity.previewPlayButton = dialog.findViewById(R.id.button1);
        activity.orientationButton = dialog.findViewById(R.id.gl_view);
        activity.previewTimeText = dialog.findViewById(R.id.tv_options_debug_view_mode);
        activity.previewDurationText = dialog.findViewById(R.id.tv_options_debug_view_mode2);
        LinearLayout mediaLayout = dialog.findViewById(R.id.top_sub_container);
        
        activity.orientationButton.setVisibility(View.GONE);
        
        String sender = activity.messageAdapter.getSender(index);
        // A sender of "me" gets a fixed string resource; any other sender shows the chat title
        // read above.
        if (sender.equals("me")) {
            senderView.setText(activity.getString(R.string.menu_group_leave));
        } else {
            senderView.setText(currentTitle);
        }

        closeButton.setOnClickListener(new PlaybackStopClickListener(activity, dialog, 0));
        
        // A null caption hides the caption view; an empty string still shows it.
        if (caption == null) {
            captionView.setVisibility(View.GONE);
        } else {
            captionView.setVisibility(View.VISIBLE);
            captionView.setText(caption);
        }
        
        titleView.setText(title);

        if (mediaType.equals("image")) {
            imageView.setVisibility(View.VISIBLE);
            // Images are loaded through Glide from a locally resolved file, with avatar_default
            // while loading and image_placeholder on failure; the video controls are hidden.
            cachedFile = com.bumptech.glide.ImageFiles.getImageFile(activity, path);
            Glide.with(activity).load(cachedFile).placeholder(R.drawable.avatar_default).error(R.drawable.image_placeholder).into(imageView);
            mediaControls.setVisibility(View.GONE);
        } else if (mediaType.equals("video")) {
            imageView.setVisibility(View.GONE);
            // The resolved file is kept in tempFile even when null; the video URI is set only if
            // the file exists, but all player listeners are attached regardless.
            cachedFile = com.bumptech.glide.VideoFiles.getVideoFile(activity, path);
            activity.tempFile = cachedFile;
            if (cachedFile != null && cachedFile.exists()) {
                activity.mainVideoView.setVideoURI(Uri.fromFile(activity.tempFile));
            }
            activity.mainVideoView.setOnPreparedListener(new VideoPreparedListener(activity, 0));
            activity.mainVideoView.setOnCompletionListener(new MediaCompletionListener(activity, 1));
            activity.mainVideoView.setOnErrorListener(new SilentErrorListener());
            activity.previewPlayButton.setOnClickListener(new MessageControlClickListener(activity, 0));
            activity.orientationButton.setOnClickListener(new MessageControlClickListener(activity, 1));
            activity.seekBar.setOnSeekBarChangeListener(new SeekBarListener(1, activity));
            activity.mainVideoView.setOnClickListener(new MessageControlClickListener(activity, 2));
            activity.mainVideoView.setOnTouchListener(new MessageTouchListener(activity, 1));
            mediaControls.setVisibility(View.VISIBLE);
        } else {
            // For any other media type the image and control visibility are left as the layout
            // defines them, and the options popup gets a null file.
            cachedFile = null;
        }

        // The top panel slides up from one of its own heights below its place and the bottom panel
        // slides down from one height above, each over 700 ms with deceleration.
        TranslateAnimation animation1 = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 1.0f, Animation.RELATIVE_TO_SELF, 0.0f);
        animation1.setDuration(700L);
        animation1.setInterpolator(new DecelerateInterpolator());
        activity.topPanel.startAnimation(animation1);

        TranslateAnimation animation2 = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, -1.0f, Animation.RELATIVE_TO_SELF, 0.0f);
        animation2.setDuration(700L);
        animation2.setInterpolator(new DecelerateInterpolator());
        activity.bottomPanel.startAnimation(animation2);

        activity.playerPanelsState = 1;
        activity.bottomPanel.setVisibility(View.VISIBLE);
        activity.topPanel.setVisibility(View.VISIBLE);

        imageView.setOnClickListener(new MessageClickListener(activity, 5));
        // The options popup is given the dialog, resolved file, index and caption view of this
        // message.
        moreOptions.setOnClickListener(new MediaOptionsPopup(activity, moreOptions, mediaType, path, index, dialog, cachedFile, captionView));
        
        dialog.show();
    }

    /**
     * Pauses a playing preview before seeking and resumes it afterwards. Example with a trim range
     * of 1.0 to 4.0 seconds: while playing, a seek to 4500 ms is pulled back to 1000 ms before
     * playback resumes; while paused, the same seek stays at 4500 ms, since the range is only
     * checked when the video was playing.
     */
    public void seekVideo(int position) {
        MessageActivity activity = this.activity;
        boolean wasPlaying = activity.isVideoPlaying;
        if (wasPlaying) {
            activity.pausePreviewVideo();
        }
        activity.previewVideo.seekTo(position);
        if (wasPlaying) {
            int min = (int) (activity.trimRangeSeekBar.getCurrentMinValue() * 1000.0f);
            int max = (int) (activity.trimRangeSeekBar.getCurrentMaxValue() * 1000.0f);
            // Positions outside the trim range restart from its start.
            if (position < min || position > max) {
                activity.previewVideo.seekTo(min);
            }
            activity.playPreviewVideo();
        }
    }

    /**
     * Looks for the id among the adapter's loaded messages with a linear scan; on a match it
     * scrolls there and lifts the item's view, and only when there is no match, or the id is the
     * literal "null", does it fall through to a server request.
     */
    public void jumpToMessage(String messageId) {
        MessageActivity activity = this.activity;
        MessageAdapter adapter = activity.messageAdapter;
        // The result is unused; the call only fails fast with NullPointerException if the adapter
        // is null.
        adapter.getClass();
        boolean isValid = !messageId.equals("null");
        if (isValid) {
            for (int index = 0; index < adapter.messages.size(); index++) {
                if (((MessageItem) adapter.messages.get(index)).id.equals(messageId)) {
                    activity.messageList.scrollToPosition(adapter.indexOfMessage(messageId));
                    // The index is looked up again through indexOfMessage rather than taken from
                    // the loop counter.
                    MessageAdapter.animateLift(activity.messageList.getLayoutManager().findViewByPosition(activity.messageAdapter.indexOfMessage(messageId)));
                    return;
                }
            }
        }
        // The message is not loaded yet, so it is requested from the server.
        AppUtils.showProgressDialog(activity);
        JSONObject json = new JSONObject();
        try {
            json.put("guid_id", activity.guidId);
            json.put("id", messageId);
            AppUtils.putLoginTokens(activity, json);
            // The request carries the chat guid, the message id and the login tokens added by
            // putLoginTokens, and is sent on the shared socket under the event "jump message id";
            // a JSONException while building it is rethrown unchecked.
            SocketManager.getInstance(activity).socket.emit("jump message id", json);
        } catch (JSONException e) {
            throw new RuntimeException(e);
        }
    }

    @Override
    public WindowInsetsCompat onApplyWindowInsets(View view, WindowInsetsCompat insets) {
        // Hides the emoji panel once the soft keyboard takes over.
        if (insets.getInsets(WindowInsetsCompat.Type.ime()).bottom > insets.getInsets(WindowInsetsCompat.Type.systemBars()).bottom) {
            MessageActivity activity = this.activity;
            // Clears the first entry of the shared emojiState array, asks the input manager to
            // show the keyboard for previewEditText, hides the emoji popup and resets the toggle
            // icon.
            activity.emojiState[0] = Boolean.FALSE;
            InputMethodManager inputManager = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
            if (inputManager != null) {
                inputManager.showSoftInput(activity.previewEditText, InputMethodManager.SHOW_IMPLICIT);
            }
            activity.previewEmojiPopup.c();
            activity.previewEmojiPopup.setVisibility(View.GONE);
            activity.emojiToggleButton.setImageResource(R.drawable.ic_close_circle);
        }
        // The insets are returned unchanged, so they are not consumed and still reach the view's
        // children.
        return insets;
    }
}
