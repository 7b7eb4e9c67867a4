/*
 * Turns socket replies into work for MessageActivity. Mode 0 takes a page of messages: it posts
 * MessageBackgroundTask 2 and parses the messages into MessageItems on the socket thread. It then
 * snapshots and clears the activity's isLoadingOlder and isRefreshing flags and posts
 * MessageListUpdateTask with the page and its cursors. Mode 1 takes the messages around a jump
 * target and posts ScrollToMessageTask. Any other mode passes the raw arguments to
 * ArgumentDispatchRunnable code 10.
 */
package app.chat;

import android.app.Activity;
import android.util.Log;

import app.chat.util.AppUtils;
import model.MessageItem;
import app.worker.ArgumentDispatchRunnable;

import ir.belnerex.resal.MessageActivity;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

import io.socket.emitter.Emitter;

public final class MessageEventListener implements Emitter.Listener {
    public final MessageActivity activity;
    public final int mode;

    public MessageEventListener(MessageActivity activity, int mode) {
        this.mode = mode;
        this.activity = activity;
    }

    @Override
    public final void call(Object[] argsArray) {
        switch (this.mode) {
            case 0: {
                // A page of messages was loaded
                MessageActivity messageActivity = this.activity;
                // A null, empty or non-object reply skips parsing and only clears isLoading below;
                // no UI task is posted.
                if (argsArray != null) {
                    if (argsArray.length != 0 && (argsArray[0] instanceof JSONObject)) {
                        // Posted before parsing, so it runs for good and bad replies alike; on
                        // failure, MessageBackgroundTask 3 is posted after it.
                        messageActivity.runOnUiThread(new MessageBackgroundTask(messageActivity, 2));
                        try {
                            JSONObject data = (JSONObject) argsArray[0];
                            // A missing messages array becomes empty, so the list update still
                            // runs with zero items and the paging flags.
                            JSONArray messages = data.optJSONArray("messages");
                            if (messages == null) {
                                messages = new JSONArray();
                            }
                            boolean hasOlder = data.optBoolean("has_older", false);
                            // A cursor key that is absent is passed on as null.
                            String olderCursor = data.optString("older_cursor", null);
                            boolean hasNewer = data.optBoolean("has_newer", false);
                            String newerCursor = data.optString("newer_cursor", null);
                            ArrayList<MessageItem> newMessages = new ArrayList<MessageItem>();
                            for (int i = 0; i < messages.length(); i++) {
                                // An element that is not an object throws here, and the catch
                                // below then drops the whole page.
                                JSONObject messageJson = messages.getJSONObject(i);
                                // optString gives "" for a missing key, so every string field of a
                                // MessageItem is non-null; only replyMessage may be null.
                                String id = messageJson.optString("id");
                                String text = messageJson.optString("text");
                                String senderId = messageJson.optString("sender_id");
                                String time = messageJson.optString("time");
                                String seen = messageJson.optString("seen");
                                messageJson.optString("reply");
                                String more = messageJson.optString("more");
                                String model = messageJson.optString("model");
                                JSONObject replyMessage = messageJson.optJSONObject("reply_message");
                                newMessages.add(new MessageItem(id, text, senderId, time, seen, more, model, replyMessage));
                            }
                            // Flags are read before they are cleared, so the update task sees the
                            // state at receipt. Example: isLoadingOlder false, isRefreshing false
                            // and firstLoad true give firstPageLoad true and isRefresh false. A
                            // load of older messages always makes firstPageLoad false.
                            boolean wasLoadingOlder = messageActivity.isLoadingOlder;
                            boolean firstPageLoad = !wasLoadingOlder && !messageActivity.isRefreshing && messageActivity.firstLoad;
                            boolean isRefresh = messageActivity.isRefreshing;
                            // Cleared on the socket thread before MessageListUpdateTask runs;
                            // isLoading is not changed on this path.
                            messageActivity.isLoadingOlder = false;
                            messageActivity.isRefreshing = false;
                            messageActivity.runOnUiThread(new MessageListUpdateTask(messageActivity, firstPageLoad, hasOlder, hasNewer, olderCursor, newerCursor, newMessages, wasLoadingOlder, isRefresh));
                            return;
                        } catch (Exception e) {
                            messageActivity.isLoading = false;
                            messageActivity.runOnUiThread(new MessageBackgroundTask(messageActivity, 3));
                            e.printStackTrace();
                            return;
                        }
                    }
                }
                messageActivity.isLoading = false;
                return;
            }
            case 1: {
                // Messages around a jump target were loaded
                MessageActivity messageActivity = this.activity;
                // Dismissed before any check, so the dialog closes on every outcome of the jump.
                AppUtils.dismissProgressDialog();
                if (argsArray != null && argsArray.length != 0 && (argsArray[0] instanceof JSONObject)) {
                    try {
                        JSONObject data = (JSONObject) argsArray[0];
                        boolean success = data.optBoolean("success", false);
                        // A false or missing success flag logs the error (or unknown_error) and
                        // posts nothing; reloadPending is left untouched.
                        if (!success) {
                            Log.e("JUMP_MESSAGE", "Jump error: " + data.optString("error", "unknown_error"));
                            return;
                        }
                        JSONArray messages = data.optJSONArray("messages");
                        if (messages == null) {
                            messages = new JSONArray();
                        }
                        String targetId = data.optString("target_id", null);
                        boolean hasOlder = data.optBoolean("has_older", false);
                        boolean hasNewer = data.optBoolean("has_newer", false);
                        String olderCursor = data.optString("older_cursor", null);
                        String newerCursor = data.optString("newer_cursor", null);
                        ArrayList<MessageItem> newMessages = new ArrayList<MessageItem>();
                        // Set before the items are parsed, so it stays true even if parsing then
                        // throws and no ScrollToMessageTask is posted.
                        messageActivity.reloadPending = true;
                        for (int i = 0; i < messages.length(); i++) {
                            JSONObject messageJson = messages.getJSONObject(i);
                            String id = messageJson.optString("id");
                            String text = messageJson.optString("text");
                            String senderId = messageJson.optString("sender_id");
                            String time = messageJson.optString("time");
                            String seen = messageJson.optString("seen");
                            messageJson.optString("reply");
                            String more = messageJson.optString("more");
                            String model = messageJson.optString("model");
                            JSONObject replyMessage = messageJson.optJSONObject("reply_message");
                            newMessages.add(new MessageItem(id, text, senderId, time, seen, more, model, replyMessage));
                        }
                        messageActivity.runOnUiThread(
                                new ScrollToMessageTask(messageActivity, targetId, newMessages, hasOlder, hasNewer, olderCursor, newerCursor));
                        return;
                    } catch (Exception e) {
                        e.printStackTrace();
                        return;
                    }
                }
                return;
            }
            default: {
                // Forwarded without checks; ArgumentDispatchRunnable receives the arguments as
                // they arrived, even when they are null or empty.
                Activity activity = this.activity;
                activity.runOnUiThread(new ArgumentDispatchRunnable(activity, 10, argsArray));
                return;
            }
        }
    }
}
