/*
 * Dispatches clicks for several chat screens through one listener class. The mode picks the
 * branch, and owner and target are cast to the types that branch expects, so a listener built with
 * a mismatched pair throws ClassCastException when clicked. Modes 0 and 3 pass the click on to an
 * image and hide a card or bar. Mode 1 checks a chosen file's size, adds a placeholder row to the
 * message list and starts its upload, and mode 2 swaps the emoji panel and the soft keyboard. Mode
 * 4 opens a contact by phone, and the rest open the message screen for a chosen chat or contact.
 */
package app.chat;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;

import app.chat2.ChatListAdapter;
import app.chat2.ContactsAdapter;
import app.chat2.DocumentAdapter;

import com.aghajari.emojiview.view.AXEmojiPopupLayout;

import ir.belnerex.resal.MessageActivity;
import ir.belnerex.resal.ViewProfileActivity;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import app.model.ChatItem;
import app.model.Contact;
import app.model.ContactItem;

import org.json.JSONException;
import org.json.JSONObject;

import app.chat.util.AppUtils;
import ir.belnerex.resal.R;

public final class ActionClickListener implements View.OnClickListener {
    /**
     * Selects the onClick branch; 0 to 6 have their own cases and any other value runs the default
     * branch.
     */
    public final int mode;
    /**
     * The object the click acts for (a fragment, activity, adapter or task); its type must match
     * the mode.
     */
    public final Object owner;
    /**
     * The value the click concerns, cast per mode to an ImageView, File, AXEmojiPopupLayout,
     * JSONObject, ChatItem, Contact or ContactItem.
     */
    public final Object target;

    public ActionClickListener(Object owner, int mode, Object target) {
        this.mode = mode;
        this.owner = owner;
        this.target = target;
    }

