/*
 * Handles a notification's mark-as-read action. It joins the socket session if it is not
 * connected, then emits "seen all" with the intent's guid_id and the login tokens. When a
 * message_id extra is present, it cancels the notification posted under the id
 * Math.abs(guid_id.hashCode()).
 */
package ir.belnerex.resal.app;

import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import app.chat3.SocketManager;

import org.json.JSONException;
import org.json.JSONObject;

import app.chat.util.AppUtils;

public class NotificationReadReceiver extends BroadcastReceiver {

    @Override
    public final void onReceive(Context context, Intent intent) {
        String guid_id = intent.getStringExtra("guid_id");
        String message_id = intent.getStringExtra("message_id");

        // A failure to add login tokens here is rethrown unchecked, which ends the receiver before
        // anything is emitted.
        if (!SocketManager.getInstance(context).isConnected()) {
            JSONObject loginJson = new JSONObject();
            try {
                AppUtils.putLoginTokens(context, loginJson);
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
            SocketManager.getInstance(context).join(loginJson);
        }

        JSONObject foreground = new JSONObject();
        try {
            foreground.put("guid_id", guid_id);
            AppUtils.putLoginTokens(context, foreground);
            SocketManager.getInstance(context).socket.emit("seen all", foreground);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        if (message_id != null) {
            try {
                NotificationManager nm = (NotificationManager)
                        context.getSystemService(Context.NOTIFICATION_SERVICE);
                // A missing guid_id makes hashCode throw inside this try, so the error is logged
                // instead of ending the receiver.
                nm.cancel(Math.abs(guid_id.hashCode()));
            } catch (Exception e) {
                Log.e("NOTIFICATION_READ", "Error cancelling notification", e);
            }
        }
    }
}
