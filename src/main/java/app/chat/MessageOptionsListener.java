/*
 * Handles clicks from a message's option dialogs, with the constructor used setting the mode. Mode
 * 0 sends a "delete message" request for the message at position and then closes the dialog. Mode
 * 1 opens a full-screen dialog over a blurred screenshot of the activity, showing the message
 * caption read from a JSON array, and then closes the options dialog that started it. Both modes
 * read the message through the activity's adapter at the given position.
 */
package app.chat;

import android.app.Dialog;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.aghajari.emojiview.view.AXEmojiCheckbox;

import model.MessageItem;
import app.chat.util.AppUtils;
import app.chat2.MessageAdapter;
import app.chat3.SocketManager;
import ir.belnerex.resal.MessageActivity;
import ir.belnerex.resal.R;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class MessageOptionsListener implements View.OnClickListener {
    public final int mode;

    public final MessageActivity activity;

    /**
     * Holds the checkbox in mode 0 and the message adapter in mode 1. The position indexes the
     * adapter's messages.
     */
    public final Object source;
    public final int position;
    public final Dialog dialog;

    public MessageOptionsListener(MessageAdapter adapter, MessageActivity activity, int position, Dialog dialog) {
        this.mode = 1;

        this.source = adapter;
        this.activity = activity;
        this.position = position;
        this.dialog = dialog;
    }

    public MessageOptionsListener(MessageActivity activity, AXEmojiCheckbox axCheckbox, int position, Dialog dialog) {
        this.mode = 0;
        this.activity = activity;
        this.source = axCheckbox;
        this.position = position;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View view) {
        switch (mode) {
            case 0:
                MessageActivity messageActivity = activity;
                JSONObject request = new JSONObject();
                try {
                    AXEmojiCheckbox checkBox = (AXEmojiCheckbox) source;
                    // A checked box deletes the message for everyone ("all"). An unchecked box
                    // deletes it for this user only ("me").
                    String deleteMode = "me";
                    if (checkBox.isChecked()) {
                        deleteMode = "all";
                    }
                    request.put("token", messageActivity.loginPrefs.getString("key", ""));
                    request.put("guid_id", messageActivity.guidId);
                    request.put("id", ((MessageItem) messageActivity.messageAdapter.messages.get(position)).id);
                    request.put("delete", deleteMode);
                    AppUtils.putLoginTokens(messageActivity, request);
                    SocketManager.getInstance(messageActivity).socket.emit("delete message", request);
                } catch (JSONException e) {
                    throw new RuntimeException(e);
                }
                // The options dialog closes only after the request is sent. A JSON error throws
                // before this line, so the dialog is not dismissed.
                dialog.dismiss();
                return;
            default:
                MessageAdapter originalMessageAdapter = (MessageAdapter) source;
                MessageActivity messageActivity2 = activity;
                String text = originalMessageAdapter.getMessageCaption(position);
                // This local dialog is the new full-screen one. The field of the same name,
                // dismissed at the end, is the options dialog.
                Dialog dialog = new Dialog(messageActivity2, android.R.style.Theme_Translucent_NoTitleBar);
                dialog.setContentView(LayoutInflater.from(messageActivity2).inflate(R.layout.original_messages_dialog, null));
                dialog.setCancelable(true);

                ImageView backgroundImageView = dialog.findViewById(R.id.blurredImage);

                // Capture the screen and create a bitmap
                View rootView = messageActivity2.getWindow().getDecorView().getRootView();
                // The drawing cache is enabled only for the capture and is switched off right
                // after.
                rootView.setDrawingCacheEnabled(true);
                Bitmap screenshot = Bitmap.createBitmap(rootView.getDrawingCache());
                rootView.setDrawingCacheEnabled(false);

                Bitmap blurredBitmap = AppUtils.blurBitmap(messageActivity2, screenshot);

                backgroundImageView.setImageBitmap(blurredBitmap);

                backgroundImageView.setOnClickListener(new DismissClickListener(dialog, 4));

                TextView messageTextView = dialog.findViewById(R.id.messageTextView);


                try {
                    JSONArray messageArray = new JSONArray(text);

                    // Each entry overwrites the text view, so the last text entry wins. For
                    // [{"type":"text","text":"hi"},{"type":"image_url","image_url":"x"}] the view
                    // shows "hi".
                    for (int i = 0; i < messageArray.length(); i++) {
                        JSONObject messageObject = messageArray.getJSONObject(i);

                        if (messageObject.has("type")) {
                            String type = messageObject.getString("type");

                            if ("text".equals(type) && messageObject.has("text")) {
                                String textContent = messageObject.getString("text");
                                messageTextView.setText(textContent);
                            } else if ("image_url".equals(type) && messageObject.has("image_url")) {
                                // Image entries leave the text unchanged
                            } else {
                                // Fallback case: Treat unknown types as text messages
                                String textContent = messageObject.getString("text");
                                messageTextView.setText(textContent);
                            }
                        } else {
                            // Fallback case: Treat the JSON array as a single text message
                            String messageText = text
                                    .toString()
                                    .trim();

                            messageTextView.setText(messageText);
                        }
                    }
                } catch (JSONException e) {
                    // Handle any JSON parsing errors by treating the entire JSON array as a single text message
                    String messageText = text
                            .toString()
                            .trim();
                    messageTextView.setText(messageText);
                    e.printStackTrace();
                }



                dialog.show();
                // The options dialog is dismissed only after the new dialog is shown.
                this.dialog.dismiss();
                return;
        }

    }
}
