/*
 * Listens to a file upload started from the message screen and turns its results into chat
 * actions. On success it cancels the activity's pending task and sends a "send message" event with
 * the returned file_id. That message is a voice message for mode 0, an image for mode 1 and a
 * video for any other mode. Progress is forwarded to the activity for filePath. On failure the
 * adapter entry for filePath is removed and the pending task is cancelled. The three modes differ
 * mainly in the model field and in how name and extra map onto the message.
 */
package app.chat;

import app.chat.util.AppUtils;
import app.chat3.ResultListener;
import app.chat3.SocketManager;
import ir.belnerex.resal.MessageActivity;

import org.json.JSONException;
import org.json.JSONObject;

public final class UploadCallback implements ResultListener {
    /**
     * 0 sends a voice message, 1 an image, and any other value a video.
     */
    public final int mode;

    /**
     * Keys the message in the adapter for progress updates and for removal on failure.
     */
    public final String filePath;
    public final String name;
    public final MessageActivity activity;
    public final String replyId;
    public final String extra;

    public UploadCallback(MessageActivity activity, String filePath, String replyId, String name, String extra, int mode) {
        this.mode = mode;
        this.activity = activity;
        this.filePath = filePath;
        this.replyId = replyId;
        this.name = name;
        this.extra = extra;
    }

    @Override
    public final void onSuccess(JSONObject responseJSON) {
        switch (mode) {
            case 0:
                // The flag is cleared and pendingRunnable removed before the message is built, so
                // the pending task is stopped whether or not the send below succeeds.
                activity.pendingScheduled = false;
                activity.pendingHandler.removeCallbacks(activity.pendingRunnable);
                try {
                    String fileId = responseJSON.getString("file_id");
                    JSONObject message = new JSONObject();
                    message.put("token", activity.loginPrefs.getString("key", ""));
                    message.put("guid_id", activity.guidId);
                    message.put("reply", replyId);
                    // For voice the text is empty, name goes to "name" and extra goes to
                    // "audio_size".
                    message.put("text", "");
                    message.put("file_id", fileId);
                    message.put("name", name);
                    message.put("model", "voice");
                    message.put("audio_size", extra);
                    message.put("more", "{}");
                    AppUtils.putLoginTokens(activity, message);
                    SocketManager.getInstance(activity).socket.emit("send message", message);
                    return;
                } catch (JSONException e) {
                    // A missing file_id or a JSON error only prints the stack trace. No message is
                    // sent, and the adapter entry for filePath is not removed.
                    e.printStackTrace();
                    return;
                }
            case 1:
                activity.pendingScheduled = false;
                activity.pendingHandler.removeCallbacks(activity.pendingRunnable);
                try {
                    String fileId = responseJSON.getString("file_id");
                    JSONObject message = new JSONObject();
                    message.put("token", activity.loginPrefs.getString("key", ""));
                    message.put("guid_id", activity.guidId);
                    message.put("reply", replyId);
                    // For an image, name becomes the caption text and extra becomes the file name.
                    // The video branch below maps them the same way.
                    message.put("text", name);
                    message.put("file_id", fileId);
                    message.put("name", extra);
                    message.put("model", "image");
                    message.put("more", "{}");
                    AppUtils.putLoginTokens(activity, message);
                    SocketManager.getInstance(activity).socket.emit("send message", message);
                    return;
                } catch (JSONException e) {
                    e.printStackTrace();
                    return;
                }
            default:
                activity.pendingScheduled = false;
                activity.pendingHandler.removeCallbacks(activity.pendingRunnable);
                try {
                    String fileId = responseJSON.getString("file_id");
                    JSONObject message = new JSONObject();
                    message.put("token", activity.loginPrefs.getString("key", ""));
                    message.put("guid_id", activity.guidId);
                    message.put("reply", replyId);
                    message.put("text", name);
                    message.put("file_id", fileId);
                    message.put("name", extra);
                    message.put("model", "video");
                    message.put("more", "{}");
                    AppUtils.putLoginTokens(activity, message);
                    SocketManager.getInstance(activity).socket.emit("send message", message);
                    return;
                } catch (JSONException e) {
                    e.printStackTrace();
                    return;
                }
        }
    }

    @Override
    public final void onProgress(int i) {
        switch (mode) {
            case 0:
                // Every mode forwards the same progress value for filePath to the activity.
                MessageActivity.postProgress(activity, filePath, i);
                return;
            case 1:
                MessageActivity.postProgress(activity, filePath, i);
                return;
            default:
                MessageActivity.postProgress(activity, filePath, i);
                return;
        }
    }

    @Override
    public final void onFailure() {
        switch (mode) {
            case 0:
                // Failure removes the adapter entry for filePath and stops the pending task. The
                // default branch does the same steps, with the removal last.
                activity.messageAdapter.removeMessage(filePath);
                activity.pendingScheduled = false;
                activity.pendingHandler.removeCallbacks(activity.pendingRunnable);
                return;
            case 1:
                activity.messageAdapter.removeMessage(filePath);
                activity.pendingScheduled = false;
                activity.pendingHandler.removeCallbacks(activity.pendingRunnable);
                return;
            default:
                activity.pendingScheduled = false;
                activity.pendingHandler.removeCallbacks(activity.pendingRunnable);
                activity.messageAdapter.removeMessage(filePath);
                return;
        }
    }
}
