/*
 * Handles two kinds of click in MusicFragment, chosen by the action code given at construction.
 * Action 0 switches between the emoji popup and the soft keyboard, updating the toggle icon and
 * the fragment's emojiVisible flag. Any other action sends the track at the player's current index
 * as a "music" message through the hosting MessageActivity. The send checks the size limit, adds a
 * temporary row, starts the upload and resets the reply state, then empties the fragment's input
 * and hides its reply bar.
 */
package app.chat;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import app.chat.util.AppUtils;

import ir.belnerex.resal.MessageActivity;

import model.AudioTrack;
import model.MessageItem;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import common.AttributeReader;
import ir.belnerex.resal.R;

public final class MusicActionClickListener implements View.OnClickListener {
    /**
     * 0 selects the emoji toggle, and every other value selects the send branch.
     */
    public final int action;
    public final MusicFragment owner;

    public MusicActionClickListener(MusicFragment owner, int action) {
        this.action = action;
        this.owner = owner;
    }

    @Override
    public final void onClick(View v) {
        switch (this.action) {
            case 0:
                MusicFragment fragment = owner;
                // When the popup is open, it is closed, the input is refocused and the keyboard is
                // requested. Otherwise the popup opens and the keyboard is hidden from whatever
                // view holds focus. Each click flips emojiVisible to match.
                if (fragment.emojiVisible) {
                    fragment.emojiPopup.setVisibility(View.GONE);
                    fragment.emojiPopup.c();
                    fragment.emojiVisible = false;
                    fragment.messageInput.requestFocus();
                    InputMethodManager imm = (InputMethodManager) fragment.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                    if (imm != null)
                        imm.showSoftInput(fragment.messageInput, InputMethodManager.SHOW_IMPLICIT);
                    fragment.emojiToggle.setImageResource(R.drawable.ic_emoji);
                } else {
                    fragment.emojiPopup.setVisibility(View.VISIBLE);
                    fragment.emojiToggle.setImageResource(R.drawable.ic_keyboard);
                    fragment.emojiPopup.e();
                    fragment.emojiVisible = true;
                    View current = fragment.getActivity().getCurrentFocus();
                    if (current != null) {
                        InputMethodManager imm = (InputMethodManager) fragment.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                        if (imm != null)
                            imm.hideSoftInputFromWindow(current.getWindowToken(), 0);
                    }
                }
                break;
            default:
                MusicFragment fragment2 = owner;
                String messageText = fragment2.messageInput.getText().toString().trim();
                ActivityHolder act = fragment2.sendTarget;
                // A file is chosen only when currentIndex lies inside tracks and that track's path
                // exists on disk; otherwise selectedFile stays null. The index fits tracks because
                // loadTracks gives the player this same list as its playlist.
                int currentIdx = fragment2.audioPlayer.currentIndex;File selectedFile = null;if (currentIdx >= 0 && currentIdx < fragment2.tracks.size()) {
                    AudioTrack track = (AudioTrack) fragment2.tracks.get(currentIdx);if (track.path != null) {
                        File f = new File(track.path);if (f.exists()) selectedFile = f;
                    }
                }
                // With no sendTarget nothing is uploaded, but the input is still cleared and the
                // reply bar hidden below.
                if (act != null) {
                    MessageActivity activity = act.activity;
                    // The attach sheet is dismissed before the size check, so it closes even when
                    // the file is rejected.
                    activity.attachSheet.dismiss();
                    File file = selectedFile;
                    // 10485760 is 10 × 1024 × 1024 bytes. A larger file only shows the
                    // file_too_large message.
                    if (AppUtils.getFileSize(activity, AppUtils.getFileUri(activity, file)) > 10485760L) {
                        AttributeReader.showMessage(activity, activity.getString(R.string.file_too_large));
                    } else {try {
                            // A "temp_" message with upload_progress 0 is shown and scrolled to
                            // before the upload starts, and its id goes to the callback. replyId
                            // uses the string "null" for no reply, also for a row still sending
                            // (temp_ id). Any other non-numeric value throws in parseInt and is
                            // caught below, so nothing is uploaded.
                            String text = messageText.trim();String senderId = activity.replyToId.equals("null") || activity.replyToId.startsWith("temp_") ? "null" : String.valueOf(Integer.parseInt(activity.replyToId));String tempId = "temp_" + System.currentTimeMillis();MessageItem temp = new MessageItem(tempId, text, "me", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault()).format(new Date()), "sending", "{\"upload_progress\":0}", "music", null);activity.messageAdapter.addMessage(temp);activity.messageList.scrollToPosition(activity.messageAdapter.messages.size() - 1);if (!activity.guidId.equals(activity.ownGuid)) {
                                // When guidId differs from ownGuid, a MessageActivityRunnable with
                                // code 5 becomes the pending task. After this block the file is
                                // uploaded with a FileUploadCallback carrying the temp id, reply
                                // id, caption and file, and the reply bar and reply fields are
                                // reset. An exception anywhere in the block is printed and skips
                                // every step after it.
                                MessageActivityRunnable task = new MessageActivityRunnable(activity, 5);
                                activity.pendingRunnable = task;
                                // pendingScheduled allows one post at a time. While it is true, a
                                // later click only replaces pendingRunnable and posts nothing.
                                if (!activity.pendingScheduled) {                                    activity.pendingScheduled = true;                                    activity.pendingHandler.postDelayed(task, 0);                                }
                            }com.bumptech.glide.ImageFiles.uploadFile(activity, new FileUploadCallback(activity, tempId, senderId, text, file, 0), file, "music");activity.replyLayout.setVisibility(android.view.View.GONE);activity.replyPending = false;activity.replyToId = "null";} catch (Exception e) {e.printStackTrace();}
                    }
                }
                // Runs whether or not anything was sent, so a rejected or failed send still clears
                // the typed caption.
                fragment2.messageInput.setText("");
                fragment2.replyBar.setVisibility(View.GONE);
                break;
        }
    }
}
