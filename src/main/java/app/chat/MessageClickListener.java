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

/**
 * Click handler for the chat screen, picked by type.
 */
public final class MessageClickListener implements View.OnClickListener {
    public final int type;
    public final MessageActivity activity;

    public MessageClickListener(MessageActivity messageActivity, int i) {
        this.type = i;
        this.activity = messageActivity;
    }

    @Override
    public final void onClick(View view) {
        switch (this.type) {
            case 0:
                this.activity.finish();
                return;
            case 1:
                MessageActivity messageActivity = this.activity;
                messageActivity.replyLayout.setVisibility(View.GONE);
                messageActivity.replyPending = false;
                // The string "null" marks "no reply", not Java null. The send path compares
                // against it with equals.
                messageActivity.replyToId = "null";
                return;
            case 2:
                MessageActivity messageActivity2 = this.activity;
                messageActivity2.editLayout.setVisibility(View.GONE);
                messageActivity2.editing = false;
                messageActivity2.editId = "null";
                messageActivity2.messageInput.setText("");
                return;
            case 3:
                MessageActivity messageActivity3 = this.activity;
                // Input that is empty or only whitespace is ignored in both edit and send mode.
                if (messageActivity3.messageInput.getText().toString().trim().equals("")) {
                    return;
                }
                if (messageActivity3.editing) {
                    String trim = messageActivity3.messageInput.getText().toString().trim();
                    // The bubble is marked sending before the socket emit, so the screen updates
                    // before any server reply.
                    messageActivity3.messageAdapter.updateMessage(messageActivity3.editId, "sending", trim, "null");
                    Object[] editArgs = new Object[1];
                    JSONObject editPayload = new JSONObject();
                    editArgs[0] = editPayload;
                    try {
                        editPayload.put("guid_id", messageActivity3.guidId);
                        editPayload.put("text", trim);
                        editPayload.put("id", messageActivity3.editId);
                        AppUtils.putLoginTokens(messageActivity3, editPayload);
                        SocketManager.getInstance(messageActivity3).socket.emit("edit message", editArgs);
                    } catch (JSONException e) {
                        // A JSONException here is rethrown unchecked, and the input is then not
                        // cleared.
                        throw new RuntimeException(e);
                    }
                    messageActivity3.messageInput.setText("");
                    messageActivity3.editLayout.setVisibility(View.GONE);
                    messageActivity3.editing = false;
                    messageActivity3.editId = "null";
                    return;
                }
                String trim2 = messageActivity3.messageInput.getText().toString().trim();
                String str = "null";
                // A row still sending (temp_ id) has no server id yet, so it goes as no reply.
                if (!messageActivity3.replyToId.equals("null") && !messageActivity3.replyToId.startsWith("temp_")) {
                    // replyToId must be numeric here, or parseInt throws NumberFormatException.
                    str = "" + Integer.parseInt(messageActivity3.replyToId);
                }
                String tempId = "temp_" + System.currentTimeMillis();
                // Optimistic bubble with a temporary id from the clock. The time is formatted with
                // the default locale.
                messageActivity3.messageAdapter.addMessage(new MessageItem(tempId, trim2, "me", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault()).format(new Date()), "sending", "null", "text", null));
                messageActivity3.messageList.scrollToPosition(messageActivity3.messageAdapter.messages.size() - 1);
                Object[] sendArgs = new Object[1];
                JSONObject sendPayload = new JSONObject();
                sendArgs[0] = sendPayload;
                try {
                    // A missing token in preferences is sent as an empty string.
                    sendPayload.put("token", messageActivity3.loginPrefs.getString("key", ""));
                    sendPayload.put("guid_id", messageActivity3.guidId);
                    sendPayload.put("reply", str);
                    sendPayload.put("text", trim2);
                    sendPayload.put("more", "null");
                    AppUtils.putLoginTokens(messageActivity3, sendPayload);
                    SocketManager.getInstance(messageActivity3).socket.emit("send message", sendArgs);
                } catch (JSONException e) {
                    throw new RuntimeException(e);
                }
                messageActivity3.messageInput.setText("");
                messageActivity3.replyLayout.setVisibility(View.GONE);
                messageActivity3.replyPending = false;
                messageActivity3.replyToId = "null";
                return;
            case 4:
                MessageActivity messageActivity4 = this.activity;
                Intent intent2 = new Intent(messageActivity4, ViewProfileActivity.class);
                intent2.putExtra("guid_id", messageActivity4.guidId);
                messageActivity4.startActivity(intent2);
                return;
            case 5:
                MessageActivity messageActivity5 = this.activity;
                // State 1 means the panels are shown; any other value counts as hidden, so the
                // next click shows them.
                if (messageActivity5.playerPanelsState == 1) {
                    messageActivity5.playerPanelsState = 2;
                    // Relative-to-self slides over 700 ms: the top panel moves down by its own
                    // height and the bottom panel moves up by its own height.
                    Animation slideOutTop = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 1.0f);
                    slideOutTop.setDuration(700);
                    slideOutTop.setInterpolator(new DecelerateInterpolator());
                    messageActivity5.topPanel.startAnimation(slideOutTop);
                    Animation slideOutBottom = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, -1.0f);
                    slideOutBottom.setDuration(700);
                    slideOutBottom.setInterpolator(new DecelerateInterpolator());
                    messageActivity5.bottomPanel.startAnimation(slideOutBottom);
                    // Views are set to GONE right after their exit animation starts.
                    messageActivity5.bottomPanel.setVisibility(View.GONE);
                    messageActivity5.topPanel.setVisibility(View.GONE);
                } else {
                    messageActivity5.playerPanelsState = 1;
                    Animation slideInTop = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 1.0f, Animation.RELATIVE_TO_SELF, 0.0f);
                    slideInTop.setDuration(700);
                    slideInTop.setInterpolator(new DecelerateInterpolator());
                    messageActivity5.topPanel.startAnimation(slideInTop);
                    Animation slideInBottom = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, -1.0f, Animation.RELATIVE_TO_SELF, 0.0f);
                    slideInBottom.setDuration(700);
                    slideInBottom.setInterpolator(new DecelerateInterpolator());
                    messageActivity5.bottomPanel.startAnimation(slideInBottom);
                    messageActivity5.bottomPanel.setVisibility(View.VISIBLE);
                    messageActivity5.topPanel.setVisibility(View.VISIBLE);
                }
                return;
            case 6:
                MessageActivity messageActivity6 = this.activity;
                messageActivity6.recordButton.performClick();
                messageActivity6.previewReplyCard.setVisibility(View.GONE);
                return;
            case 7:
                MessageActivity messageActivity7 = this.activity;
                // emojiState holds a Boolean, so a null element throws on unboxing.
                if (messageActivity7.emojiState[0]) {
                    messageActivity7.previewEmojiPopup.setVisibility(View.GONE);
                    messageActivity7.previewEmojiPopup.c();
                    messageActivity7.emojiState[0] = Boolean.FALSE;
                    messageActivity7.previewEditText.requestFocus();
                    // Closing the emoji popup hands focus and the soft keyboard back to the
                    // preview text field.
                    InputMethodManager inputMethodManager = (InputMethodManager) messageActivity7.getSystemService(Context.INPUT_METHOD_SERVICE);
                    if (inputMethodManager != null) {
                        inputMethodManager.showSoftInput(messageActivity7.previewEditText, InputMethodManager.SHOW_IMPLICIT);
                    }
                    messageActivity7.previewEmojiButton.setImageResource(R.drawable.ic_emoji);
                    return;
                }
                messageActivity7.previewEmojiPopup.setVisibility(View.VISIBLE);
                messageActivity7.previewEmojiButton.setImageResource(R.drawable.ic_keyboard);
                messageActivity7.previewEmojiPopup.e();
                messageActivity7.emojiState[0] = Boolean.TRUE;
                // The keyboard is hidden only if some view holds focus.
                View currentFocus = messageActivity7.getCurrentFocus();
                if (currentFocus != null) {
                    InputMethodManager inputMethodManager2 = (InputMethodManager) messageActivity7.getSystemService(Context.INPUT_METHOD_SERVICE);
                    if (inputMethodManager2 != null) {
                        inputMethodManager2.hideSoftInputFromWindow(currentFocus.getWindowToken(), 0);
                        return;
                    }
                    return;
                }
                return;
            default:
                MessageActivity messageActivity8 = this.activity;
                androidx.fragment.app.MultiModeInsetsCallback permissionCallback = new androidx.fragment.app.MultiModeInsetsCallback(7, this);
                AppUtils.requestPermissionWithRationale(messageActivity8, "android.permission.READ_MEDIA_VIDEO", permissionCallback);
                return;
        }
    }
}
