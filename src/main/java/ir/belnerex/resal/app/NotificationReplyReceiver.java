/*
 * Sends the text typed into a notification's inline reply field as a chat message. It reads the
 * "reply_text" RemoteInput result and trims it, joins the socket session if it is not connected,
 * and emits "send message" with the conversation id, the quoted message id and the login tokens.
 * It then cancels the conversation's notification. A missing guid_id, a missing reply or a reply
 * that is blank after trimming ends the call before anything is sent.
 */
package ir.belnerex.resal.app;

import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.core.app.RemoteInput;

import app.chat3.SocketManager;

import org.json.JSONException;
import org.json.JSONObject;

import app.chat.util.AppUtils;

public class NotificationReplyReceiver extends BroadcastReceiver {

    @Override
    public final void onReceive(Context context, Intent intent) {
        String guid_id = intent.getStringExtra("guid_id");
        String message_id = intent.getStringExtra("message_id");

        if (guid_id == null || guid_id.isEmpty()) {
            return;
        }

        Bundle remoteInput = RemoteInput.getResultsFromIntent(intent);

        CharSequence replyText = remoteInput.getCharSequence("reply_text");
        if (replyText == null) return;

        String text = replyText.toString().trim();
        if (text.isEmpty()) return;

        if (!SocketManager.getInstance(context).isConnected()) {
            JSONObject loginJson = new JSONObject();
            try {
                AppUtils.putLoginTokens(context, loginJson);
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
            SocketManager.getInstance(context).join(loginJson);
        }

        JSONObject msg = new JSONObject();
        try {
            msg.put("guid_id", guid_id);
            // message_id may be null; org.json's put with a null value removes the key instead of
            // storing it, so the payload then has no "reply" entry.
            msg.put("reply", message_id);
            msg.put("text", text);
            // "more" holds the four-letter string "null", not JSON null.
            msg.put("more", "null");

            AppUtils.putLoginTokens(context, msg);
            SocketManager.getInstance(context).socket.emit("send message", msg);
        } catch (JSONException e) {
            // Unlike the mark-as-read receiver, a JSON failure here is rethrown unchecked, so
            // nothing is emitted and the notification stays.
            throw new RuntimeException(e);
        }

        // The conversation's notifications go whether or not the reply quotes a message.
        try {
            NotificationManager nm = (NotificationManager)
                    context.getSystemService(Context.NOTIFICATION_SERVICE);
            // Same id scheme as the mark-as-read receiver: the absolute value of the conversation
            // id's hash code.
            nm.cancel(Math.abs(guid_id.hashCode()));
        } catch (Exception ignore) {}
    }
}
