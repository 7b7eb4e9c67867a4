/*
 * Receives the progress and outcome of a file upload started from MessageActivity and, on success,
 * emits the chat message that refers to the uploaded file over the socket. Progress goes to
 * MessageActivity.postProgress under the request id. Both outcomes first clear the activity's
 * pendingScheduled flag and remove pendingRunnable from pendingHandler. Failure then drops the
 * placeholder message for that request id. Success reads file_id from the response and emits a
 * "send message" event. Kind 0 labels the message model "music" and any other kind labels it
 * "file"; apart from that the branches are identical.
 */
package app.chat;

import app.chat.util.AppUtils;
import app.chat3.ResultListener;
import app.chat3.SocketManager;
import ir.belnerex.resal.MessageActivity;

import java.io.File;

import org.json.JSONException;
import org.json.JSONObject;

public final class FileUploadCallback implements ResultListener {
    public final int kind;
    public final MessageActivity activity;
    /**
     * Id under which the message adapter holds the pending message. It is used both for progress
     * updates and for removing that message on failure.
     */
    public final String requestId;
    /**
     * Sent unchanged as the "reply" field of the emitted message.
     */
    public final String replyId;
    public final String text;
    public final File file;

    public FileUploadCallback(MessageActivity activity, String requestId, String replyId, String text, File file, int kind) {
        this.kind = kind;
        this.activity = activity;
        this.requestId = requestId;
        this.replyId = replyId;
        this.text = text;
        this.file = file;
    }

    @Override
    public final void onProgress(final int progress) {
        // Both kinds report progress in the same way.
        switch (this.kind) {
            case 0:
                MessageActivity.postProgress(this.activity, this.requestId, progress);
                return;
            default:
                MessageActivity.postProgress(this.activity, this.requestId, progress);
                return;
        }
    }

    @Override
    public final void onFailure() {
        switch (this.kind) {
            case 0: {
                // Unlike success, failure never emits anything. The only trace left is the removal
                // of the pending message for requestId.
                activity.pendingScheduled = false;
                activity.pendingHandler.removeCallbacks(activity.pendingRunnable);
                activity.messageAdapter.removeMessage(this.requestId);
                return;
            }
            default: {
                activity.pendingScheduled = false;
                activity.pendingHandler.removeCallbacks(activity.pendingRunnable);
                activity.messageAdapter.removeMessage(this.requestId);
                return;
            }
        }
    }

    @Override
    public final void onSuccess(JSONObject response) {
        switch (this.kind) {
            case 0: {
                // Pending state is cleared before the try, so it stays cleared even if parsing the
                // response fails below.
                activity.pendingScheduled = false;
                activity.pendingHandler.removeCallbacks(activity.pendingRunnable);
                try {
                    // getString throws JSONException when file_id is missing. The catch only logs
                    // it, so in that case no message is sent.
                    String fileId = response.getString("file_id");
                    // emit takes varargs, so the single JSON payload is wrapped in a one-element
                    // array.
                    Object[] args = new Object[1];
                    JSONObject message = new JSONObject();
                    args[0] = message;
                    // The token is read from loginPrefs under "key" and is empty when nothing is
                    // stored.
                    message.put("token", activity.loginPrefs.getString("key", ""));
                    message.put("guid_id", activity.guidId);
                    message.put("reply", this.replyId);
                    message.put("text", this.text);
                    message.put("file_id", fileId);
                    message.put("name", this.file.getName());
                    message.put("model", "music");
                    // "more" is sent as the two-character string "{}", not as a nested JSON
                    // object.
                    message.put("more", "{}");
                    AppUtils.putLoginTokens(activity, message);
                    SocketManager.getInstance(activity).socket.emit("send message", args);
                    return;
                } catch (JSONException e) {
                    e.printStackTrace();
                    return;
                }
            }
            default: {
                activity.pendingScheduled = false;
                activity.pendingHandler.removeCallbacks(activity.pendingRunnable);
                try {
                    String fileId = response.getString("file_id");
                    Object[] args = new Object[1];
                    JSONObject message = new JSONObject();
                    args[0] = message;
                    message.put("token", activity.loginPrefs.getString("key", ""));
                    message.put("guid_id", activity.guidId);
                    message.put("reply", this.replyId);
                    message.put("text", this.text);
                    message.put("file_id", fileId);
                    message.put("name", this.file.getName());
                    // This is the only difference from kind 0: the model is "file" instead of
                    // "music".
                    message.put("model", "file");
                    message.put("more", "{}");
                    AppUtils.putLoginTokens(activity, message);
                    SocketManager.getInstance(activity).socket.emit("send message", args);
                    return;
                } catch (JSONException e) {
                    e.printStackTrace();
                    return;
                }
            }
        }
    }
}