    @Override
    public final void onClick(View view) {
        switch (this.mode) {
            case 0:
                ((ImageView) this.target).performClick();
                ((FileBrowserFragment) this.owner).sendCard.setVisibility(View.GONE);
                return;
            case 1: {
                FileBrowserFragment fragment = (FileBrowserFragment) this.owner;
                // Read once before sending; the input is cleared at the end of this case whether
                // or not a send happened.
                String caption = fragment.messageInput.getText().toString().trim();
                MessageActivityCallback sendCallback = fragment.sendCallback;
                // Without a callback nothing is sent, but the input is still cleared and the send
                // card hidden below.
                if (sendCallback != null) {
                    MessageActivity messageActivity = sendCallback.activity;
                    // The attach sheet closes before the size check, so it is gone even when the
                    // file is rejected.
                    messageActivity.attachSheet.dismiss();
                    File file = (File) this.target;
                    Uri fileUri = AppUtils.getFileUri(messageActivity, file);
                    // The limit is 10 * 1024 * 1024 = 10,485,760 bytes; a larger file only shows a
                    // toast and adds no message.
                    if (AppUtils.getFileSize(messageActivity, fileUri) > 10L * 1024 * 1024) {
                        common.AttributeReader.showToast(messageActivity, messageActivity.getString(R.string.file_too_large));
                    } else {
                        try {
                            String s = caption.trim();
                            // replyTargetId must be the literal "null", a row still sending
                            // (temp_ id, sent as no reply) or parse as an integer. Otherwise the
                            // catch below takes the exception before any message is added.
                            String replyId = messageActivity.replyToId.equals("null") || messageActivity.replyToId.startsWith("temp_") ? "null" : "" + Integer.parseInt(messageActivity.replyToId);
                            // Built from the current milliseconds and handed both to the
                            // placeholder row and to the upload callback, which ties the upload to
                            // that row.
                            String tempId = "temp_" + System.currentTimeMillis();
                            // Placeholder row from "me" with status "sending", zero upload
                            // progress and local time formatted yyyy-MM-dd HH:mm:ss, so the file
                            // appears before the upload finishes.
                            messageActivity.messageAdapter.addMessage(new model.MessageItem(tempId, s, "me", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault()).format(new Date()), "sending", "{\"upload_progress\":0}", "file", null));
                            // Scrolls to the newly appended last row.
                            messageActivity.messageList.scrollToPosition(messageActivity.messageAdapter.messages.size() - 1);
                            // Skipped when the open chat's id equals the user's own id.
                            if (!messageActivity.guidId.equals(messageActivity.ownGuid)) {
                                MessageActivityRunnable pendingRunnable = new MessageActivityRunnable(messageActivity, 6);
                                messageActivity.pendingRunnable = pendingRunnable;
                                // The flag stops a second post from being queued while one is
                                // pending; the stored runnable is replaced either way.
                                if (!messageActivity.pendingScheduled) {
                                    messageActivity.pendingScheduled = true;
                                    messageActivity.pendingHandler.postDelayed(pendingRunnable, 0L);
                                }
                            }
                            // The upload starts after the row is shown; the callback receives the
                            // reply id, caption and file along with the temporary id.
                            com.bumptech.glide.ImageFiles.uploadFile(messageActivity, new FileUploadCallback(messageActivity, tempId, replyId, s, file, 1), file, "file");
                            // Reply state is cleared only after the upload starts, so a failure
                            // above keeps the reply bar and reply target for the next try.
                            messageActivity.replyLayout.setVisibility(View.GONE);
                            messageActivity.replyPending = false;
                            messageActivity.replyToId = "null";
                        } catch (Exception e) {
                            // Any failure, including a reply id that does not parse, is only
                            // logged; the input still gets cleared below.
                            e.printStackTrace();
                        }
                    }
                }
                fragment.messageInput.setText("");
                fragment.sendCard.setVisibility(View.GONE);
                return;
            }
            case 2: {
                MessageActivity messageActivity = (MessageActivity) this.owner;
                boolean emojiShown = messageActivity.emojiShown;
                AXEmojiPopupLayout popupLayout = (AXEmojiPopupLayout) this.target;
                // When the emoji panel is open, a click closes it and brings the keyboard back to
                // the message input; otherwise it opens the panel and hides the keyboard.
                if (emojiShown) {
                    popupLayout.setVisibility(View.GONE);
                    popupLayout.c();
                    messageActivity.emojiShown = Boolean.FALSE;
                    messageActivity.messageInput.requestFocus();
                    InputMethodManager inputMethodManager = (InputMethodManager) messageActivity.getSystemService(Context.INPUT_METHOD_SERVICE);
                    // getSystemService can return null, so the keyboard is shown only when the
                    // manager exists.
                    if (inputMethodManager != null) {
                        inputMethodManager.showSoftInput(messageActivity.messageInput, InputMethodManager.SHOW_IMPLICIT);
                    }
                    // The button icon shows which input the next click switches to.
                    messageActivity.emojiToggleButton.setImageResource(R.drawable.ic_emoji);
                } else {
                    popupLayout.setVisibility(View.VISIBLE);
                    messageActivity.emojiToggleButton.setImageResource(R.drawable.ic_keyboard);
                    popupLayout.e();
                    messageActivity.emojiShown = Boolean.TRUE;
                    // The keyboard is hidden through the focused view's window token; with no
                    // focused view nothing is hidden.
                    View currentFocus = messageActivity.getCurrentFocus();
                    if (currentFocus != null) {
                        InputMethodManager inputMethodManager = (InputMethodManager) messageActivity.getSystemService(Context.INPUT_METHOD_SERVICE);
                        if (inputMethodManager != null) {
                            inputMethodManager.hideSoftInputFromWindow(currentFocus.getWindowToken(), 0);
                        }
                    }
                }
                return;
            }
            case 3:
                ((ImageView) this.target).performClick();
                ((MusicFragment) this.owner).replyBar.setVisibility(View.GONE);
                return;
            case 4:
                try {
                    // The owner is a task whose target is a socket listener hosted by
                    // ViewProfileActivity; the contact is looked up by the JSON's contact_phone
                    // value.
                    ViewProfileActivity.openContactByPhone((ViewProfileActivity) ((app.listener.ScreenSocketListener) ((TaskRunnable) this.owner).target).host,
                            ((JSONObject) this.target).getString("contact_phone"));
                    return;
                } catch (JSONException e) {
                    // A JSON object without contact_phone makes this click throw an unchecked
                    // exception.
                    throw new RuntimeException(e);
                }
            case 5: {
                ChatListAdapter chatListAdapter = (ChatListAdapter) this.owner;
                // Modes 5, 6 and the default all open MessageActivity with the chosen item's id in
                // the guid_id extra; they differ only in the owner and item types.
                Intent intent = new Intent(chatListAdapter.context, MessageActivity.class);
                intent.putExtra("guid_id", ((ChatItem) this.target).userId);
                chatListAdapter.context.startActivity(intent);
                return;
            }
            case 6: {
                ContactsAdapter contactsAdapter = (ContactsAdapter) this.owner;
                Intent intent = new Intent(contactsAdapter.activity, MessageActivity.class);
                intent.putExtra("guid_id", ((Contact) this.target).guidId);
                contactsAdapter.activity.startActivity(intent);
                return;
            }
            default: {
                DocumentAdapter documentAdapter = (DocumentAdapter) this.owner;
                Intent intent = new Intent((Context) documentAdapter.context, MessageActivity.class);
                intent.putExtra("guid_id", ((ContactItem) this.target).guidId);
                ((Context) documentAdapter.context).startActivity(intent);
                return;
            }
        }
    }
}
