/*
 * Handles every click on the message screen through one listener class whose constructor type
 * picks the action. The actions are leaving the screen, cancelling a reply or an edit, sending or
 * editing text over the socket, and opening the profile for the activity's guidId. The rest toggle
 * the video player panels, work the record and emoji buttons, and request video permission. Every
 * case reads and writes fields of the shared MessageActivity, and the string "null" is the
 * no-reply and no-edit marker for replyToId and editId.
 */
package app.chat;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.TranslateAnimation;
import android.view.inputmethod.InputMethodManager;

import ir.belnerex.resal.MessageActivity;
import ir.belnerex.resal.ViewProfileActivity;

import app.chat.util.AppUtils;

import app.chat3.SocketManager;
import ir.belnerex.resal.R;

import model.MessageItem;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

public final class MessageClickListener implements View.OnClickListener {
    /**
     * Selects the case in onClick: values 0 to 7 have their own actions, and any other value falls
     * to the permission request.
     */
    public final int type;
    public final MessageActivity activity;

    public MessageClickListener(MessageActivity activity, int type) {
        this.type = type;
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        switch (this.type) {
            case 0:
                this.activity.finish();
                return;
            case 1:
                activity.replyLayout.setVisibility(View.GONE);
                activity.replyPending = false;
                // The literal string "null", not a Java null, marks that there is no reply target,
                // and the send path below compares against it with equals.
                activity.replyToId = "null";
                return;
            case 2:
                activity.editLayout.setVisibility(View.GONE);
                activity.editing = false;
                activity.editId = "null";
                // Leaving edit mode also empties the input, so the next press of send does not
                // post the edited text as a new message.
                activity.messageInput.setText("");
                return;
            case 3:
                // Input that is empty or only whitespace sends nothing and leaves the edit and
                // reply state as it was.
                if (activity.messageInput.getText().toString().trim().equals("")) {
                    return;
                }
                // In edit mode the text replaces message editId instead of creating a new row, and
                // any pending reply is neither used nor cleared.
                if (activity.editing) {
                    String trim = activity.messageInput.getText().toString().trim();
                    // The row is set to the "sending" state at once, before the "edit message"
                    // event is emitted.
                    activity.messageAdapter.updateMessage(activity.editId, "sending", trim, "null");
                    Object[] editArgs = new Object[1];
                    JSONObject editPayload = new JSONObject();
                    editArgs[0] = editPayload;
                    try {
                        editPayload.put("guid_id", activity.guidId);
                        editPayload.put("text", trim);
                        editPayload.put("id", activity.editId);
                        AppUtils.putLoginTokens(activity, editPayload);
                        SocketManager.getInstance(activity).socket.emit("edit message", editArgs);
                    } catch (JSONException e) {
                        // A JSONException is rethrown unchecked, so the input and edit state below
                        // are not reset when building the payload fails.
                        throw new RuntimeException(e);
                    }
                    activity.messageInput.setText("");
                    activity.editLayout.setVisibility(View.GONE);
                    activity.editing = false;
                    activity.editId = "null";
                    return;
                }
                String trim2 = activity.messageInput.getText().toString().trim();
                String str = "null";
                // A row still sending (temp_ id) has no server id yet, so it goes as no reply.
                if (!activity.replyToId.equals("null") && !activity.replyToId.startsWith("temp_")) {
                    // Here replyToId must hold a decimal integer, or parseInt throws. The round
                    // trip also normalises it, so "007" is sent as "7".
                    str = "" + Integer.parseInt(activity.replyToId);
                }
                // The id is the temp_ prefix plus the clock in milliseconds, which the reply check
                // above tells apart from numeric ids.
                String tempId = "temp_" + System.currentTimeMillis();
                // The message is shown before it is sent, as sender "me" with status "sending" and
                // the device's local time formatted as yyyy-MM-dd HH:mm:ss.
                activity.messageAdapter.addMessage(new MessageItem(tempId, trim2, "me", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault()).format(new Date()), "sending", "null", "text", null));
                // Scrolls to the last position of the adapter's list, so the view follows the end
                // of the conversation after the add.
                activity.messageList.scrollToPosition(activity.messageAdapter.messages.size() - 1);
                Object[] sendArgs = new Object[1];
                JSONObject sendPayload = new JSONObject();
                sendArgs[0] = sendPayload;
                try {
                    // The payload carries the stored login key under "token" (an empty string if
                    // none is stored), the reply id or "null", the text, and "more" set to "null".
                    sendPayload.put("token", activity.loginPrefs.getString("key", ""));
                    sendPayload.put("guid_id", activity.guidId);
                    sendPayload.put("reply", str);
                    sendPayload.put("text", trim2);
                    sendPayload.put("more", "null");
                    AppUtils.putLoginTokens(activity, sendPayload);
                    SocketManager.getInstance(activity).socket.emit("send message", sendArgs);
                } catch (JSONException e) {
                    throw new RuntimeException(e);
                }
                // Sending ends any reply mode, so the next message is not sent as a reply to the
                // same row.
                activity.messageInput.setText("");
                activity.replyLayout.setVisibility(View.GONE);
                activity.replyPending = false;
                activity.replyToId = "null";
                return;
            case 4:
                Intent intent2 = new Intent(activity, ViewProfileActivity.class);
                intent2.putExtra("guid_id", activity.guidId);
                activity.startActivity(intent2);
                return;
            case 5:
                // A playerPanelsState of 1 means the panels are shown. Any other value, including
                // 0, is treated as hidden, so the click shows them.
                if (activity.playerPanelsState == 1) {
                    activity.playerPanelsState = 2;
                    // The offsets are fractions of each panel's own size: the top panel moves by
                    // +1 of its height and the bottom panel by -1, over 700 ms with deceleration.
                    Animation slideOutTop = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 1.0f);
                    slideOutTop.setDuration(700);
                    slideOutTop.setInterpolator(new DecelerateInterpolator());
                    activity.topPanel.startAnimation(slideOutTop);
                    Animation slideOutBottom = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, -1.0f);
                    slideOutBottom.setDuration(700);
                    slideOutBottom.setInterpolator(new DecelerateInterpolator());
                    activity.bottomPanel.startAnimation(slideOutBottom);
                    // Visibility is set right after startAnimation, so the layout matches
                    // playerPanelsState before the next click.
                    activity.bottomPanel.setVisibility(View.GONE);
                    activity.topPanel.setVisibility(View.GONE);
                } else {
                    activity.playerPanelsState = 1;
                    Animation slideInTop = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 1.0f, Animation.RELATIVE_TO_SELF, 0.0f);
                    slideInTop.setDuration(700);
                    slideInTop.setInterpolator(new DecelerateInterpolator());
                    activity.topPanel.startAnimation(slideInTop);
                    Animation slideInBottom = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, -1.0f, Animation.RELATIVE_TO_SELF, 0.0f);
                    slideInBottom.setDuration(700);
                    slideInBottom.setInterpolator(new DecelerateInterpolator());
                    activity.bottomPanel.startAnimation(slideInBottom);
                    activity.bottomPanel.setVisibility(View.VISIBLE);
                    activity.topPanel.setVisibility(View.VISIBLE);
                }
                return;
            case 6:
                // Forwards to the record button's own click handler, then hides the preview reply
                // card.
                activity.recordButton.performClick();
                activity.previewReplyCard.setVisibility(View.GONE);
                return;
            case 7:
                // When emojiState[0] is true the emoji popup is open, so this press closes it and
                // brings the keyboard back on previewEditText.
                if (activity.emojiState[0]) {
                    activity.previewEmojiPopup.setVisibility(View.GONE);
                    activity.previewEmojiPopup.c();
                    activity.emojiState[0] = Boolean.FALSE;
                    activity.previewEditText.requestFocus();
                    InputMethodManager inputMethodManager = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
                    if (inputMethodManager != null) {
                        inputMethodManager.showSoftInput(activity.previewEditText, InputMethodManager.SHOW_IMPLICIT);
                    }
                    activity.previewEmojiButton.setImageResource(R.drawable.ic_emoji);
                    return;
                }
                // Opening the popup swaps the button icon to a keyboard, so the next press reads
                // as going back to typing.
                activity.previewEmojiPopup.setVisibility(View.VISIBLE);
                activity.previewEmojiButton.setImageResource(R.drawable.ic_keyboard);
                activity.previewEmojiPopup.e();
                activity.emojiState[0] = Boolean.TRUE;
                // The keyboard is hidden through whichever view has focus; with no focused view it
                // is left alone.
                View currentFocus = activity.getCurrentFocus();
                if (currentFocus != null) {
                    InputMethodManager inputMethodManager2 = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
                    if (inputMethodManager2 != null) {
                        inputMethodManager2.hideSoftInputFromWindow(currentFocus.getWindowToken(), 0);
                        return;
                    }
                    return;
                }
                return;
            default:
                // Any other type asks for READ_MEDIA_VIDEO through AppUtils and passes this
                // listener inside the callback object.
                androidx.fragment.app.MultiModeInsetsCallback permissionCallback = new androidx.fragment.app.MultiModeInsetsCallback(7, this);
                AppUtils.requestPermissionWithRationale(activity, "android.permission.READ_MEDIA_VIDEO", permissionCallback);
                return;
        }
    }
}
