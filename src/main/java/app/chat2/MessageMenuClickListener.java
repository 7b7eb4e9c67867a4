/*
 * Handles a tap on one option of a message's popup menu. It reads the message at position from the
 * adapter and acts by kind: it copies the caption, starts a reply, emits a pin request over the
 * socket, opens text selection, or toasts the relative send time. Every kind except 3 dismisses
 * the dialog afterwards. Kind 3 returns early and hands the dialog to MessageOptionsListener
 * instead.
 */
package app.chat2;

import android.app.Dialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.view.View;
import android.widget.Toast;

import app.chat.MessageOptionsListener;
import app.chat.util.AppUtils;
import app.chat3.SocketManager;
import model.MessageItem;

import ir.belnerex.resal.MessageActivity;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Options of the message popup: 0 copy, 1 reply, 2 pin, 3 select text; the three-argument form
 * (kind 4) shows when the message was sent. Each closes the popup.
 */
public final class MessageMenuClickListener implements View.OnClickListener {
    public final MessageAdapter adapter;
    public final int position;
    public final Dialog dialog;
    public final int kind;

    public MessageMenuClickListener(MessageAdapter adapter, int position, Dialog dialog, int kind) {
        this.adapter = adapter;
        this.position = position;
        this.dialog = dialog;
        this.kind = kind;
    }

    /**
     * The argument order differs from the four-argument form, because dialog comes before position
     * here.
     */
    public MessageMenuClickListener(MessageAdapter adapter, Dialog dialog, int position) {
        this(adapter, position, dialog, 4);
    }

    @Override
    public final void onClick(View view) {
        MessageActivity activity = adapter.contextActivity;
        MessageItem item = adapter.messages.get(position);
        switch (kind) {
            case 0: {
                ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
                // Copies the adapter's caption for that position, not a field of the MessageItem,
                // under the clip label "message".
                clipboard.setPrimaryClip(ClipData.newPlainText("message", adapter.getMessageCaption(position)));
                break;
            }
            case 1:
                activity.setReplyPreview(position);
                break;
            case 2: {
                JSONObject request = new JSONObject();
                try {
                    request.put("guid_id", activity.guidId);
                    // The conversation is named by guidId and the message by id. Login tokens are
                    // added to the request before it is emitted.
                    request.put("id", item.id);
                } catch (JSONException e) {
                    throw new RuntimeException(e);
                }
                AppUtils.putLoginTokens(activity, request);
                SocketManager.getInstance(activity).socket.emit("pin message", request);
                break;
            }
            case 3:
                // The original-text dialog lets the user select part of the text.
                new MessageOptionsListener(adapter, activity, position, dialog).onClick(view);
                return;
            default:
                Toast.makeText(activity, AppUtils.getRelativeTime(activity, item.date), Toast.LENGTH_SHORT).show();
        }
        dialog.dismiss();
    }
}
